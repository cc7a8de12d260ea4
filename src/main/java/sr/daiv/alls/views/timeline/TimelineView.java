/*
 * Draws one row of a vertical timeline: a marker centred in the view, with optional line segments
 * running to the top and bottom edges. getLineType turns a row's position into one of four kinds.
 * applyLineType turns that kind into the lineAbove and lineBelow flags, which onDraw reads.
 */
package sr.daiv.alls.views.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import sr.daiv.alls.util.DimensionUtil;

/**
 * One row of a vertical timeline: a marker in the middle and the line above and below it. The
 * first row has no line above, the last none below, a single row neither.
 */
public class TimelineView extends View {

    /**
     * Row kinds that getLineType returns and applyLineType accepts.
     */
    public static final int LINE_MIDDLE = 0;
    public static final int LINE_FIRST = 1;
    public static final int LINE_LAST = 2;
    public static final int LINE_ONLY = 3;

    private Drawable marker;
    /**
     * Both lines are on by default, as for a middle row.
     */
    private boolean lineAbove = true;
    private boolean lineBelow = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2));
        linePaint.setColor(Color.parseColor("#B0BEC5"));
    }

    /**
     * Line type of the row at position in a list of total rows.
     */
    public static int getLineType(int position, int total) {
        // Checked first, so position 0 of a single row gives LINE_ONLY rather than LINE_FIRST.
        if (total == 1) return LINE_ONLY;
        if (position == 0) return LINE_FIRST;
        if (position == total - 1) return LINE_LAST;
        return LINE_MIDDLE;
    }

    public void applyLineType(int lineType) {
        // Any value other than the four constants turns both lines off, the same as LINE_ONLY.
        lineAbove = lineType == LINE_MIDDLE || lineType == LINE_LAST;
        lineBelow = lineType == LINE_MIDDLE || lineType == LINE_FIRST;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DimensionUtil.toPx(getContext(), 32), widthMeasureSpec), resolveSize(DimensionUtil.toPx(getContext(), 64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // Half the marker size is 12 dp, capped at half the width so the marker fits across the
        // view. At the default width of 32 dp, cx is 16 dp and half is 12 dp.
        int half = Math.min(DimensionUtil.toPx(getContext(), 12), cx);
        // The lines stop at the marker's edges, leaving the marker area free of line.
        if (lineAbove) canvas.drawLine(cx, 0, cx, cy - half, linePaint);
        if (lineBelow) canvas.drawLine(cx, cy + half, cx, getHeight(), linePaint);
        if (marker != null) {
            // Bounds are set on every draw, since the drawable itself does not follow the view's
            // size.
            marker.setBounds(cx - half, cy - half, cx + half, cy + half);
            marker.draw(canvas);
        }
    }
}
