/*
 * Makes Enter in the answer field submit the answer. Both the down and up events of Enter are
 * consumed, but submitAnswer runs only on the up event, so one press submits once; every other key
 * passes through.
 */
package mobi.zenraria.ru.ui.game;

import android.view.KeyEvent;
import android.view.View;

class AnswerKeyListener implements View.OnKeyListener {

    final GameQuestionFragment fragment;

    AnswerKeyListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.submitAnswer();
        }
        return true;
    }
}
