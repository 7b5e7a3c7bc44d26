/*
 * Hides the soft keyboard whenever the view it is attached to is touched.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch beside the answer field puts the keyboard away. */
class RootTouchListener implements View.OnTouchListener {

    final GameQuestionFragment fragment;

    RootTouchListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Not consuming the event lets the touch still reach its normal handling.
        return false;
    }
}
