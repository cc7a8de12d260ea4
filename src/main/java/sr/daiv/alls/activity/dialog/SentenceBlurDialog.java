/*
 * Blurred dialog that shows one sentence as a card, with its Chinese and English texts in plain
 * text views and a button that opens the test screen. It works like ScratchSentenceDialog but
 * extends BlurDialogFragment instead of SupportBlurDialogFragment and shows the English text
 * without a scratch-off layer. newInstance puts the blur settings and the sentence in the argument
 * bundle, onAttach copies them into fields, and the getters hand those fields to the blur base
 * class. The test button starts TestActivity with the sentence id under "sid" through a circular
 * reveal, then dismisses the dialog.
 */
package sr.daiv.alls.activity.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.test.TestActivity;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.views.message.CircularReveal;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SentenceBlurDialog extends BlurDialogFragment {
    /**
     * Keys shared by newInstance, which writes the bundle, and onAttach, which reads it.
     */
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING_EFFECT = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG_EFFECT = "bundle_key_debug_effect";

    private static final String BUNDLE_KEY_SENTENCE = "sentence";

    /**
     * These keep Java defaults (0, 0f, false) until onAttach fills them.
     */
    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEffect;
    private boolean debugEffect;

    TextView titleView;
    TextView subtitleView;
    Sentence sentence;


    /**
     * Gives the blur base class the radius read in onAttach.
     */
    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected boolean isActionBarBlurred() {
        // The action bar is always blurred, whatever the arguments say.
        return true;
    }

    @Override
    protected boolean isDebugEnable() {
        return debugEffect;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEffect;
    }


    /**
     * Values go into the argument bundle so a recreated fragment can read them back in onAttach.
     */
    public static SentenceBlurDialog newInstance(int blurRadius, float downSampleFactor, boolean dimmingEffect, boolean debugEffect, Sentence sentence) {
        SentenceBlurDialog frag = new SentenceBlurDialog();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, blurRadius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downSampleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING_EFFECT, dimmingEffect);
        args.putBoolean(BUNDLE_KEY_DEBUG_EFFECT, debugEffect);
        args.putParcelable(BUNDLE_KEY_SENTENCE, sentence);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read again on every attach; getArguments() must return the bundle set in newInstance.
        blurRadius = getArguments().getInt(BUNDLE_KEY_BLUR_RADIUS);
        downScaleFactor = getArguments().getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        dimmingEffect = getArguments().getBoolean(BUNDLE_KEY_DIMMING_EFFECT);
        debugEffect = getArguments().getBoolean(BUNDLE_KEY_DEBUG_EFFECT);

        // Sentence must be Parcelable, since it travels through the bundle.
        sentence = getArguments().getParcelable(BUNDLE_KEY_SENTENCE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog builder hosts the view.
        View view = inflater.inflate(R.layout.card_view, null);
        titleView = view.findViewById(R.id.card_text);
        subtitleView = view.findViewById(R.id.card_sos);
        // sentence comes from onAttach, which runs before onCreateDialog.
        subtitleView.setText(sentence.getZh());
        titleView.setText(sentence.getEn());

        Button testButton = view.findViewById(R.id.bt_card_test);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TestActivity receives the sentence id as the "sid" extra; the reveal starts from
                // the card view.
                CircularReveal.builder(getActivity()).startRevealActivity(new Intent(getActivity(), TestActivity.class).putExtra("sid",sentence.getId()),view);
                // Dismissed after starting the activity, so the dialog is gone when the user
                // returns.
                dismiss();
            }
        });
        builder.setView(view);

        return builder.create();
    }


}
