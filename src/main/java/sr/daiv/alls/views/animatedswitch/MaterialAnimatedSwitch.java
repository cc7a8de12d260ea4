/*
 * Keeps one boolean and draws from it: performClick flips it, redraws and notifies, while reset
 * clears it without notifying. Its default size is 48 by 28 dp.
 */
package sr.daiv.alls.views.animatedswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import sr.daiv.alls.util.DimensionUtil;

/**
 * A switch drawn as a rounded track with a round thumb, on the right and coloured when on. A click
 * toggles it and tells the listener; reset turns it off without telling it.
 */
public class MaterialAnimatedSwitch extends View {

    private boolean checked;
    private CheckedChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed for taps to reach performClick.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Back to off, as after playback has ended.
     */
    public void reset() {
        checked = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state is flipped before notifying, so the listener gets the new state.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
        // Returns true only if an OnClickListener ran, and sends the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DimensionUtil.toPx(getContext(), 48), widthMeasureSpec), resolveSize(DimensionUtil.toPx(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        // The thumb fills the height less 2 dp; it rests centred h/2 from the left or the right
        // edge.
        float thumbRadius = h / 2f - DimensionUtil.toPx(getContext(), 2);
        float trackHalf = h / 4f;
        // The track runs between the two thumb centres, extended by trackHalf each way, and is
        // half the height tall. With h 56 and w 96, the track is (14, 14, 82, 42), the thumb
        // centre is at 28 or 68, and the thumb radius is 24.
        track.set(h / 2f - trackHalf, h / 2f - trackHalf, w - h / 2f + trackHalf, h / 2f + trackHalf);
        trackPaint.setColor(Color.parseColor(checked ? "#80CBC4" : "#BDBDBD"));
        // A corner radius of half the track height makes both ends fully round.
        canvas.drawRoundRect(track, trackHalf, trackHalf, trackPaint);
        thumbPaint.setColor(Color.parseColor(checked ? "#00897B" : "#757575"));
        canvas.drawCircle(checked ? w - h / 2f : h / 2f, h / 2f, thumbRadius, thumbPaint);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
