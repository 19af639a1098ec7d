/*
 * Binds UserVipWeekGift's eleven @BindView fields to views in its layout through ButterKnife, and
 * clears them again in unbind. No click handlers are wired here, because the activity attaches its
 * own listeners in initAdapter.
 */
package com.gm88.game.ui.user;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.rd.PageIndicatorView;

public class UserVipWeekGift_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserVipWeekGift target;

  @UiThread
  public UserVipWeekGift_ViewBinding(UserVipWeekGift target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipWeekGift_ViewBinding(UserVipWeekGift target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type. Because the
    // activity uses one layout for both modes, the VIP views and the weekly views must all exist
    // in it.
    target.bg_top = Utils.findRequiredViewAsType(source, R.id.bg_top_relativeLayout, "field 'bg_top'", RelativeLayout.class);
    target.top_icon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'top_icon'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.txt_btn_get_now, "field 'btn'", TextView.class);
    target.vipTxtLinearLayout = Utils.findRequiredViewAsType(source, R.id.txt_vip_linearLayout, "field 'vipTxtLinearLayout'", LinearLayout.class);
    target.vipTxt = Utils.findRequiredViewAsType(source, R.id.txt_vip_info, "field 'vipTxt'", TextView.class);
    target.vipLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'vipLinearLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mImgToRight = Utils.findRequiredViewAsType(source, R.id.img_to_right, "field 'mImgToRight'", ImageView.class);
    target.mImgToLeft = Utils.findRequiredViewAsType(source, R.id.img_to_left, "field 'mImgToLeft'", ImageView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mIndicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    UserVipWeekGift target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.bg_top = null;
    target.top_icon = null;
    target.recycler = null;
    target.btn = null;
    target.vipTxtLinearLayout = null;
    target.vipTxt = null;
    target.vipLinearLayout = null;
    target.mViewPager = null;
    target.mImgToRight = null;
    target.mImgToLeft = null;
    target.mIndicatorView = null;

    // The base class's bindings are released after this class's own.
    super.unbind();
  }
}
