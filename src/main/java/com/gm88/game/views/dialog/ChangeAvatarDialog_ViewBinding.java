/*
 * Connects a ChangeAvatarDialog to three buttons in its layout so that clicks on take-photo,
 * choose-photo and cancel reach the dialog's matching handler methods. The constructors look up
 * the views and attach listeners, and keep the views in fields. unbind later detaches those
 * listeners and drops every reference, so it must come after binding and may run only once.
 */
package com.gm88.game.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.R;

public class ChangeAvatarDialog_ViewBinding implements Unbinder {
  private ChangeAvatarDialog target;

  private View txtBtnTakePhotoView;
  private View txtBtnChosePhotoView;
  private View txtBtnCancelView;

  /**
   * Uses the dialog window's decor view as the root for the lookups, so the dialog's content view
   * must already be set before this runs.
   */
  @UiThread
  public ChangeAvatarDialog_ViewBinding(ChangeAvatarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAvatarDialog_ViewBinding(final ChangeAvatarDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent, and the quoted text names the
    // handler in that error message. DebouncingOnClickListener drops a click that follows too
    // closely after another one, which stops a double tap from calling the handler twice.
    view = Utils.findRequiredView(source, R.id.txt_btn_take_photo, "method 'onClickTakePhoto'");
    this.txtBtnTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn_chose_photo, "method 'onClickChosePhoto'");
    this.txtBtnChosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChosePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn_cancel, "method 'onClickCancel'");
    this.txtBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  /**
   * The null target acts as the "already unbound" marker, so a second call throws instead of
   * quietly doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangeAvatarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.txtBtnTakePhotoView.setOnClickListener(null);
    this.txtBtnTakePhotoView = null;
    this.txtBtnChosePhotoView.setOnClickListener(null);
    this.txtBtnChosePhotoView = null;
    this.txtBtnCancelView.setOnClickListener(null);
    this.txtBtnCancelView = null;
  }
}
