/*
 * Butter Knife binding for ActionPageFragment: the constructor finds the RecyclerView in source by
 * id and assigns it to the fragment, failing if it is absent or of another type. unbind nulls the
 * field and throws on a second call.
 */
package sr.daiv.alls.activity.action;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sr.daiv.alls.R;

public class ActionPageFragment_ViewBinding implements Unbinder {
  private ActionPageFragment target;

  public ActionPageFragment_ViewBinding(ActionPageFragment target, View source) {
    this.target = target;

    target.recyclerView_actionpage = Utils.findRequiredViewAsType(source, R.id.recyclerView_actionpage, "field 'recyclerView_actionpage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActionPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_actionpage = null;
  }
}
