package mobi.zenraria.ru.ui.game;

import android.view.MotionEvent;
import android.view.View;

/** Touches beside the bubbles go to the conversation's gestures, then on to the character below. */
class TouchLayoutListener implements View.OnTouchListener {

    final ConversationFragment owner;

    TouchLayoutListener(ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector != null && owner.gestureDetector.onTouchEvent(event);
    }
}
