/*
 * Shows or hides all of the frame's children together. It keeps the open state in one flag and
 * calls an optional listener on each change. animateToggle and animateClose switch the visibility
 * at once. Opening always goes through animateToggle, and closing always goes through close.
 */
package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The settings drawer: its content shows while it is open. */
public class SlidingDrawer extends FrameLayout {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private boolean opened;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts closed. Children inflated from the layout are hidden once inflation ends, and the
        // close listener is not told.
        showContent(false);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void animateToggle() {
        if (opened) {
            animateClose();
        } else {
            // The content is shown before the open listener is called, so the listener sees the
            // drawer as already open.
            showContent(true);
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        }
    }

    public void animateClose() {
        close();
    }

    public void close() {
        // Closing a closed drawer does nothing, so the close listener hears only a real change.
        if (opened) {
            showContent(false);
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    private void showContent(boolean open) {
        opened = open;
        // A child added later keeps its own visibility until the next open or close.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
    }
}
