/*
 * Keeps one boolean and redraws from it: setChecked and performClick both call invalidate, so the
 * next frame matches the state. The paints and the tick path are built once and reused in every
 * draw. Unless the layout forces a size, it measures 25 dp square.
 */
package sr.daiv.alls.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import sr.daiv.alls.util.DimensionUtil;

/**
 * A round check box: an empty ring when off, a filled circle with a tick when on. A click toggles
 * it and tells the listener; setChecked changes the state without telling it.
 */
public class SmoothCheckBox extends View {

    private boolean checked;
    private CheckedListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes taps reach performClick even when no OnClickListener is set.
        setClickable(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2));
        ringPaint.setColor(Color.parseColor("#BDBDBD"));
        fillPaint.setColor(Color.parseColor("#43A047"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2.5f));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(CheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is toggled before notifying, so the listener gets the new state.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        // The super call fires any OnClickListener and the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DimensionUtil.toPx(getContext(), 25);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width so the ring is not clipped at the edge. At
        // density 2 the view is 50 px, cx is 25, the stroke is 4 px and the radius is 21.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (!checked) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        tickPath.reset();
        // The tick runs from the left middle down to just left of centre, then up to the upper
        // right, scaled by radius. A radius of 21 gives (cx-10.5, cy), (cx-2.1, cy+8.4) and
        // (cx+10.5, cy-7.35).
        tickPath.moveTo(cx - radius * 0.5f, cy);
        tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
        tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
        canvas.drawPath(tickPath, tickPaint);
    }

    public interface CheckedListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
