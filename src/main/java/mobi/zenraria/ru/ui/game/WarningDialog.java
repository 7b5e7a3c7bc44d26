/*
 * Shows a title and a message in an AlertDialog and reports to an ErrorDialogListener how the
 * dialog closed. The title, the message and whether a cancel button appears travel in the fragment
 * arguments. The listener is a plain field set by newInstance. Each reporting path clears that
 * field before calling it, so one instance reports at most once, either onDialogDismissed or
 * onDialogCancelled.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import zw.voice.pocket.game.en.R;

/**
 * A title and a message. Its OK button reports onDialogDismissed(true); with a cancel button, that
 * one reports onDialogDismissed(false); Back reports onDialogCancelled().
 */
public class WarningDialog extends DialogFragment {

    /**
     * Kept outside the arguments bundle. An instance built without newInstance has none, and then
     * closing reports nothing.
     */
    private ErrorDialogListener listener;

    public static WarningDialog newInstance(String title, String message, ErrorDialogListener listener) {
        // Same as the four-argument form with withCancel false, so only the OK button is shown.
        return newInstance(title, message, listener, false);
    }

    public static WarningDialog newInstance(String title, String message, ErrorDialogListener listener,
                                            boolean withCancel) {
        final WarningDialog dialog = new WarningDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("withCancel", withCancel);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWith(true);
                    }
                });
        // The negative button exists only when withCancel was set, so without it
        // onDialogDismissed(false) comes from nowhere.
        if (getArguments().getBoolean("withCancel")) {
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissWith(false);
                }
            });
        }
        return builder.create();
    }

    private void dismissWith(boolean canRetry) {
        // Copied and cleared before the call, so any later report from this instance finds null
        // and is skipped.
        final ErrorDialogListener l = listener;
        listener = null;
        if (l != null) {
            l.onDialogDismissed(canRetry);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch ends here after the superclass has handled the cancel. It is
        // reported only if no button reported first.
        final ErrorDialogListener l = listener;
        listener = null;
        if (l != null) {
            l.onDialogCancelled();
        }
    }
}
