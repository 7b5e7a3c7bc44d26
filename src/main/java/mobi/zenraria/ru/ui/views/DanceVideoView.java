package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface a dance's video is drawn on. */
public class DanceVideoView extends SurfaceView {

    public DanceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
