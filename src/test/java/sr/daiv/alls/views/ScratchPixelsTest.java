/*
 * Draws real pixels (native graphics mode) to check two things: that TransparentPixels counts the
 * share of fully clear pixels, and that ScratchTextView wipes its grey layer under the finger and
 * lifts all of it after a long enough scratch. stroke feeds a down-move-up gesture through the
 * normal touch dispatch, and shot renders the view into a bitmap the size of its layout, so pixel
 * coordinates match view coordinates.
 */
package sr.daiv.alls.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sr.daiv.alls.views.scratchview.views.ScratchTextView;
import sr.daiv.alls.views.transparency.TransparentPixels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Pixel rules, drawn for real: the clear-pixel share and the scratch layer it decides to lift.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchPixelsTest {

    /**
     * The opaque grey the test expects wherever the scratch layer is still drawn.
     */
    private static final int LAYER = Color.rgb(0xB0, 0xB0, 0xB0);

    @Test
    public void transparentRatioIsTheShareOfClearPixels() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.TRANSPARENT);
        // Opaque black has three zero bytes, but it is not clear.
        bitmap.setPixel(1, 0, Color.BLACK);
        // One clear pixel out of two gives 0.5.
        assertEquals(0.5f, TransparentPixels.getTransparentRatio(bitmap), 1e-6f);
    }

    @Test
    public void scratchWipesUnderTheFingerThenRevealsAllPastHalf() {
        ScratchTextView view = new ScratchTextView(RuntimeEnvironment.getApplication());
        // Without a layout the view has no size, and touches and drawing would have nothing to act
        // on.
        view.layout(0, 0, 400, 20);

        stroke(view, 20, 40);
        Bitmap shot = shot(view);
        // x=30 lies under the first stroke (20 to 40) and must be wiped; x=380 lies far from it
        // and must still show the layer.
        assertNotEquals(LAYER, shot.getPixel(30, 10));
        assertEquals(LAYER, shot.getPixel(380, 10));

        stroke(view, 100, 300);
        // x=380 was never touched. It differs now only because the second stroke (100 to 300)
        // clears enough for the whole layer to go.
        assertNotEquals(LAYER, shot(view).getPixel(380, 10));
    }

    private static void stroke(ScratchTextView view, float fromX, float toX) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at fromX, move at the midpoint, up at toX; for 20 to 40 that is 20, 30, 40.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < 3; i++) {
            // y=10 is the middle row of the 20 px high view.
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], xs[i], 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Bitmap shot(ScratchTextView view) {
        // Matches the 400x20 layout, so getPixel(x, 10) reads the view's own point.
        Bitmap bitmap = Bitmap.createBitmap(400, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
