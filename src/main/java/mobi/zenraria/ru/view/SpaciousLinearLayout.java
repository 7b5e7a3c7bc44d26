package mobi.zenraria.ru.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bubble list: keeps room below its last bubble, so that it can scroll up to the head. */
public class SpaciousLinearLayout extends LinearLayout {

    public SpaciousLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentHeight(int height) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
    }
}
