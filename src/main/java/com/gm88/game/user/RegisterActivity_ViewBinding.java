/*
 * Connects RegisterActivity to its layout through ButterKnife: the constructor looks up each
 * required view by id, assigns it to the activity's field and attaches a click listener that
 * forwards to the matching handler method. Clicks pass through DebouncingOnClickListener, which
 * drops a click that follows another too closely. unbind reverses this work, clearing the
 * activity's fields and detaching each listener, and it may run only once. The superclass binding,
 * which covers what BaseTitleActivity declares, is set up first and released last.
 */
package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class RegisterActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; unbind sets it to null, which also marks the
   * bindings as cleared.
   */
  private RegisterActivity target;

  /**
   * Each View field here keeps a clicked view only so that unbind can remove its listener.
   */
  private View getSmsView;

  private View passwShowOrHideView;

  private View passwClearView;

  private View phoneClearView;

  private View smsClearView;

  private View protocolView;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up as soon as the screen binds.
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtPassw = Utils.findRequiredViewAsType(source, R.id.edt_passw, "field 'mEdtPassw'", EditText.class);
    target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edt_sms, "field 'mEdtSms'", EditText.class);
    // A view that is both a field and a click target is looked up once as a View, then cast for
    // the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_get_sms, "field 'mBtnGetSms' and method 'onClickGetSms'");
    target.mBtnGetSms = Utils.castView(view, R.id.btn_get_sms, "field 'mBtnGetSms'", TextView.class);
    getSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGetSms(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_passw_showOrhide, "field 'mBtnPasswShowOrHide' and method 'onClickShowOrHidePassw'");
    target.mBtnPasswShowOrHide = Utils.castView(view, R.id.img_passw_showOrhide, "field 'mBtnPasswShowOrHide'", ImageView.class);
    passwShowOrHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShowOrHidePassw(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_passw_clear, "field 'mBtnClearPassw' and method 'onClickClearPasswInput'");
    target.mBtnClearPassw = Utils.castView(view, R.id.img_passw_clear, "field 'mBtnClearPassw'", ImageView.class);
    passwClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearPasswInput(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phone_clear, "field 'mBtnClearPhone' and method 'onClickClearPhoneInput'");
    target.mBtnClearPhone = Utils.castView(view, R.id.img_phone_clear, "field 'mBtnClearPhone'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearPhoneInput(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sms_clear, "field 'mBtnClearSms' and method 'onClickClearSmsInput'");
    target.mBtnClearSms = Utils.castView(view, R.id.img_sms_clear, "field 'mBtnClearSms'", ImageView.class);
    smsClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearSmsInput(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "field 'mBtnProtocol' and method 'obClickProtocol'");
    target.mBtnProtocol = Utils.castView(view, R.id.btn_protocol, "field 'mBtnProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.obClickProtocol(clickedView);
      }
    });
    // The register button has no activity field; only its click listener and the reference kept
    // for unbind are set.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRegister(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call fails here rather than clearing bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPhone = null;
    target.mEdtPassw = null;
    target.mEdtSms = null;
    target.mBtnGetSms = null;
    target.mBtnPasswShowOrHide = null;
    target.mBtnClearPassw = null;
    target.mBtnClearPhone = null;
    target.mBtnClearSms = null;
    target.mBtnProtocol = null;

    // Detaching each listener drops its reference to the activity, so the released views no longer
    // reach it.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    passwShowOrHideView.setOnClickListener(null);
    passwShowOrHideView = null;
    passwClearView.setOnClickListener(null);
    passwClearView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    smsClearView.setOnClickListener(null);
    smsClearView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    // Parent bindings are released after this class's own fields and listeners.
    super.unbind();
  }
}
