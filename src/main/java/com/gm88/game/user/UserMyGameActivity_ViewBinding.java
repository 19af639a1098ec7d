package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Binds UserMyGameActivity's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class UserMyGameActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserMyGameActivity target;

  @UiThread
  public UserMyGameActivity_ViewBinding(UserMyGameActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMyGameActivity_ViewBinding(UserMyGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_mygame, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_mygame, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    UserMyGameActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}
