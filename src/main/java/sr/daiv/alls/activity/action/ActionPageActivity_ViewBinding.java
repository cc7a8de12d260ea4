/*
 * Butter Knife binding for ActionPageActivity: the constructor finds the pager and icon views in
 * source by id and assigns them to the activity's fields, failing if either is absent or of the
 * wrong type. unbind nulls both fields and throws if called a second time.
 */
package sr.daiv.alls.activity.action;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;

import sr.daiv.alls.R;

public class ActionPageActivity_ViewBinding implements Unbinder {
  private ActionPageActivity target;

  public ActionPageActivity_ViewBinding(ActionPageActivity target, View source) {
    this.target = target;

    target.actionViewPager = Utils.findRequiredViewAsType(source, R.id.action_view_pager, "field 'actionViewPager'", MaterialViewPager.class);
    target.view_icon = Utils.findRequiredViewAsType(source, R.id.view_icon, "field 'view_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActionPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionViewPager = null;
    target.view_icon = null;
  }
}
