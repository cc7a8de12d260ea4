package sr.daiv.alls.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import sr.daiv.alls.R;
import sr.daiv.alls.views.WaveLoadingView;

/**
 * Looks up the holder's three views by id from the item view; each lookup carries the field name
 * for error reporting.
 */
public class ClassifyRecyclerViewAdapter$ClassifyHolder_ViewBinding implements Unbinder {
  private ClassifyRecyclerViewAdapter.ClassifyHolder target;

  public ClassifyRecyclerViewAdapter$ClassifyHolder_ViewBinding(ClassifyRecyclerViewAdapter.ClassifyHolder target,
      View source) {
    this.target = target;

    target.card_view = c_2.c(source, R.id.classify_layout, "field 'card_view'", CardView.class);
    target.classify_label = c_2.c(source, R.id.classify_text, "field 'classify_label'", TextView.class);
    target.waveStudyRatioView = c_2.c(source, R.id.classify_study_ratio, "field 'waveStudyRatioView'", WaveLoadingView.class);
  }
}
