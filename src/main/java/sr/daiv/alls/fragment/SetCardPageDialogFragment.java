/*
 * A blurred dialog that offers two view options as a single-choice list. newInstance stores the
 * blur radius, down-scale factor, dimming flag and debug flag in the fragment arguments. onAttach
 * copies them into fields that the BlurDialogFragment getter overrides return, so the values are
 * restored whenever the fragment is re-created from its arguments. onCreateDialog builds an
 * AlertDialog preselected from the "cardpagesetting" preference. It hands choice handling,
 * together with a preference editor and this fragment, to CardPageChoiceListener.
 */
package sr.daiv.alls.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import sr.daiv.alls.listener.CardPageListener;
import sr.daiv.alls.ja.R;

public class SetCardPageDialogFragment extends BlurDialogFragment {
    private int blurRadius;
    private boolean debugEffect;
    private float downScaleFactor;
    private boolean dimmingEffect;
    CardPageListener listener;

    /**
     * The settings travel in the argument Bundle rather than in constructor fields, so they
     * survive the framework re-creating the fragment through its no-argument constructor.
     */
    public static SetCardPageDialogFragment newInstance(final int blurRadius, final float downScaleFactor, final boolean dimmingEffect,
                                             final boolean debugEffect) {
        final SetCardPageDialogFragment newFrag = new SetCardPageDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("bundle_key_blur_radius", blurRadius);
        arguments.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        arguments.putBoolean("bundle_key_dimming_effect", dimmingEffect);
        arguments.putBoolean("bundle_key_debug_effect", debugEffect);
        newFrag.setArguments(arguments);
        return newFrag;
    }

    /**
     * Kept in a package-visible field, where CardPageChoiceListener can reach it because it is
     * given this fragment.
     */
    public void setCardPageListener(CardPageListener listener) {
        this.listener = listener;
    }

    // debug effect
    @Override
    protected boolean isDebugEnable() {
        return this.debugEffect;
    }

    // down scale factor
    @Override
    protected float getDownScaleFactor() {
        return this.downScaleFactor;
    }

    // blur radius
    @Override
    protected int getBlurRadius() {
        return this.blurRadius;
    }

    // dimming effect
    @Override
    protected boolean isDimmingEnable() {
        return this.dimmingEffect;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    public void onAttach(@SuppressWarnings("NullableProblems") final Activity activity) {
        super.onAttach(activity);
        final Bundle arguments = getArguments();
        // Relies on the arguments written by newInstance, so these keys must match the ones used
        // there exactly.
        this.blurRadius = arguments.getInt("bundle_key_blur_radius");
        this.downScaleFactor = arguments.getFloat("bundle_key_down_scale_factor");
        this.dimmingEffect = arguments.getBoolean("bundle_key_dimming_effect");
        this.debugEffect = arguments.getBoolean("bundle_key_debug_effect");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        CharSequence[] mList = {getResources().getString(R.string.set_card), getResources().getString(R.string.set_page)};
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = pref.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Index 0 is the default when the preference was never saved, so the first option starts
        // checked.
        int index = pref.getInt("cardpagesetting", 0);
        builder.setTitle("视图设置");
        builder.setSingleChoiceItems(mList, index, new CardPageChoiceListener(this,editor));
        return (builder.create());
    }
}
