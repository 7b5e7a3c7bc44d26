/*
 * Turns an error carried in an intent into on-screen feedback and closes itself once the user is
 * done. Both onCreate and onNewIntent pass their intent to handleIntent, which picks a short toast
 * that finishes at once, an internal-error dialog fragment, or a warning dialog with a title and
 * message. The dialogs report back through the ErrorDialogListener and ErrorActionListener
 * callbacks. Each of those callbacks ends in finish, so the activity lives only as long as its
 * dialog.
 */
package mobi.zenraria.ru.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.ErrorUtils;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.ui.game.ErrorActionListener;
import mobi.zenraria.ru.ui.game.ErrorDialogFragment;
import mobi.zenraria.ru.ui.game.ErrorDialogListener;
import mobi.zenraria.ru.ui.game.WarningDialog;

import zw.voice.pocket.game.en.R;

public class ErrorDialogActivity extends FragmentActivity implements ErrorDialogListener, ErrorActionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.trace(32);
        super.onCreate(savedInstanceState);

        if (!AssistantApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // An empty wrap-content frame gives the activity a content view; all visible feedback
        // comes from dialog fragments and toasts.
        final FrameLayout layout = new FrameLayout(this);
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(32, "intent = ", intent);

        // A later intent delivered to this running instance goes through the same routing, so a
        // second dialog can open on top of one already showing.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent that arrives after finish has begun is dropped rather than opening a dialog
        // that would close with the activity.
        if (isFinishing()) {
            return;
        }

        final Bundle args = intent != null ? intent.getExtras() : null;
        if (args == null) {
            Logger.warn(32, "bad args: ", args);
            return;
        }

        final String errorTitle = args.getString("extra.error_title");
        final String errorMessage = args.getString("extra.error_message");
        final ApiError apiError = (ApiError) args.getSerializable("extra.error");

        // A serialized ApiError takes priority over the plain title and message extras; those are
        // used only when no error object is present and may each be null.
        if (apiError != null) {
            // Type 1 goes to the toast path and the type 0 with code 16772833 pair to the
            // internal-error fragment. Every other error is converted by ErrorUtils.getErrorPair
            // into a title (first) and message (second).
            if (apiError.getType() == 1) {
                showConnectionError();
            } else if (apiError.getType() == 0 && apiError.getCode() == 16772833) {
                showInternalErrorDialog();
            } else {
                final Pair<String, String> error = ErrorUtils.getErrorPair(apiError);
                showErrorDialog(error.first, error.second);
            }
        } else {
            showErrorDialog(errorTitle, errorMessage);
        }
    }

    private void showErrorDialog(String title, String message) {
        Logger.trace(32);

        if (!isFinishing()) try {
            final FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                final WarningDialog dialog = WarningDialog.newInstance(title, message, this);
                // The timestamp suffix gives each dialog its own tag per millisecond, so a new
                // dialog does not reuse the tag of one still showing.
                final String errorFragmentTag = "fragment_error_dialog" + System.currentTimeMillis();
                dialog.show(fm, errorFragmentTag);
            }
        }

        catch (Throwable t) {
            Logger.logException(32, t, "failed to deliver error");
        }
    }

    private void showConnectionError() {
        Logger.trace(32);

        if (!isFinishing()) try {
            Toast.makeText(this, R.string.error_title_connection_error, Toast.LENGTH_SHORT).show();
            finish();
        }

        catch (Throwable t) {
            Logger.logException(32, t, "failed to deliver error");
        }
    }

    public void showInternalErrorDialog() {
        Logger.trace(32);

        if (!isFinishing()) try {
            final FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                final ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(this);
                dialog.show(fm);
            }
        }

        catch (Throwable t) {
            Logger.logException(32, t, "failed to deliver error");
        }
    }

    @Override
    public void onDialogDismissed(boolean canRetry) {
        Logger.trace(32);

        finish();
    }

    @Override
    public void onDialogCancelled() {
        Logger.trace(32);

        finish();
    }

    @Override
    public void onErrorAction() {
        Logger.trace(32);

        final Intent intent = IntentFactory.createMarketIntent();
        try {
            // If no activity handles the market intent, the fallback intent from IntentFactory is
            // started instead; either way the activity then finishes.
            startActivity(intent);
        }

        catch (ActivityNotFoundException e) {
            Logger.error(32, e);

            startActivity(IntentFactory.createFallbackIntent());
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        Logger.trace(32);

        // When the default back handling throws IllegalArgumentException, it is logged and the
        // activity finishes directly, so back still leaves the screen.
        try {
            super.onBackPressed();
        }

        catch (IllegalArgumentException e) {
            Logger.logException(32, e);
            finish();
        }
    }
}
