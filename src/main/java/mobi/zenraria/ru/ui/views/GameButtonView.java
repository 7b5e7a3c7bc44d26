package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A help button of the game: a tap presses or releases it. Its label is followed by the price
 * (none when 0) or, while its request runs, by a wait mark.
 */
public class GameButtonView extends TextView {

    private final CharSequence label;
    private PressStateListener listener;
    private boolean pressedState;
    private boolean progress;
    private int price;

    public GameButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
        setClickable(true);
    }

    public void setOnStateChangeListener(PressStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setPressedState(!pressedState);
        return true;
    }

    /** The listener hears only a change. */
    public void setPressedState(boolean pressed) {
        if (pressed != pressedState) {
            pressedState = pressed;
            setSelected(pressed);
            if (listener != null) {
                listener.onPressedChanged(pressed);
            }
        }
    }

    public void setPrice(int price) {
        this.price = price;
        showState();
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
        setEnabled(!progress);
        showState();
    }

    private void showState() {
        setText(progress ? label + " …" : price > 0 ? label + " " + price : label);
    }
}
