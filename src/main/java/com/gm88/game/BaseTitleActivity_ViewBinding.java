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
 * ButterKnife binder for BaseTitleActivity. It fills the ten title bar fields and wires five
 * clickable views.
 */
public class BaseTitleActivity_ViewBinding implements Unbinder {
  private BaseTitleActivity target;

  /**
   * Every view that gets a listener is kept here so unbind can detach it.
   */
  private View titleLeftTextView;

  private View titleRightTextView;

  private View imgTitleLeftView;

  private View imgTitleRightView;

  private View imgWithPromptView;

  @UiThread
  public BaseTitleActivity_ViewBinding(BaseTitleActivity target) {
    // Searches the whole window, and the first view found with each id is the one bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
    this.target = target;

    View view;
    // All lookups are required. A missing id or wrong view type throws, so every subclass layout
    // needs all ten title bar views.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_title_left, "field 'mTxtTitleLeft' and method 'onTitleLeftClick'");
    target.mTxtTitleLeft = Utils.castView(view, R.id.txt_title_left, "field 'mTxtTitleLeft'", TextView.class);
    titleLeftTextView = view;
    // The left text and left icon both call onTitleLeftClick. The right pair both call
    // onTitleRightClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'mTxtTitleRight' and method 'onTitleRightClick'");
    target.mTxtTitleRight = Utils.castView(view, R.id.txt_title_right, "field 'mTxtTitleRight'", TextView.class);
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_title_left, "field 'mImgTitleLeft' and method 'onTitleLeftClick'");
    target.mImgTitleLeft = Utils.castView(view, R.id.img_title_left, "field 'mImgTitleLeft'", ImageView.class);
    imgTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLeftClick(p0);
      }
    });
    target.mImgTitleCenter = Utils.findRequiredViewAsType(source, R.id.img_title_center, "field 'mImgTitleCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'mImgTitleRight' and method 'onTitleRightClick'");
    target.mImgTitleRight = Utils.castView(view, R.id.img_title_right, "field 'mImgTitleRight'", ImageView.class);
    imgTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_with_prompt, "field 'mImgWithPrompt' and method 'onTitleRightTwoClick'");
    target.mImgWithPrompt = Utils.castView(view, R.id.img_with_prompt, "field 'mImgWithPrompt'", ImageView.class);
    imgWithPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightTwoClick(p0);
      }
    });
    target.mTxtPrompt = Utils.findRequiredViewAsType(source, R.id.txt_prompt, "field 'mTxtPrompt'", TextView.class);
    // The badge and the dot have no listeners, so unbind does not need to track them.
    target.mRightPrompt = Utils.findRequiredViewAsType(source, R.id.img_title_right_prompt, "field 'mRightPrompt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTitleActivity target = this.target;
    // Unbinding twice throws. onDestroy calls unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the check above.
    this.target = null;

    target.mLayoutTitle = null;
    target.mTxtTitle = null;
    target.mTxtTitleLeft = null;
    target.mTxtTitleRight = null;
    target.mImgTitleLeft = null;
    target.mImgTitleCenter = null;
    target.mImgTitleRight = null;
    target.mImgWithPrompt = null;
    target.mTxtPrompt = null;
    target.mRightPrompt = null;

    // Detaching the listeners drops the references from the views back to the activity.
    titleLeftTextView.setOnClickListener(null);
    titleLeftTextView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
    imgTitleLeftView.setOnClickListener(null);
    imgTitleLeftView = null;
    imgTitleRightView.setOnClickListener(null);
    imgTitleRightView = null;
    imgWithPromptView.setOnClickListener(null);
    imgWithPromptView = null;
  }
}
