/*
 * Binds the row holder's two TextViews from the inflated item view by id and stores them in its
 * fields. unbind sets them to null and allows only one call.
 */
package sr.daiv.alls.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sr.daiv.alls.R;

public class SearchRecycleAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchRecycleAdapter.SearchViewHolder target;

  public SearchRecycleAdapter$SearchViewHolder_ViewBinding(SearchRecycleAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.search_tv_ch = Utils.findRequiredViewAsType(source, R.id.search_tv_ch, "field 'search_tv_ch'", TextView.class);
    target.search_tv_fori = Utils.findRequiredViewAsType(source, R.id.search_tv_fori, "field 'search_tv_fori'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchRecycleAdapter.SearchViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_tv_ch = null;
    target.search_tv_fori = null;
  }
}
