/*
 * Binds the tab strip and view pager of GiftMineActivity by view id after the base title bindings,
 * and clears them on unbind. The one-argument constructor searches the window's decor view;
 * findRequiredViewAsType throws if a view is missing or of the wrong type, naming the field in the
 * message.
 */
package com.gm88.game.ui.gift;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class GiftMineActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private GiftMineActivity target;

  @UiThread
  public GiftMineActivity_ViewBinding(GiftMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftMineActivity_ViewBinding(GiftMineActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.gift_tabs, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_gift, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GiftMineActivity target = this.target;
    // A second unbind throws, because the first one nulls target; this class clears its own fields
    // before super.unbind releases the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;

    super.unbind();
  }
}
