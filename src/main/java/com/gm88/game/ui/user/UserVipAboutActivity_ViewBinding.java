/*
 * Binds the three annotated view fields of UserVipAboutActivity to views found by id, and clears
 * them again on unbind. The parent binding handles the base title views first.
 */
package com.gm88.game.ui.user;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class UserVipAboutActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserVipAboutActivity target;

  @UiThread
  public UserVipAboutActivity_ViewBinding(UserVipAboutActivity target) {
    // The activity form searches the window's decor view, so every id in the layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipAboutActivity_ViewBinding(UserVipAboutActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPrivilege = Utils.findRequiredView(source, R.id.img_vip_privilege, "field 'mViewPrivilege'");
  }

  @Override
  public void unbind() {
    UserVipAboutActivity target = this.target;
    // A second unbind is rejected; target is set to null right after this check, so every later
    // call fails it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestScrollView = null;
    target.mRecyclerView = null;
    target.mViewPrivilege = null;

    super.unbind();
  }
}
