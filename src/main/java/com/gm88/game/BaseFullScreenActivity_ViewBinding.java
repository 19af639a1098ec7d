package com.gm88.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binder for BaseFullScreenActivity. It fills the six title bar fields and routes
 * three clicks to their handlers.
 */
public class BaseFullScreenActivity_ViewBinding implements Unbinder {
  private BaseFullScreenActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View titleLeftView;

  private View titleRightView;

  private View titleRightTwoView;

  @UiThread
  public BaseFullScreenActivity_ViewBinding(BaseFullScreenActivity target) {
    // Binding against the decor view searches the whole window content for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFullScreenActivity_ViewBinding(final BaseFullScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong view type, so the layout
    // must hold all six views.
    target.mTxtTitile = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_title_left, "field 'mImgTitleLeft' and method 'onTitleLeftClick'");
    target.mImgTitleLeft = Utils.castView(view, R.id.img_title_left, "field 'mImgTitleLeft'", ImageView.class);
    titleLeftView = view;
    // The debouncing listener ignores rapid repeat clicks across bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLeftClick(p0);
      }
    });
    target.mImgTitleCenter = Utils.findRequiredViewAsType(source, R.id.img_title_center, "field 'mImgTitleCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'mImgTitleRight' and method 'onTitleRightClick'");
    target.mImgTitleRight = Utils.castView(view, R.id.img_title_right, "field 'mImgTitleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_with_prompt, "field 'mImgWithPrompt' and method 'onTitleRightTwoClick'");
    target.mImgWithPrompt = Utils.castView(view, R.id.img_with_prompt, "field 'mImgWithPrompt'", ImageView.class);
    titleRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightTwoClick(p0);
      }
    });
    target.mTxtPrompt = Utils.findRequiredViewAsType(source, R.id.txt_prompt, "field 'mTxtPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFullScreenActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitile = null;
    target.mImgTitleLeft = null;
    target.mImgTitleCenter = null;
    target.mImgTitleRight = null;
    target.mImgWithPrompt = null;
    target.mTxtPrompt = null;

    // Clearing the listeners drops the references from the views back to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    titleRightTwoView.setOnClickListener(null);
    titleRightTwoView = null;
  }
}
