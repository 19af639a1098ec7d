package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds UserDownloadManagerActivity's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class UserDownloadManagerActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserDownloadManagerActivity target;

  @UiThread
  public UserDownloadManagerActivity_ViewBinding(UserDownloadManagerActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDownloadManagerActivity_ViewBinding(UserDownloadManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_download, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserDownloadManagerActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
