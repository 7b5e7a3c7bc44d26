/*
 * Dismisses an AnswerDialogFragment and then, if its weakly held GameScreen is still alive, lets
 * goOn act on that screen.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final AnswerDialogFragment dialog;

    CategoryClickListener(AnswerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final GameScreen screen = dialog.gameScreen != null ? dialog.gameScreen.get() : null;
        if (screen != null) {
            goOn(screen);
        }
    }

    /**
     * The step taken after dismissal; being package-private and non-final, a subclass can override
     * it to send the screen elsewhere.
     */
    void goOn(GameScreen screen) {
        screen.onRetryRequested();
    }
}
