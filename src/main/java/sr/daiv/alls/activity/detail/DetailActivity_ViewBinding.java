/*
 * Connects DetailActivity's view fields to the views in a layout and routes taps on the practice
 * card and the submit button to the activity's onCardClick and onSubmitClick. The constructor
 * looks up each id in source and fails at once if a view is missing or of the wrong type. The two
 * clickable views are kept in fields so unbind can detach their listeners. unbind nulls every
 * field it set and may run only once.
 */
package sr.daiv.alls.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sr.daiv.alls.R;
import sr.daiv.alls.views.SmoothCheckBox;
import sr.daiv.alls.views.dragrecyclerview.DragRecyclerView;
import sr.daiv.alls.views.slider.RangeSliderView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * Held only so unbind can remove the click listener; submitView serves the same purpose.
   */
  private View targetPracticeView;

  private View submitView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.classify_text = Utils.findRequiredViewAsType(source, R.id.classify_text, "field 'classify_text'", TextView.class);
    target.like_statics_text = Utils.findRequiredViewAsType(source, R.id.like_statics_text, "field 'like_statics_text'", TextView.class);
    target.range_slider = Utils.findRequiredViewAsType(source, R.id.range_slider, "field 'range_slider'", RangeSliderView.class);
    // The description string appears in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.target_practice, "field 'target_practice' and method 'onCardClick'");
    target.target_practice = Utils.castView(view, R.id.target_practice, "field 'target_practice'", CardView.class);
    targetPracticeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onCardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    target.drag_pra = Utils.findRequiredViewAsType(source, R.id.drag_pra, "field 'drag_pra'", DragRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_pra_submit, "field 'btn_pra_submit' and method 'onSubmitClick'");
    target.btn_pra_submit = Utils.castView(view, R.id.btn_pra_submit, "field 'btn_pra_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitClick(clickedView);
      }
    });
    target.scb = Utils.findRequiredViewAsType(source, R.id.scb, "field 'scb'", SmoothCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.classify_text = null;
    target.like_statics_text = null;
    target.range_slider = null;
    target.target_practice = null;
    target.drag_pra = null;
    target.btn_pra_submit = null;
    target.scb = null;

    // The anonymous listeners capture the activity; removing them keeps the views from holding it
    // after unbind.
    targetPracticeView.setOnClickListener(null);
    targetPracticeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
