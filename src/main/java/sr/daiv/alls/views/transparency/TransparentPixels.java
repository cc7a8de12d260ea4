package sr.daiv.alls.views.transparency;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TransparentPixels {

    /**
     * Returns the share of zero bytes in the pixel buffer, not of fully transparent pixels; a null
     * bitmap gives 0.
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

        for (int i = 0; i < length; i++) {
            if (array[i] == 0) {
                transparentPixels++;
            }
            totalPixels++;
        }
        // An empty bitmap leaves totalPixels at 0, so this yields NaN.
        return (float) transparentPixels / totalPixels;
    }
}
