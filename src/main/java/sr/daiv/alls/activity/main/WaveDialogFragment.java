/*
 * Shows a dialog over a blurred background with a wave progress view and a button to the
 * statistics screen. newInstance packs the blur radius, down-scale factor, dimming and debug
 * flags, and percent into the arguments. onAttach unpacks them into fields that the
 * BlurDialogFragment getters return, and onCreateDialog applies percent to the wave view. Because
 * the values come from the arguments, a recreated fragment gets them back the same way.
 */
package sr.daiv.alls.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.action.ActionPageActivity;
import sr.daiv.alls.views.WaveLoadingView;
import sr.daiv.alls.views.message.CircularReveal;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WaveDialogFragment extends BlurDialogFragment {

  /**
   * Filled in onAttach and handed to BlurDialogFragment through getBlurRadius; downScaleFactor
   * below works the same way.
   */
  private int blurRadius;
  private float downScaleFactor;
  private boolean dimmingEffect;
  private boolean debugEffect;
  WaveLoadingView waveView;
  private int percent;

  public static WaveDialogFragment newInstance(int blurRadius, float downScaleFactor,
      boolean dimmingEffect, boolean debugEffect, int percent) {

    WaveDialogFragment fragment = new WaveDialogFragment();

    Bundle args = new Bundle();
    args.putInt("bundle_key_blur_radius", blurRadius);
    args.putFloat("bundle_key_down_scale_factor", downScaleFactor);
    args.putBoolean("bundle_key_dimming_effect", dimmingEffect);
    args.putBoolean("bundle_key_debug_effect", debugEffect);
    args.putInt("percent", percent);
    fragment.setArguments(args);

    return fragment;
  }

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
    // Returns a constant true, so the stored dimmingEffect flag is only used by isDimmingEnable().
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

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    Bundle args = getArguments();
    // These reads need the arguments bundle that newInstance sets, so newInstance is the way to
    // create this fragment.
    blurRadius = args.getInt("bundle_key_blur_radius");
    downScaleFactor = args.getFloat("bundle_key_down_scale_factor");
    dimmingEffect = args.getBoolean("bundle_key_dimming_effect");
    debugEffect = args.getBoolean("bundle_key_debug_effect");
    percent = args.getInt("percent");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Inflated with no parent, because the AlertDialog supplies the container through setView.
    View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_wave, null);
    waveView = v.findViewById(R.id.waveLoadingView);
    // Applies the percent stored in onAttach, which runs before the dialog is created.
    waveView.setPercent(percent);
    v.findViewById(R.id.btn_to_statics).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts the statistics screen with a reveal anchored on the tapped button, then dismisses
        // this dialog.
        CircularReveal.builder(getActivity())
            .startRevealActivity(new Intent(getActivity(), ActionPageActivity.class), v);
        dismiss();
      }
    });

    builder.setView(v);
    // Create the AlertDialog object and return it
    return builder.create();
  }

}
