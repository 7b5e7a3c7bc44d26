/*
 * Draws a square ring sized by an IndicatorSize in dp. The ring is filled clockwise from the top
 * in proportion to a percent. setSize asks for a new layout because the side changes, while
 * setProgress only asks for a redraw.
 */
package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled to the share of the experience gathered towards the next level. */
public class ExpIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorSize size = IndicatorSize.SMALL;
    /**
     * A percent, used as given, at 3.6 degrees each, so 100 draws a full turn.
     */
    private int progress;

    public ExpIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSize(IndicatorSize size) {
        this.size = size;
        requestLayout();
    }

    public void setProgress(int percent) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. For example, BIG (96 dp) at density 2 gives a
        // side of 192 px.
        final int side = (int) (size.dp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is an eighth of the width, so 192 px gives 24 px. Insetting the oval by that
        // much keeps the centred stroke inside the view.
        final float stroke = getWidth() / 8f;
        final RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFCCCCCC);
        canvas.drawOval(ring, paint);
        paint.setColor(0xFF2E9BF0);
        // The arc starts at -90 degrees, the top. For example, 25 percent sweeps 90 degrees, to
        // the right-hand side.
        canvas.drawArc(ring, -90, 3.6f * progress, false, paint);
    }
}
