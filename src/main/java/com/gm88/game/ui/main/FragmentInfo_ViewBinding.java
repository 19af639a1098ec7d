/*
 * Links FragmentInfo's annotated fields to views found in the inflated layout and routes clicks on
 * the state image to onClickUnusual, then undoes both in unbind. Every listed id must be present:
 * the Utils lookups throw otherwise, quoting the field name in the message.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;
import com.gm88.game.views.DFSwipeRefreshLayout;

public class FragmentInfo_ViewBinding implements Unbinder {
  private FragmentInfo target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view2131755662;

  @UiThread
  public FragmentInfo_ViewBinding(final FragmentInfo target, View source) {
    this.target = target;

    View view;
    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onClickUnusual'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    view2131755662 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnusual(p0);
      }
    });
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_info, "field 'mSwipeRefreshView'", DFSwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.info_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_info, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInfo target = this.target;
    // unbind may run only once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mSwipeRefreshView = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    view2131755662.setOnClickListener(null);
    view2131755662 = null;
  }
}
