/*
 * Reports the scroll offset once scrolling stops. Each scroll change cancels the pending check and
 * posts it again 100 ms later, so the listener hears only after 100 ms with no further movement,
 * whether a drag or a fling moved the view.
 */
package mobi.zenraria.ru.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells where a scroll, dragged or flung, came to rest. */
public class HonestScrollView extends ScrollView {

    private OnEndScrollListener listener;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            // With no listener set, the check runs and does nothing.
            if (listener != null) {
                listener.onEndScroll(getScrollY());
            }
        }
    };

    public HonestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEndScrollListener(OnEndScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(endCheck);
        postDelayed(endCheck, 100);
    }
}
