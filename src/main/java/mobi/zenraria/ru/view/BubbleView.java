package mobi.zenraria.ru.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The container of one request's bubbles: its progress, then its responses. */
public class BubbleView extends LinearLayout {

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
