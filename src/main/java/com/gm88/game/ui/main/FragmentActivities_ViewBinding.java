/*
 * Binds the views of the FragmentActivities layout to the fragment's fields, wires two click
 * handlers to fragment methods, and undoes both in unbind. The constructor looks up each view by
 * id in the source view. Utils.findRequiredView fails with an IllegalStateException that carries
 * the description when the view is missing, and it casts the view when the field needs a specific
 * type. The two clickable views are also kept in this object, so unbind can detach their listeners
 * after it has cleared the fragment's fields. unbind may run only once after construction.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;
import com.gm88.game.views.autoScrollViewPager.DFBanner;

public class FragmentActivities_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which then marks these bindings as already cleared.
   */
  private FragmentActivities target;

  /**
   * Kept only so unbind can remove the click listener, because by that point the fragment's own
   * field has already been cleared.
   */
  private View unusualImageView;

  private View couponNewView;

  @UiThread
  public FragmentActivities_ViewBinding(final FragmentActivities target, View source) {
    this.target = target;

    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    // One lookup serves both the field and the click handler, and the description names both, so
    // an error about a missing view says what depends on it.
    View view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onClickUnusualState'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    unusualImageView = view;
    // The debounced listener forwards the tapped view to the fragment and ignores a second tap
    // that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnusualState(p0);
      }
    });
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_activities, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestScrollView'", NestedScrollView.class);
    target.mViewSearchInner = Utils.findRequiredView(source, R.id.layout_search_inner, "field 'mViewSearchInner'");
    target.mViewSearchTop = Utils.findRequiredView(source, R.id.layout_search_top, "field 'mViewSearchTop'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.df_banner, "field 'mBanner'", DFBanner.class);
    target.mViewCoupon = Utils.findRequiredView(source, R.id.layout_coupon, "field 'mViewCoupon'");
    // mViewCouponNew is a plain View, so no cast is needed, unlike the image view above.
    view = Utils.findRequiredView(source, R.id.layout_coupon_new, "field 'mViewCouponNew' and method 'onClickCoupon'");
    target.mViewCouponNew = view;
    couponNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoupon(p0);
      }
    });
    target.mTxtCouponCount = Utils.findRequiredViewAsType(source, R.id.txt_coupon_count, "field 'mTxtCouponCount'", TextView.class);
    target.mViewGameInstall = Utils.findRequiredView(source, R.id.layout_gameinstall_activities, "field 'mViewGameInstall'");
    target.mViewVip = Utils.findRequiredView(source, R.id.layout_vip, "field 'mViewVip'");
    target.mViewHot = Utils.findRequiredView(source, R.id.layout_hot, "field 'mViewHot'");
    target.mViewSearchResult = Utils.findRequiredView(source, R.id.layout_search_result, "field 'mViewSearchResult'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActivities target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mSwipeRefreshView = null;
    target.mNestScrollView = null;
    target.mViewSearchInner = null;
    target.mViewSearchTop = null;
    target.mBanner = null;
    target.mViewCoupon = null;
    target.mViewCouponNew = null;
    target.mTxtCouponCount = null;
    target.mViewGameInstall = null;
    target.mViewVip = null;
    target.mViewHot = null;
    target.mViewSearchResult = null;

    // Listeners are removed through the saved views, because the fragment's fields are null now.
    // Afterwards these views no longer call back into the fragment.
    unusualImageView.setOnClickListener(null);
    unusualImageView = null;
    couponNewView.setOnClickListener(null);
    couponNewView = null;
  }
}
