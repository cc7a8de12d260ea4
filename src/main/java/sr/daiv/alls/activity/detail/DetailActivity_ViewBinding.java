package sr.daiv.alls.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import sr.daiv.alls.R;
import sr.daiv.alls.views.SmoothCheckBox;
import sr.daiv.alls.views.dragrecyclerview.DragRecyclerView;
import sr.daiv.alls.views.slider.RangeSliderView;

/**
 * Wires DetailActivity's views and click handlers from the inflated source view; the activity's
 * fields are filled here and nowhere else in this class.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View targetPracticeView;

  private View submitView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description string that names the field, so a missing or mistyped view
    // can be reported by name.
    target.mViewPager = c_2.c(source, R.id.detail_viewPager, "field 'mViewPager'", ViewPager.class);
    target.classify_text = c_2.c(source, R.id.detail_classify_text, "field 'classify_text'", TextView.class);
    target.like_statics_text = c_2.c(source, R.id.detail_like_statics_text, "field 'like_statics_text'", TextView.class);
    target.range_slider = c_2.c(source, R.id.detail_range_slider, "field 'range_slider'", RangeSliderView.class);
    // The view is fetched untyped first because it serves both as the field and as the click
    // target for onCardClick.
    view = c_2.b(source, R.id.detail_target_practice, "field 'target_practice' and method 'onCardClick'");
    target.target_practice = c_2.a(view, R.id.detail_target_practice, "field 'target_practice'", CardView.class);
    // The raw view is kept in its own field so the listener can be reached again after binding.
    targetPracticeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onCardClick(clickedView);
      }
    });
    target.drag_pra = c_2.c(source, R.id.drag_practice, "field 'drag_pra'", DragRecyclerView.class);
    // The submit button takes the same two-step path as the practice card: fetch, cast into the
    // field, then attach onSubmitClick.
    view = c_2.b(source, R.id.btn_pra_submit, "field 'btn_pra_submit' and method 'onSubmitClick'");
    target.btn_pra_submit = c_2.a(view, R.id.btn_pra_submit, "field 'btn_pra_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onSubmitClick(clickedView);
      }
    });
    target.scb = c_2.c(source, R.id.scb, "field 'scb'", SmoothCheckBox.class);
  }
}
