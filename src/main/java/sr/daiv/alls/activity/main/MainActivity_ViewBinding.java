/*
 * Connects MainActivity's annotated fields and click methods to the views under a root view. The
 * constructor finds each view by id, checks and casts it to the field's type, assigns it, and
 * attaches debouncing click listeners that forward to onLogoClick and onShimmerClick. unbind
 * reverses this once, nulling the fields and detaching the two listeners. The two click views are
 * kept in fields so unbind can reach them.
 */
package sr.daiv.alls.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.material.navigation.NavigationView;
import com.romainpiel.shimmer.ShimmerTextView;

import sr.daiv.alls.R;

public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  private View logoContainerView;
  private View shimmerTextView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType looks up the view and casts it; the description string names the field in the error
    // when a required view is missing.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.materialViewPager, "field 'mViewPager'", MaterialViewPager.class);
    target.view_icon = Utils.findRequiredViewAsType(source, R.id.view_icon, "field 'view_icon'", ImageView.class);
    // Fetched as a plain View because it serves both the field and the click listener; castView
    // then checks it is a LinearLayout.
    View logo_contrainerView = Utils.findRequiredView(source, R.id.logo_container, "field 'logo_contrainer' and method 'onLogoClick'");
    target.logo_contrainer = Utils.castView(logo_contrainerView, R.id.logo_container, "field 'logo_contrainer'", LinearLayout.class);
    this.logoContainerView = logo_contrainerView;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls onLogoClick once.
    logo_contrainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'layout'", DrawerLayout.class);
    View shimmer_tvView = Utils.findRequiredView(source, R.id.shimmer_tv, "field 'rand_shimmer_text' and method 'onShimmerClick'");
    target.rand_shimmer_text = Utils.castView(shimmer_tvView, R.id.shimmer_tv, "field 'rand_shimmer_text'", ShimmerTextView.class);
    this.shimmerTextView = shimmer_tvView;
    shimmer_tvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShimmerClick(p0);
      }
    });
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", NavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.view_icon = null;
    target.logo_contrainer = null;
    target.layout = null;
    target.rand_shimmer_text = null;
    target.nav_view = null;

    logoContainerView.setOnClickListener(null);
    logoContainerView = null;
    shimmerTextView.setOnClickListener(null);
    shimmerTextView = null;
  }
}
