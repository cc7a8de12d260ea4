/*
 * A small working replacement for tvbarthel's SupportBlurDialogFragment (not served), on androidx's
 * DialogFragment: while the dialog is shown the activity behind is dimmed when isDimmingEnable()
 * and, on API 31+, blurred by the platform; no real blurred screenshot (see BehindWindowEffect).
 */
package fr.tvbarthel.lib.blurdialogfragment;

import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
        BehindWindowEffect.apply(getDialog(), getBlurRadius(), getDownScaleFactor(), isDimmingEnable());
    }

    protected int getBlurRadius() {
        return 0;
    }

    protected float getDownScaleFactor() {
        return 1f;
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
