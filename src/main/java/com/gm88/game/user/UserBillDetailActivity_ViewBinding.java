/*
 * Butter Knife view binding for UserBillDetailActivity. The constructor looks up the game info
 * view, amount text and detail list by id in the given root and assigns them to the activity's
 * fields, and fails if a required view is missing or has the wrong type. unbind clears those
 * fields and then lets the base binding clear its own.
 */
package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;

public class UserBillDetailActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserBillDetailActivity target;

  @UiThread
  public UserBillDetailActivity_ViewBinding(UserBillDetailActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBillDetailActivity_ViewBinding(UserBillDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDfGameinfo = Utils.findRequiredViewAsType(source, R.id.df_game_info, "field 'mDfGameinfo'", DFImgAndTxtView.class);
    target.mTxtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'mTxtAmount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_bill_detail, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserBillDetailActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDfGameinfo = null;
    target.mTxtAmount = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
