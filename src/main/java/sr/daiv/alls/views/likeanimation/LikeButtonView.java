/*
 * Keeps one boolean and draws one heart path from it, filled in red when liked and stroked in grey
 * otherwise. performClick toggles, redraws and notifies; the default size is 40 dp square.
 */
package sr.daiv.alls.views.likeanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import sr.daiv.alls.util.DimensionUtil;

/**
 * A heart button: a grey outline when not liked, a filled red heart when liked. A click toggles it
 * and tells the listener; setChecked shows a state without telling it.
 */
public class LikeButtonView extends View {

    private boolean checked;
    private LikedListener listener;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed for taps to reach performClick.
        setClickable(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2));
        outlinePaint.setColor(Color.parseColor("#9E9E9E"));
        fillPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setLikedListener(LikedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is toggled first, so the view redraws and the listener gets the new state.
        setChecked(!checked);
        if (listener != null) {
            listener.onLikeChanged(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DimensionUtil.toPx(getContext(), 40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The heart's scale is 80% of half the smaller side: 40 dp at density 2 gives 80 px, cx 40
        // and s 32.
        float s = Math.min(cx, cy) * 0.8f;
        // The path is rebuilt on each draw because it depends on the current size.
        heart.reset();
        // Starts at the bottom tip, s × 0.9 below centre, which is 28.8 px for s 32.
        heart.moveTo(cx, cy + s * 0.9f);
        // The left lobe is a cubic curve out to the left and up to the notch, 0.4 s above centre.
        heart.cubicTo(cx - s * 1.4f, cy - s * 0.1f, cx - s * 0.6f, cy - s * 1.1f, cx, cy - s * 0.4f);
        // The right lobe mirrors the left one back down to the tip.
        heart.cubicTo(cx + s * 0.6f, cy - s * 1.1f, cx + s * 1.4f, cy - s * 0.1f, cx, cy + s * 0.9f);
        heart.close();
        canvas.drawPath(heart, checked ? fillPaint : outlinePaint);
    }

    public interface LikedListener {
        void onLikeChanged(boolean liked);
    }
}
