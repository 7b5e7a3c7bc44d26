/*
 * Click handler whose only effect is dismissing the ExpDialogFragment it was created for.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    private final ExpDialogFragment dialog;

    ContinueClickListener(ExpDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
