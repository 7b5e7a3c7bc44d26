/*
 * Dialog fragment built only from its arguments (type, title and message), so it can be recreated
 * the same way. An explicit message replaces the text chosen by type. Send passes the trimmed
 * e-mail to the host AccountActivity. Cancel and a cancelled dialog both finish the host activity.
 */
package mobi.zenraria.ru.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import zw.voice.pocket.game.en.R;

/**
 * Asks for the account's e-mail and sends it. Type 1 tells that a link was sent to the e-mail and
 * lets the user send it again; cancelling closes the account screen.
 */
public class AccountDialog extends DialogFragment {

    /**
     * The values go into the argument Bundle rather than fields, so the system can recreate the
     * fragment with them.
     */
    public static AccountDialog newInstance(int dialogType, String title, String message) {
        final AccountDialog dialog = new AccountDialog();
        final Bundle args = new Bundle();
        args.putInt("type", dialogType);
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, because the AlertDialog supplies the container through setView.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_account, null);
        final EditText email = (EditText) view.findViewById(R.id.email);
        final String message = getArguments().getString("message");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(message != null ? message : getString(getArguments().getInt("type") == 1
                        ? R.string.dialog_account_message_sent : R.string.dialog_account_message))
                .setView(view)
                .setPositiveButton(R.string.button_send, new DialogInterface.OnClickListener() {
                    // The host must be an AccountActivity, or this cast throws.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AccountActivity) getActivity()).submitEmail(email.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A negative button dismisses the dialog without calling onCancel, so it
                        // must finish the activity itself.
                        getActivity().finish();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers a back press or other cancellation, which goes through onCancel rather than a
        // button.
        getActivity().finish();
    }
}
