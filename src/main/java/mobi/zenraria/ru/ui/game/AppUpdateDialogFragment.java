/*
 * Builds an alert with an Update button and a second button, which is Later for an optional update
 * or Exit for a critical one. Each button only reports to the listener, passing the critical flag,
 * and leaves what happens next to the listener.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import zw.voice.pocket.game.en.R;

/** Tells of a new version of the app, optional or critical. */
public class AppUpdateDialogFragment extends DialogFragment {

    /**
     * Set in newInstance only; it is not kept in the arguments.
     */
    private StartupUpdateListener listener;

    public static AppUpdateDialogFragment newInstance(StartupUpdateListener listener, boolean isCritical) {
        final AppUpdateDialogFragment dialog = new AppUpdateDialogFragment();
        final Bundle args = new Bundle();
        // The flag lives in the arguments, so the message and the button texts are chosen the same
        // way whenever the dialog is rebuilt.
        args.putBoolean("isCritical", isCritical);
        dialog.setArguments(args);
        dialog.listener = listener;
        // Because the dialog is not cancelable, Back or a tap outside cannot close it; one of the
        // two buttons must be chosen.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once here; both click handlers capture this value, so each reports the same flag
        // the dialog was shown with.
        final boolean isCritical = getArguments().getBoolean("isCritical");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_app_update_title)
                .setMessage(isCritical ? R.string.dialog_app_update_critical : R.string.dialog_app_update_message)
                .setPositiveButton(R.string.button_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUpgradeRequested(isCritical);
                    }
                })
                .setNegativeButton(isCritical ? R.string.button_exit : R.string.button_later,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onUpgradeDismissed(isCritical);
                            }
                        })
                .create();
    }
}
