/*
 * Sets the owning ConversationFragment's isScrolling flag whenever a scroll or fling is detected
 * over the bubbles.
 */
package mobi.zenraria.ru.ui.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Marks the conversation as scrolling while the user drags or flings its bubbles. */
class BubbleGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ConversationFragment owner;

    BubbleGestureListener(ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        owner.isScrolling = true;
        // Returning false makes GestureDetector.onTouchEvent report the event as not handled, so
        // other touch handling still sees it.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.isScrolling = true;
        return false;
    }
}
