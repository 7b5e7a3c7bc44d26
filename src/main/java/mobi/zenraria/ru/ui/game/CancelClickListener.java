/*
 * Dialog button listener that records a refusal by setting the owning AgreementDialogFragment's
 * accepted flag to false.
 */
package mobi.zenraria.ru.ui.game;

import android.content.DialogInterface;

/** The agreement's cancel button: not accepted. */
class CancelClickListener implements DialogInterface.OnClickListener {

    private final AgreementDialogFragment owner;

    CancelClickListener(AgreementDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.accepted = false;
    }
}
