/*
 * Draws rangeCount evenly spaced dots on a horizontal line and maps touches to the nearest dot.
 * dotX places each dot between insets of the selected radius, and both onDraw and onTouchEvent use
 * it, so hit testing matches what is drawn. A touch that lands on a different dot calls
 * setCurrentIndex and then the listener. Calling setCurrentIndex directly only redraws.
 */
package sr.daiv.alls.views.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import sr.daiv.alls.util.DimensionUtil;

/**
 * A row of rangeCount dots on a line, the current one larger and coloured. Touching or dragging
 * selects the dot nearest the finger and reports a changed index to the listener; setCurrentIndex
 * only moves the selection.
 */
public class RangeSliderView extends View {

    /**
     * Number of dots. A value of zero or less draws nothing and ignores touches.
     */
    private int rangeCount;
    /**
     * Not checked against rangeCount. An index outside 0 to rangeCount - 1 leaves no dot
     * highlighted.
     */
    private int currentIndex;
    private SlideListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2));
        linePaint.setColor(Color.parseColor("#BDBDBD"));
        dotPaint.setColor(Color.parseColor("#9E9E9E"));
        selectedPaint.setColor(Color.parseColor("#FF7043"));
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setOnSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 8 dp. This is also the inset at both ends, so the large dot stays inside the padding.
     */
    private float selectedRadius() {
        return DimensionUtil.toPx(getContext(), 8);
    }

    private float dotX(int index) {
        float left = getPaddingLeft() + selectedRadius();
        float right = getWidth() - getPaddingRight() - selectedRadius();
        // A single dot has no spacing, and rangeCount - 1 would be zero, so it sits at the centre.
        if (rangeCount < 2) return (left + right) / 2;
        // Example: width 200 px, no padding, radius 16 px and 5 dots give left 16 and right 184.
        // Index 2 then lies at 16 + 168 * 2 / 4 = 100.
        return left + (right - left) * index / (rangeCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200 by 32 dp, which resolveSize caps or replaces according to the parent's
        // specs.
        setMeasuredDimension(resolveSize(DimensionUtil.toPx(getContext(), 200), widthMeasureSpec), resolveSize(DimensionUtil.toPx(getContext(), 32), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rangeCount <= 0) return;
        float cy = getHeight() / 2f;
        // The line runs from the first dot to the last, so with one dot it has zero length.
        canvas.drawLine(dotX(0), cy, dotX(rangeCount - 1), cy, linePaint);
        for (int i = 0; i < rangeCount; i++) {
            if (i == currentIndex) {
                canvas.drawCircle(dotX(i), cy, selectedRadius(), selectedPaint);
            } else {
                // Unselected dots have a 4 dp radius, half that of the selected dot.
                canvas.drawCircle(dotX(i), cy, DimensionUtil.toPx(getContext(), 4), dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view receives no further events from that gesture.
        if (rangeCount <= 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < rangeCount; i++) {
                // The comparison is strict, so a tie keeps the lower index. A finger exactly
                // midway between dots 1 and 2 selects dot 1.
                if (Math.abs(event.getX() - dotX(i)) < Math.abs(event.getX() - dotX(nearest))) {
                    nearest = i;
                }
            }
            // The listener fires only on a change, so dragging within one dot's area reports once.
            if (nearest != currentIndex) {
                setCurrentIndex(nearest);
                if (listener != null) {
                    listener.onSliderMoved(nearest);
                }
            }
        }
        // Returning true consumes every action, including cancel, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    public interface SlideListener {
        void onSliderMoved(int index);
    }
}
