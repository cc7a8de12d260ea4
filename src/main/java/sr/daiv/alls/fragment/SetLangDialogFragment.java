/*
 * A blurred single-choice dialog that picks the bilingual display setting. Blur options travel
 * through the arguments bundle, set by newInstance and read back in onAttach, just as in
 * MoreAppDialogFragment. The dialog checks the entry stored under the "langsetting" preference. It
 * hands selections, together with a preferences editor, to LanguageChoiceListener.
 */
package sr.daiv.alls.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import sr.daiv.alls.listener.LanguageChangeListener;
import sr.daiv.alls.ja.R;

public class SetLangDialogFragment extends BlurDialogFragment {
    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEffect;
    private boolean debugEffect;

    /**
     * Holds the callback given to setListener.
     */
    LanguageChangeListener fragment;

    /**
     * Use this instead of the constructor, because onAttach reads every setting back out of the
     * arguments bundle.
     */
    public static SetLangDialogFragment newInstance(int blurRadius, float downScaleFactor, boolean dimmingEffect, boolean debugEffect) {

        SetLangDialogFragment dialogFragment = new SetLangDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_blur_radius", blurRadius);
        bundle.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        bundle.putBoolean("bundle_key_dimming_effect", dimmingEffect);
        bundle.putBoolean("bundle_key_debug_effect", debugEffect);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setListener(LanguageChangeListener listener) {
        this.fragment = listener;
    }

    @Override
    protected boolean isDebugEnable() {
        return debugEffect;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEffect;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        // These keys must match the ones written in newInstance.
        blurRadius = bundle.getInt("bundle_key_blur_radius");
        downScaleFactor = bundle.getFloat("bundle_key_down_scale_factor");
        dimmingEffect = bundle.getBoolean("bundle_key_dimming_effect");
        debugEffect = bundle.getBoolean("bundle_key_debug_effect");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The array's order fixes the indices 0 to 2 that the dialog checks and reports.
        final CharSequence[] langChoices = { getResources().getString(R.string.zhfor), getResources().getString(R.string.zhonly), getResources().getString(R.string.foronly) };

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Checks the stored choice, defaulting to index 0, the first entry, when nothing is saved
        // yet.
        int display = prefs.getInt("langsetting", 0);
        builder.setTitle("双语设置");
        // Saving is left to LanguageChoiceListener, which receives the editor rather than the
        // preferences.
        builder.setSingleChoiceItems(langChoices, display, new LanguageChoiceListener(this, prefsEditor));
        return builder.create();
    }
}
