package mobi.zenraria.ru.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zw.voice.pocket.game.en.R;

/** A tap on the dance brings back its close button (hidden while the screen was away). */
class DanceGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final DanceActivity owner;

    DanceGestureListener(DanceActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        return true;
    }
}
