/*
 * Part of the small working replacement for tvbarthel's BlurDialogFragment (not served). There is
 * no blurred screenshot: the dialog's own window treats what is behind it. With dimming on it dims
 * the window behind (FLAG_DIM_BEHIND), without it it does not; on API 31+ the window behind is
 * also blurred by the platform (FLAG_BLUR_BEHIND), by blur radius x down-scale factor pixels.
 * The action bar is blurred and dimmed with the rest. All of it ends with the dialog.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

class BehindWindowEffect {
    static void apply(Dialog dialog, int blurRadius, float downScaleFactor, boolean dimming) {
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
    }
}
