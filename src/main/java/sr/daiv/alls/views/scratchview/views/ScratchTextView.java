/*
 * Lays an opaque grey bitmap over the text and cuts transparent holes in it along touch strokes,
 * using a round stroke paint in CLEAR mode. onSizeChanged builds a new full cover at each nonzero
 * size and clears revealed. onTouchEvent erases into that layer through scratchCanvas, and onDraw
 * paints what is left of it over the text until revealed is set. The transparent share is measured
 * with TransparentPixels only when a stroke ends. At 0.5 or more the layer stops being drawn and
 * touches go back to TextView.
 */
package sr.daiv.alls.views.scratchview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import sr.daiv.alls.views.transparency.TransparentPixels;

/**
 * A text covered by a grey scratch layer. Touch strokes wipe the layer away where the finger
 * passes; once half of it is gone the whole text is revealed.
 */
public class ScratchTextView extends TextView {

    private Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    /**
     * Once true, the layer is neither drawn nor scratched until the next size change builds a new
     * one.
     */
    private boolean revealed;
    /**
     * Last touch point. ACTION_MOVE and ACTION_UP draw a segment from here, so fast moves leave no
     * gaps between sampled points.
     */
    private float lastX;
    private float lastY;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScratchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide, so it is 60 px on a screen with density 2.
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        // With CLEAR, every pixel the stroke covers becomes fully transparent instead of taking a
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap throws for a zero width or height, so a view that has not been laid out
        // keeps no layer.
        if (w <= 0 || h <= 0) return;
        scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The layer is opaque, so its transparent pixels are exactly its wiped ones.
        scratchBitmap.eraseColor(Color.rgb(0xB0, 0xB0, 0xB0));
        scratchCanvas = new Canvas(scratchBitmap);
        // A resize drops the old layer along with its scratches.
        revealed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && scratchBitmap != null) {
            // It is drawn after super.onDraw, so the layer covers the text.
            canvas.drawBitmap(scratchBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // scratchCanvas stays null until the first nonzero size, and in that case touches are
        // handled as by a plain TextView.
        if (revealed || scratchCanvas == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap without a move still clears a round dot as wide as the stroke.
                scratchCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                scratchCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                break;
            default:
                // Other actions, such as cancel or extra pointers, are consumed without drawing
                // and without moving lastX and lastY.
                return true;
        }
        lastX = x;
        lastY = y;
        // The wiped share is counted once per stroke, when the finger lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && TransparentPixels.getTransparentRatio(scratchBitmap) >= 0.5f) {
            revealed = true;
        }
        invalidate();
        return true;
    }
}
