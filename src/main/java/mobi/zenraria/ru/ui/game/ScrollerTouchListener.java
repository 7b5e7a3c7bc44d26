package mobi.zenraria.ru.ui.game;

import android.view.MotionEvent;
import android.view.View;

/** Feeds the bubble scroller's touches to the conversation's gestures; the scroller still scrolls. */
class ScrollerTouchListener implements View.OnTouchListener {

    final ConversationFragment owner;

    ScrollerTouchListener(ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            owner.isScrolling = false;
        }
        return false;
    }
}
