/*
 * ButterKnife binding for FragmentIndex. The constructor finds the five required views in the
 * inflated layout, assigns them to the fragment's fields and attaches a debounced click listener
 * to the error image that forwards to onUnusualImgClick. unbind clears those fields and detaches
 * the listener.
 */
package com.gm88.game.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;

public class FragmentIndex_ViewBinding implements Unbinder {
  private FragmentIndex target;

  /**
   * Keeps the clicked view so unbind can remove its listener.
   */
  private View view2131755662;

  @UiThread
  public FragmentIndex_ViewBinding(final FragmentIndex target, View source) {
    this.target = target;

    View view;
    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    // A single lookup serves both the image field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onUnusualImgClick'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    view2131755662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUnusualImgClick(clickedView);
      }
    });
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_index, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_index, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIndex target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mSwipeRefreshView = null;
    target.mNestedScrollView = null;
    target.mContentLayout = null;

    view2131755662.setOnClickListener(null);
    view2131755662 = null;
  }
}
