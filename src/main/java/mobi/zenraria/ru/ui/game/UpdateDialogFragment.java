/*
 * Builds the update dialog from its message and canContinue arguments. The update button reports a
 * request, which is critical when continuing is not allowed, and cancel reports
 * onUpgradeCancelled.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import zw.voice.pocket.game.en.R;

/**
 * Offers the content update with its download size. Updating is critical unless every file is
 * already on the device; cancelling leaves the app.
 */
public class UpdateDialogFragment extends DialogFragment {

    private UpgradeListener listener;

    /**
     * The message and the flag go in the arguments and survive re-creation; the listener is a
     * plain field and does not.
     */
    public static UpdateDialogFragment newInstance(UpgradeListener listener, String message, boolean canContinue) {
        final UpdateDialogFragment dialog = new UpdateDialogFragment();
        final Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("canContinue", canContinue);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_update_title)
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.button_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isCritical is the inverse of canContinue: canContinue false gives
                        // onUpgradeRequested(true), and true gives false.
                        listener.onUpgradeRequested(!getArguments().getBoolean("canContinue"));
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons also close the dialog, as AlertDialog buttons do by
                        // default.
                        listener.onUpgradeCancelled();
                    }
                })
                .create();
    }
}
