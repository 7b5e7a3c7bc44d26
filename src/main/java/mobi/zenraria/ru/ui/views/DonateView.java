package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The donate button with its phrase; turned upright beside a landscape dance. */
public class DonateView extends TextView {

    public DonateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotate(boolean rotate) {
        setRotation(rotate ? -90 : 0);
    }
}
