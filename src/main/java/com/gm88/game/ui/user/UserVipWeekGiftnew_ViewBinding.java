/*
 * Looks up each of the activity's annotated view fields by resource id, checks it against the
 * field's type and assigns it, then clears all of them again on unbind. The base binding is
 * constructed first and unbound last, so its views are bound before these fields and released
 * after them.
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

public class UserVipWeekGiftnew_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Held only until unbind, which nulls it and uses that null as the guard against a second
   * unbind.
   */
  private UserVipWeekGiftnew target;

  @UiThread
  public UserVipWeekGiftnew_ViewBinding(UserVipWeekGiftnew target) {
    // With no explicit view, the search covers the window's whole decor view, which contains the
    // activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipWeekGiftnew_ViewBinding(UserVipWeekGiftnew target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has a different type, so the layout and the field types must stay in
    // step.
    target.bg_top = Utils.findRequiredViewAsType(source, R.id.bg_top_relativeLayout, "field 'bg_top'", RelativeLayout.class);
    target.top_icon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'top_icon'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.txt_btn_get_now, "field 'btn'", TextView.class);
    target.vipTxtLinearLayout = Utils.findRequiredViewAsType(source, R.id.txt_vip_linearLayout, "field 'vipTxtLinearLayout'", LinearLayout.class);
    target.vipTxt = Utils.findRequiredViewAsType(source, R.id.txt_vip_info, "field 'vipTxt'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mIndicatorView'", PageIndicatorView.class);
    target.explain_1 = Utils.findRequiredViewAsType(source, R.id.txt_explain_1, "field 'explain_1'", TextView.class);
    target.explain_2 = Utils.findRequiredViewAsType(source, R.id.txt_explain_2, "field 'explain_2'", TextView.class);
    target.explain_3 = Utils.findRequiredViewAsType(source, R.id.txt_explain_3, "field 'explain_3'", TextView.class);
  }

  @Override
  public void unbind() {
    UserVipWeekGiftnew target = this.target;
    // A second unbind throws instead of passing silently, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so nothing reaches them
    // after unbinding.
    target.bg_top = null;
    target.top_icon = null;
    target.recycler = null;
    target.btn = null;
    target.vipTxtLinearLayout = null;
    target.vipTxt = null;
    target.mViewPager = null;
    target.mIndicatorView = null;
    target.explain_1 = null;
    target.explain_2 = null;
    target.explain_3 = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
