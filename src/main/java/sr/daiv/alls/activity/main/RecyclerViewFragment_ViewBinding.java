/*
 * Assigns RecyclerViewFragment's recycler view, found by id and type under the given root; unbind
 * nulls it, and a second unbind throws IllegalStateException.
 */
package sr.daiv.alls.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sr.daiv.alls.R;

public class RecyclerViewFragment_ViewBinding implements Unbinder {

  private RecyclerViewFragment target;

  public RecyclerViewFragment_ViewBinding(RecyclerViewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
