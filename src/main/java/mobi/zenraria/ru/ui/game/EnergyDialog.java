/*
 * Builds an AlertDialog whose message comes from the text and energy arguments; both buttons route
 * to onClick, which reports the positive button as such and any other button as negative to the
 * callback.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import zw.voice.pocket.game.en.R;

/** Too little energy: the text (with the energy needed), the gifts (positive) or the other choice. */
public class EnergyDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Kept only in memory, not in the arguments, so a fragment re-created by the system has none
     * and its clicks are ignored.
     */
    private DialogCallback callback;

    public static EnergyDialog newInstance(int energy, String text, String enoughText, DialogCallback callback) {
        final EnergyDialog dialog = new EnergyDialog();
        final Bundle args = new Bundle();
        args.putInt("energy", energy);
        args.putString("text", text);
        args.putString("enoughText", enoughText);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // text must be a format pattern taking the energy as an int, e.g. "Needs %d energy" with 5
        // gives "Needs 5 energy"; enoughText labels the negative button.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.low_energy_title)
                .setMessage(String.format(getArguments().getString("text"), getArguments().getInt("energy")))
                .setPositiveButton(R.string.energy_button_gifts, this)
                .setNegativeButton(getArguments().getString("enoughText"), this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onPositiveClick(this);
        } else {
            callback.onNegativeClick(this);
        }
    }
}
