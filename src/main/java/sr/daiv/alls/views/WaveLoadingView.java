/*
 * Builds the whole picture from percent in each onDraw: a wave-topped shape for the current size
 * is clipped to the circle, then the ring and the centred percent text are drawn over it. Nothing
 * animates on its own; only setPercent redraws it.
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
 * A circle filled from the bottom by a wave up to the set percent, with the percent as text in the
 * middle.
 */
public class WaveLoadingView extends View {

    private int percent;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DimensionUtil.toPx(getContext(), 2));
        borderPaint.setColor(Color.parseColor("#0288D1"));
        wavePaint.setColor(Color.parseColor("#4FC3F7"));
        textPaint.setColor(Color.parseColor("#263238"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Percent of the circle the wave fills, 0 to 100; also shown as "NN%".
     */
    public void setPercent(int percent) {
        // Stored as given; onDraw clamps it for the fill level but prints it unchanged.
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DimensionUtil.toPx(getContext(), 48);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        // A view too small for its border draws nothing.
        if (radius <= 0) return;

        float top = cy - radius;
        // The surface height is measured down from the top of the circle. A radius of 40 and
        // percent of 25 give top + 80 × 75 / 100 = top + 60, leaving the lowest quarter filled.
        float level = top + 2 * radius * (100 - Math.max(0, Math.min(100, percent))) / 100f;
        float amplitude = radius / 10f;
        wavePath.reset();
        wavePath.moveTo(cx - radius, level);
        // Samples every 2 px across the diameter. The sine period equals the radius, so two full
        // waves span the width.
        for (float x = 0; x <= 2 * radius; x += 2) {
            wavePath.lineTo(cx - radius + x, level + amplitude * (float) Math.sin(2 * Math.PI * x / radius));
        }
        // Closes down to the bottom corners of the bounding square; the clip trims this to the
        // circle.
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.lineTo(cx - radius, cy + radius);
        wavePath.close();

        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore confine the clip to the wave, so the ring drawn next is not cut.
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);

        textPaint.setTextSize(radius * 0.6f);
        // ascent is negative, so subtracting half of descent plus ascent puts the text's vertical
        // middle on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", cx, baseline, textPaint);
    }
}
