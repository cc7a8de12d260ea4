/*
 * A small working replacement for tvbarthel's BlurDialogFragment (not served), on the platform
 * DialogFragment: while the dialog is shown the activity behind is dimmed when isDimmingEnable()
 * and, on API 31+, blurred by the platform; no real blurred screenshot (see BlurDialogEngine).
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

public class BlurDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
        BlurDialogEngine.apply(getDialog(), getBlurRadius(), getDownScaleFactor(), isDimmingEnable(),
                isActionBarBlurred(), isDebugEnable());
    }

    protected int getBlurRadius() {
        return BlurDialogEngine.DEFAULT_BLUR_RADIUS;
    }

    protected float getDownScaleFactor() {
        return BlurDialogEngine.DEFAULT_DOWN_SCALE_FACTOR;
    }

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }
}
