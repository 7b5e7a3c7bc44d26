/*
 * Confirmation dialog that tells the listener when the user chooses to get premium; cancel only
 * closes it.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import zw.voice.pocket.game.en.R;

/** Playing needs premium: the dialog offers to get it. */
public class PremiumDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface Listener {
        void onPremiumRequested();
    }

    private Listener listener;

    /**
     * The listener lives only on this instance, not in the arguments, so a dialog the system
     * rebuilds after re-creation has none.
     */
    public static PremiumDialogFragment newInstance(Listener listener) {
        final PremiumDialogFragment fragment = new PremiumDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.premium_message)
                .setPositiveButton(R.string.premium_get, this).setNegativeButton(R.string.button_cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, as after such a rebuild, the positive button only closes the dialog.
        if (listener != null) {
            listener.onPremiumRequested();
        }
    }
}
