/*
 * Connects a FragmentUser to the views of its inflated layout and later detaches it. The
 * constructor looks up each id under source and stores the typed view in the fragment's field. For
 * clickable ids it also attaches a debouncing listener that passes the clicked view to one of the
 * fragment's handler methods. Clickable views are kept in this object's own fields so that unbind
 * can remove their listeners and null every reference, after which the binding cannot be used
 * again.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;

public class FragmentUser_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind relies on the null value to detect a
   * second call.
   */
  private FragmentUser target;

  /**
   * Each of these seven views holds a listener that refers to target; they are kept only so unbind
   * can clear those listeners.
   */
  private View mAvatarClickView;
  private View mUserNameClickView;
  private View mUserIdClickView;
  private View mCoinLayoutView;
  private View mCouponLayoutView;
  private View mScoreLayoutView;
  private View mVipLayoutView;

  @UiThread
  public FragmentUser_ViewBinding(final FragmentUser target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description text when the id is absent from
    // source, so a layout missing any of these ids cannot be bound. One lookup serves both the
    // field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mUserAvatarView' and method 'onCLickUserIfo'");
    target.mUserAvatarView = Utils.castView(view, R.id.img_avatar, "field 'mUserAvatarView'", ImageView.class);
    mAvatarClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // back to the main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickUserIfo(p0);
      }
    });
    target.mUserAvatarViewVip = Utils.findRequiredViewAsType(source, R.id.img_avatar_vip, "field 'mUserAvatarViewVip'", ImageView.class);
    // The avatar, name and id views all go to the same onCLickUserIfo handler, which receives the
    // clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.txt_user_name, "field 'mUserNameView' and method 'onCLickUserIfo'");
    target.mUserNameView = Utils.castView(view, R.id.txt_user_name, "field 'mUserNameView'", TextView.class);
    mUserNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickUserIfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user_id, "field 'mUserIdView' and method 'onCLickUserIfo'");
    target.mUserIdView = Utils.castView(view, R.id.txt_user_id, "field 'mUserIdView'", TextView.class);
    mUserIdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickUserIfo(p0);
      }
    });
    // These views are only stored on the fragment; they get no listener, so this object keeps no
    // field for them.
    target.mTxtUserMoney = Utils.findRequiredViewAsType(source, R.id.txt_user_money, "field 'mTxtUserMoney'", TextView.class);
    target.mTxtUserCoupon = Utils.findRequiredViewAsType(source, R.id.txt_user_coupon, "field 'mTxtUserCoupon'", TextView.class);
    target.mTxtUserScore = Utils.findRequiredViewAsType(source, R.id.txt_user_score, "field 'mTxtUserScore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_user, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtVipLevel = Utils.findRequiredViewAsType(source, R.id.txt_vip_level, "field 'mTxtVipLevel'", TextView.class);
    target.mTxtVipScore = Utils.findRequiredViewAsType(source, R.id.txt_vip_socre, "field 'mTxtVipScore'", TextView.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    // The four layouts are click areas only: the fragment has no field for them, so this object's
    // fields are their only reference here.
    view = Utils.findRequiredView(source, R.id.layout_user_coin, "method 'onClickMyMoney'");
    mCoinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyMoney(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_coupon, "method 'onClickMyCoupon'");
    mCouponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyCoupon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_score, "method 'onClickMyScore'");
    mScoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyScore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip, "method 'onClickVip'");
    mVipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before any clearing, so a second unbind finds
    // null and throws instead of touching views that were already released.
    FragmentUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields leaves it holding no views of the layout once unbind returns.
    target.mUserAvatarView = null;
    target.mUserAvatarViewVip = null;
    target.mUserNameView = null;
    target.mUserIdView = null;
    target.mTxtUserMoney = null;
    target.mTxtUserCoupon = null;
    target.mTxtUserScore = null;
    target.mRecyclerView = null;
    target.mTxtVipLevel = null;
    target.mTxtVipScore = null;
    target.mSwipeRefreshView = null;

    // Removing each listener drops the fragment reference the listener captured; then the view
    // field itself is released.
    mAvatarClickView.setOnClickListener(null);
    mAvatarClickView = null;
    mUserNameClickView.setOnClickListener(null);
    mUserNameClickView = null;
    mUserIdClickView.setOnClickListener(null);
    mUserIdClickView = null;
    mCoinLayoutView.setOnClickListener(null);
    mCoinLayoutView = null;
    mCouponLayoutView.setOnClickListener(null);
    mCouponLayoutView = null;
    mScoreLayoutView.setOnClickListener(null);
    mScoreLayoutView = null;
    mVipLayoutView.setOnClickListener(null);
    mVipLayoutView = null;
  }
}
