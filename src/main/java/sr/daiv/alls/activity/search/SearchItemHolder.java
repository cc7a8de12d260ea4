/*
 * Concrete row holder that the search adapter creates; SearchViewHolder is an inner class, so its
 * constructor needs an enclosing adapter.
 */
package sr.daiv.alls.activity.search;

import android.view.View;

class SearchItemHolder extends SearchRecycleAdapter.SearchViewHolder {
  final SearchRecycleAdapter outer;

  SearchItemHolder(SearchRecycleAdapter adapter, View view) {
    adapter.super(view);
    outer = adapter;
  }
}
