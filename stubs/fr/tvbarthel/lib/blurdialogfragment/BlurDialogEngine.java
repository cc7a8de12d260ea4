/*
 * Part of the small working replacement for tvbarthel's BlurDialogFragment (not served). There is
 * no blurred screenshot: the dialog's own window treats what is behind it. With dimming on it dims
 * the window behind (FLAG_DIM_BEHIND), without it it does not; on API 31+ the window behind is
 * also blurred by the platform (FLAG_BLUR_BEHIND) with about the radius the library's
 * down-scaled blur gives (blur radius x down-scale factor). The action bar is blurred and dimmed
 * with the rest, whatever isActionBarBlurred says. All of it ends with the dialog.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

class BlurDialogEngine {
    static final int DEFAULT_BLUR_RADIUS = 8;
    static final float DEFAULT_DOWN_SCALE_FACTOR = 4.0f;

    static void apply(Dialog dialog, int blurRadius, float downScaleFactor, boolean dimming,
                      boolean actionBarBlurred, boolean debug) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (dimming) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        int radius = Math.round(blurRadius * downScaleFactor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && radius > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.setBlurBehindRadius(radius);
            window.setAttributes(params);
        }
        if (debug) {
            Log.d("BlurDialogFragment", "radius " + blurRadius + " x" + downScaleFactor
                    + ", dimming " + dimming + ", action bar blurred " + actionBarBlurred);
        }
    }
}
