package mobi.zenraria.ru.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.ui.game.ErrorDialogListener;
import mobi.zenraria.ru.ui.game.WarningDialog;

import zw.voice.pocket.game.en.R;

/** The base of the app's screens: what they do alike when a server request ends. */
public class AssistantBaseActivity extends FragmentActivity {

    /** The server refused this user: say so, and leave the app once the user has read it. */
    public void showBannedMessage() {
        if (isFinishing()) {
            return;
        }
        WarningDialog.newInstance(getString(R.string.error_title_banned), getString(R.string.error_message_banned),
                new ErrorDialogListener() {
                    @Override
                    public void onDialogDismissed(boolean canRetry) {
                        onDialogCancelled();
                    }

                    @Override
                    public void onDialogCancelled() {
                        finish();
                        AssistantApplication.shutdown();
                    }
                }).show(getSupportFragmentManager(), "mobi.zenraria.ru.ui.fragments.BANNED_DIALOG_TAG");
    }

    /** A request may have changed the balance: the HUD reads it anew. */
    public void handleRequestFinished() {
        sendBroadcast(new Intent("mobi.zenraria.ru.ui.ACTION_UPDATE_HUD").setPackage(getPackageName()));
    }
}
