/*
 * Dialog button listener that records consent by setting the owning AgreementDialogFragment's
 * accepted flag to true; which button fired is not consulted.
 */
package mobi.zenraria.ru.ui.game;

import android.content.DialogInterface;

/** The agreement's confirm button: accepted. */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final AgreementDialogFragment owner;

    ConfirmClickListener(AgreementDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.accepted = true;
    }
}
