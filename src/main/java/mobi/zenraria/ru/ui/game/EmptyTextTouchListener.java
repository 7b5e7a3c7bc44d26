/*
 * Keeps the fragment's mic mode in step with whether the answer field is empty, checked on each
 * touch.
 */
package mobi.zenraria.ru.ui.game;

import android.view.MotionEvent;
import android.view.View;

class EmptyTextTouchListener implements View.OnTouchListener {

    final GameQuestionFragment fragment;

    EmptyTextTouchListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Mic mode follows whether the answer field is empty.
        fragment.setMicMode(fragment.speechInput.getText().length() == 0);
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
