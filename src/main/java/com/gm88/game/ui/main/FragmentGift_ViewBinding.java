/*
 * Connects FragmentGift's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view, casting it when the field needs a specific type, and
 * for the three click targets keeps the view and attaches a listener that calls the fragment's
 * method. unbind undoes this by clearing the fragment's fields and removing those three listeners;
 * it may run only once.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;

public class FragmentGift_ViewBinding implements Unbinder {
  private FragmentGift target;

  /**
   * Held only so unbind can remove the click listeners set on these views.
   */
  private View view2131755662;

  private View view2131755192;

  private View view2131755191;

  /**
   * The description strings name the field and method, so a missing or wrongly typed view fails
   * with an exception that points at them.
   */
  @UiThread
  public FragmentGift_ViewBinding(final FragmentGift target, View source) {
    this.target = target;

    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    View view;
    view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onClickUnusualState'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    view2131755662 = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the current
    // one has been handled, so a rapid double tap starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnusualState(p0);
      }
    });
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_gift, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestScrollView'", NestedScrollView.class);
    target.mViewGameInstall = Utils.findRequiredView(source, R.id.layout_gameinstall_gift, "field 'mViewGameInstall'");
    target.mViewHot = Utils.findRequiredView(source, R.id.layout_hot_gift, "field 'mViewHot'");
    target.mViewNew = Utils.findRequiredView(source, R.id.layout_new_gift, "field 'mViewNew'");
    target.mViewRank = Utils.findRequiredView(source, R.id.layout_rank_gift, "field 'mViewRank'");
    target.mViewSearchResult = Utils.findRequiredView(source, R.id.nestedScrollview_result, "field 'mViewSearchResult'");
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClickSearch'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", TextView.class);
    view2131755192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_input_clear, "field 'mImgInputClear' and method 'onClickInputClear'");
    target.mImgInputClear = Utils.castView(view, R.id.img_input_clear, "field 'mImgInputClear'", ImageView.class);
    view2131755191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInputClear(p0);
      }
    });
    target.mViewSearch = Utils.findRequiredView(source, R.id.layout_gift_search, "field 'mViewSearch'");
    target.mViewTopInstallGame = Utils.findRequiredView(source, R.id.view_top_gameinstall, "field 'mViewTopInstallGame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGift target = this.target;
    // The target is cleared first, so a second call finds null and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mSwipeRefreshView = null;
    target.mNestScrollView = null;
    target.mViewGameInstall = null;
    target.mViewHot = null;
    target.mViewNew = null;
    target.mViewRank = null;
    target.mViewSearchResult = null;
    target.mEdtSearch = null;
    target.mBtnSearch = null;
    target.mImgInputClear = null;
    target.mViewSearch = null;
    target.mViewTopInstallGame = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listener classes.
    view2131755662.setOnClickListener(null);
    view2131755662 = null;
    view2131755192.setOnClickListener(null);
    view2131755192 = null;
    view2131755191.setOnClickListener(null);
    view2131755191 = null;
  }
}
