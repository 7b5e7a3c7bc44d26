package mobi.zenraria.ru.ui;

import android.view.MotionEvent;
import android.view.View;

/** Hands the touches on the dance to the dance screen's gesture detector. */
class GestureTouchListener implements View.OnTouchListener {

    private final DanceActivity owner;

    GestureTouchListener(DanceActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }
}
