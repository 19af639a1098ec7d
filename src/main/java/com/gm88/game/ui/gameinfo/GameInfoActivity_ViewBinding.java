/*
 * Fills GameInfoActivity's view fields from its layout through Butter Knife's Utils lookups, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor lets the superclass bind its own fields first and then looks up each
 * field by resource id. Every lookup is required: a missing id makes Butter Knife throw, naming
 * the field from the quoted description. unbind nulls the same fields, refuses a second call, and
 * lets the superclass clear its fields last.
 */
package com.gm88.game.ui.gameinfo;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gm88.game.BaseFullScreenActivity_ViewBinding;
import com.gm88.game.R;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.headerViewPager.DFHeaderViewPager;

public class GameInfoActivity_ViewBinding extends BaseFullScreenActivity_ViewBinding {
  /**
   * Held only until unbind, which sets it to null so a second unbind can be detected.
   */
  private GameInfoActivity target;

  @UiThread
  public GameInfoActivity_ViewBinding(GameInfoActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameInfoActivity_ViewBinding(GameInfoActivity target, View source) {
    // The base binding fills the fields declared on BaseFullScreenActivity before this class fills
    // its own.
    super(target, source);

    this.target = target;

    // findRequiredView returns a plain View. A missing id throws, and the message includes the
    // quoted field description.
    target.mStatusView = Utils.findRequiredView(source, R.id.view_statusbar, "field 'mStatusView'");
    target.mTitleView = Utils.findRequiredView(source, R.id.game_title, "field 'mTitleView'");
    // The AsType variant also casts the found view to the given class, so a view of another type
    // fails here and not later in the activity.
    target.mHeaderViewpager = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'mHeaderViewpager'", DFHeaderViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.gameinfo_tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTopContent = Utils.findRequiredView(source, R.id.layout_gameinfo_top, "field 'mTopContent'");
    target.mTopBgView = Utils.findRequiredViewAsType(source, R.id.img_gameinfo_bg, "field 'mTopBgView'", ImageView.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.df_progressbar, "field 'mBtnDownload'", DFProgress.class);
    target.downLoadLayout = Utils.findRequiredViewAsType(source, R.id.temp_download_layout, "field 'downLoadLayout'", LinearLayout.class);
    target.bgCommitLayoout = Utils.findRequiredViewAsType(source, R.id.bg_commit_layout, "field 'bgCommitLayoout'", RelativeLayout.class);
    target.bgBtnComment = Utils.findRequiredViewAsType(source, R.id.bg_btn_comment, "field 'bgBtnComment'", TextView.class);
    target.bgProgressbar = Utils.findRequiredViewAsType(source, R.id.bg_comment_df_progressbar, "field 'bgProgressbar'", DFProgress.class);
    target.bgommitEdittext = Utils.findRequiredViewAsType(source, R.id.bg_commit_edittext, "field 'bgommitEdittext'", EditText.class);
    target.RootView = Utils.findRequiredView(source, R.id.layout_gameinfo, "field 'RootView'");
  }

  @Override
  public void unbind() {
    GameInfoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mTitleView = null;
    target.mHeaderViewpager = null;
    target.mTabs = null;
    target.mViewPager = null;
    target.mTopContent = null;
    target.mTopBgView = null;
    target.mBtnDownload = null;
    target.downLoadLayout = null;
    target.bgCommitLayoout = null;
    target.bgBtnComment = null;
    target.bgProgressbar = null;
    target.bgommitEdittext = null;
    target.RootView = null;

    // The superclass clears its own bindings only after this class has nulled its fields.
    super.unbind();
  }
}
