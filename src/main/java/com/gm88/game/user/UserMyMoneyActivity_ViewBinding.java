/*
 * Connects UserMyMoneyActivity's annotated fields and its recharge click handler to views in the
 * activity's layout, and undoes this on unbind. The constructor looks up txt_money and
 * recycler_money_games as required views of the given types. It then wraps onClickStartRecharge in
 * a DebouncingOnClickListener on layout_start_recharge. unbind clears those fields and removes the
 * listener before the base class releases its own bindings.
 */
package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class UserMyMoneyActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserMyMoneyActivity target;

  private View layoutStartRechargeView;

  @UiThread
  public UserMyMoneyActivity_ViewBinding(UserMyMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMyMoneyActivity_ViewBinding(final UserMyMoneyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTxtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'mTxtMoney'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_money_games, "field 'mRecyclerView'", RecyclerView.class);

    View view = Utils.findRequiredView(source, R.id.layout_start_recharge, "method 'onClickStartRecharge'");

    this.layoutStartRechargeView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickStartRecharge(view);
        }
      });
    }
    @Override
  public void unbind() {
    UserMyMoneyActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.mTxtMoney = null;
    target.mRecyclerView = null;


    this.layoutStartRechargeView.setOnClickListener(null);
    this.layoutStartRechargeView = null;


    super.unbind();
    }
  }
