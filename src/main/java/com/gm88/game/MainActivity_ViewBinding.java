package com.gm88.game;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gm88.game.views.DFNoScrollViewpager;
import com.gm88.game.views.bottomNavigation.BottomNavigationView;

/**
 * Binds MainActivity's views on top of the title bar views that BaseTitleActivity_ViewBinding
 * binds, and sends the pager's page selections to onPageSelected.
 */
public class MainActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private MainActivity target;

  private View viewpagerView;

  private ViewPager.OnPageChangeListener viewpagerPageChangeListener;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.viewpager, "field 'mViewPager'", DFNoScrollViewpager.class);
    viewpagerView = view;
    // Only the page selection is forwarded; scrolling and state changes are ignored.
    viewpagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewpagerPageChangeListener);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mTitleImgView = Utils.findRequiredViewAsType(source, R.id.img_title_center, "field 'mTitleImgView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleView'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.activity_main, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigation = null;
    target.mViewPager = null;
    target.mLayoutBottom = null;
    target.mTitleImgView = null;
    target.mTitleView = null;
    target.mRootView = null;

    // Removing the listener drops the pager's reference to the activity.
    ((ViewPager) viewpagerView).removeOnPageChangeListener(viewpagerPageChangeListener);
    viewpagerPageChangeListener = null;
    viewpagerView = null;

    super.unbind();
  }
}
