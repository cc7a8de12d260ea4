/*
 * Looks up the two views that SearchActivity marks with @BindView inside the given root view and
 * stores them in its fields. unbind sets those fields to null and refuses a second call.
 */
package sr.daiv.alls.activity.search;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sr.daiv.alls.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without these ids fails at bind time.
    target.result_recycleview = Utils.findRequiredViewAsType(source, R.id.result_recycleview, "field 'result_recycleview'", RecyclerView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.result_recycleview = null;
    target.edittext = null;
  }
}
