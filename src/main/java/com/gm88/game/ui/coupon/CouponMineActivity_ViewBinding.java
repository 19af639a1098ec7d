/*
 * Binds the tab layout and view pager of CouponMineActivity by id after the base binding has run,
 * and clears them on unbind. The one-argument constructor searches the activity's decor view.
 * unbind throws on a second call, because target has already been cleared.
 */
package com.gm88.game.ui.coupon;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class CouponMineActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private CouponMineActivity target;

  @UiThread
  public CouponMineActivity_ViewBinding(CouponMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponMineActivity_ViewBinding(CouponMineActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or holds a view of another type, and
    // names the field in its message.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs_coupon, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_coupon, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CouponMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;

    super.unbind();
  }
}
