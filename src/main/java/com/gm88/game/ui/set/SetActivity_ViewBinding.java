/*
 * Connects SetActivity's layout to its fields and click handlers. The constructor looks up each
 * required view by id in the given root and writes it into the activity's fields. It wraps each
 * handler call in a debouncing click listener and keeps every clickable view in a field of its
 * own. unbind undoes this: it nulls the activity's view fields, detaches each listener it set,
 * then lets the base binding clear the title views. It may run only once per binding.
 */
package com.gm88.game.ui.set;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Extends the title-bar binding, so the base class binds the shared title views and this class
 * adds the settings screen's own.
 */
public class SetActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Holds the activity from construction until unbind; unbind treats null as already cleared.
   */
  private SetActivity target;

  /**
   * This and the next six fields keep the clickable views only so that unbind can remove their
   * listeners.
   */
  private View bindPhoneView;

  private View exitView;

  private View aboutView;

  private View updateView;

  private View passwordView;

  private View clearCacheView;

  private View qqGroupView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // With no root given, lookups search the window's decor view, so every id must exist somewhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails if the id is absent, and the quoted text names the field or
    // method in that failure.
    target.mViewAccount = Utils.findRequiredView(source, R.id.layout_set_account, "field 'mViewAccount'");
    target.mTxtPhoneTip = Utils.findRequiredViewAsType(source, R.id.txt_phone_bind_tip, "field 'mTxtPhoneTip'", TextView.class);
    target.mTxtBindPhone = Utils.findRequiredViewAsType(source, R.id.txt_bind_phone, "field 'mTxtBindPhone'", TextView.class);
    target.mTxtVersion = Utils.findRequiredViewAsType(source, R.id.txt_versions, "field 'mTxtVersion'", TextView.class);
    target.mTxtUid = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'mTxtUid'", TextView.class);
    target.mTxtCacheSize = Utils.findRequiredViewAsType(source, R.id.txt_cache_size, "field 'mTxtCacheSize'", TextView.class);
    target.mTxtUserName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtUserName'", TextView.class);
    // The bind-phone row is both a field on the activity and a click target, so one lookup feeds
    // both.
    view = Utils.findRequiredView(source, R.id.layout_bind_phone, "field 'mViewBindPhone' and method 'onClickBindPhone'");
    target.mViewBindPhone = view;
    bindPhoneView = view;
    // The debouncing listener drops clicks that follow too closely, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBindPhone(p0);
      }
    });
    target.mImgPhoneBindSign = Utils.findRequiredView(source, R.id.img_bindphone_toright, "field 'mImgPhoneBindSign'");
    view = Utils.findRequiredView(source, R.id.txt_btn_logout, "field 'mViewExit' and method 'onClickLogout'");
    target.mViewExit = view;
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout(p0);
      }
    });
    // The rows from here on are click targets only, and the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.layout_set_about, "method 'onClickSetAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetAbout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.versions_updata, "method 'onClickUpdate'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set_passw, "method 'onClickSetPassw'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetPassw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set_clearcache, "method 'onClickClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_qq_group, "method 'onClickAddQQGroup'");
    qqGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddQQGroup(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind ends here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAccount = null;
    target.mTxtPhoneTip = null;
    target.mTxtBindPhone = null;
    target.mTxtVersion = null;
    target.mTxtUid = null;
    target.mTxtCacheSize = null;
    target.mTxtUserName = null;
    target.mViewBindPhone = null;
    target.mImgPhoneBindSign = null;
    target.mViewExit = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable.
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    qqGroupView.setOnClickListener(null);
    qqGroupView = null;

    // The base title bindings are cleared last, after this class's own.
    super.unbind();
  }
}
