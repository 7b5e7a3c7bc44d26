package mobi.zenraria.ru.ui;

import android.view.View;

/** Closes the dance as if it had played to its end. */
class CloseClickListener implements View.OnClickListener {

    private final DanceActivity owner;

    CloseClickListener(DanceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onDanceClosed();
    }
}
