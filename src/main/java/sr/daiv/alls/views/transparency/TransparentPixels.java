package sr.daiv.alls.views.transparency;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TransparentPixels {

    /**
     * Returns the share of fully transparent pixels of an ARGB_8888 bitmap (those whose alpha
     * byte, the last of each four, is zero); a null bitmap gives 0.
     */
    public static float getTransparentRatio(Bitmap bitmap) {
        if (bitmap == null) {
            return 0f;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer);

        byte[] array = buffer.array();
        int length = array.length;

        int totalPixels = 0;
        int transparentPixels = 0;

        for (int i = 3; i < length; i += 4) {
            if (array[i] == 0) {
                transparentPixels++;
            }
            totalPixels++;
        }
        // An empty bitmap leaves totalPixels at 0, so this yields NaN.
        return (float) transparentPixels / totalPixels;
    }
}
