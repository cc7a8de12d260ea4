/*
 * Fills a ClassifyHolder's card, label and wave-progress fields from an item view by id, failing
 * at once if a view is missing or of another type, and clears them on unbind. No listeners are
 * attached here, so unbind only nulls the fields. Clearing target first makes a second unbind
 * throw.
 */
package sr.daiv.alls.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sr.daiv.alls.R;
import sr.daiv.alls.views.WaveLoadingView;

public class ClassifyRecyclerViewAdapter$ClassifyHolder_ViewBinding implements Unbinder {
  private ClassifyRecyclerViewAdapter.ClassifyHolder target;

  public ClassifyRecyclerViewAdapter$ClassifyHolder_ViewBinding(ClassifyRecyclerViewAdapter.ClassifyHolder target,
      View source) {
    this.target = target;

    // The classify_layout id is bound to the card_view field.
    target.card_view = Utils.findRequiredViewAsType(source, R.id.classify_layout, "field 'card_view'", CardView.class);
    target.classify_label = Utils.findRequiredViewAsType(source, R.id.classify_text, "field 'classify_label'", TextView.class);
    target.waveStudyRatioView = Utils.findRequiredViewAsType(source, R.id.classify_study_ratio, "field 'waveStudyRatioView'", WaveLoadingView.class);
  }

  @Override
  public void unbind() {
    ClassifyRecyclerViewAdapter.ClassifyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_view = null;
    target.classify_label = null;
    target.waveStudyRatioView = null;
  }
}
