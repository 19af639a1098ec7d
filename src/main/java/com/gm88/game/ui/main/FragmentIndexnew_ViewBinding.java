/*
 * Looks up the fragment's views in the inflated layout, stores them in its fields and routes taps
 * on the unusual-state image to onUnusualImgClick, while unbind later clears those fields and the
 * listener. The image view is also kept here so unbind can detach its click listener.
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

public class FragmentIndexnew_ViewBinding implements Unbinder {
  private FragmentIndexnew target;

  private View unusualImageView;

  @UiThread
  public FragmentIndexnew_ViewBinding(final FragmentIndexnew target, View source) {
    this.target = target;

    target.mUnusualView = Utils.findRequiredView(source, R.id.layout_unusual_state, "field 'mUnusualView'");
    View view;
    view = Utils.findRequiredView(source, R.id.img_state_unusual, "field 'mUnusualImageView' and method 'onUnusualImgClick'");
    target.mUnusualImageView = Utils.castView(view, R.id.img_state_unusual, "field 'mUnusualImageView'", ImageView.class);
    unusualImageView = view;
    // The debouncing listener drops rapid repeated taps, so one burst starts at most one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnusualImgClick(p0);
      }
    });
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_index, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_index, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIndexnew target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusualView = null;
    target.mUnusualImageView = null;
    target.mSwipeRefreshView = null;
    target.mNestedScrollView = null;
    target.mContentLayout = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    unusualImageView.setOnClickListener(null);
    unusualImageView = null;
  }
}
