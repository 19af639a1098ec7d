/*
 * Butter Knife binding that fills LoginActivity's annotated view fields and wires its click
 * methods from a root view. The constructor looks up each view, assigns the activity field, and
 * keeps each clicked view in a private field so unbind can remove its listener. Each listener is a
 * DebouncingOnClickListener, so a burst of taps in one frame runs the handler once. unbind may run
 * only once: it clears the target first and throws if already cleared, then nulls the activity
 * fields and listeners before the base class cleans up.
 */
package com.gm88.game.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.gm88.game.views.DFCountDownButton;

public class LoginActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Null after unbind, which marks the binding as released.
   */
  private LoginActivity target;

  /**
   * This field and the nine below each hold a view that got a click listener, so unbind can remove
   * it.
   */
  private View view2131755710;

  private View view2131755711;

  private View view2131755700;

  private View view2131755699;

  private View view2131755702;

  private View view2131755712;

  private View view2131755713;

  private View view2131755709;

  private View view2131755715;

  private View view2131755716;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity's decor view, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base class binding runs first with the same target and root.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // that drops one of these views fails here rather than later.
    target.mEdtAccount = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtAccount'", EditText.class);
    target.mEdtPassw = Utils.findRequiredViewAsType(source, R.id.edt_passw, "field 'mEdtPassw'", EditText.class);
    // One lookup fills the field and gets the click listener; the description string only appears
    // in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.img_login_type, "field 'mImgLoginType' and method 'onClickChangeLoginType'");
    target.mImgLoginType = Utils.castView(view, R.id.img_login_type, "field 'mImgLoginType'", ImageView.class);
    view2131755710 = view;
    // Forwards the debounced click to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeLoginType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_passw, "field 'mBtnForgetPassw' and method 'onClickForgetPassw'");
    target.mBtnForgetPassw = Utils.castView(view, R.id.btn_forget_passw, "field 'mBtnForgetPassw'", TextView.class);
    view2131755711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPassw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_sms, "field 'mBtnGetSms' and method 'onClickGetSmsCode'");
    target.mBtnGetSms = Utils.castView(view, R.id.btn_get_sms, "field 'mBtnGetSms'", DFCountDownButton.class);
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetSmsCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_account_clear, "field 'mBtnClearAccount' and method 'onClickClearPhoneInput'");
    // The field is a plain View, so no cast is needed.
    target.mBtnClearAccount = view;
    view2131755699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearPhoneInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_passw_clear, "field 'mBtnClearPassw' and method 'onClickClearPasswInput'");
    target.mBtnClearPassw = view;
    view2131755702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearPasswInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickLogin'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    view2131755712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fast_login, "field 'mBtnFastLogin' and method 'onClickFastLogin'");
    target.mBtnFastLogin = Utils.castView(view, R.id.btn_fast_login, "field 'mBtnFastLogin'", TextView.class);
    view2131755713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFastLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_account_list, "field 'mBtnSelectAccount' and method 'onClickAccountList'");
    target.mBtnSelectAccount = view;
    view2131755709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccountList(p0);
      }
    });
    // Bound without a listener; the activity uses it as the anchor and the width source for the
    // account popup.
    target.mLayoutAccount = Utils.findRequiredView(source, R.id.layout_account_list, "field 'mLayoutAccount'");
    // This view and the QQ button below only get listeners; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClickProtocol'");
    view2131755715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_qq, "method 'onClickLoginByQQ'");
    view2131755716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginByQQ(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a nested or repeated call hits the check above.
    this.target = null;

    // Nulls the activity's view fields so it no longer refers to the views.
    target.mEdtAccount = null;
    target.mEdtPassw = null;
    target.mImgLoginType = null;
    target.mBtnForgetPassw = null;
    target.mBtnGetSms = null;
    target.mBtnClearAccount = null;
    target.mBtnClearPassw = null;
    target.mBtnLogin = null;
    target.mBtnFastLogin = null;
    target.mBtnSelectAccount = null;
    target.mLayoutAccount = null;

    // Removing the listeners drops the callbacks that refer to the activity.
    view2131755710.setOnClickListener(null);
    view2131755710 = null;
    view2131755711.setOnClickListener(null);
    view2131755711 = null;
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755699.setOnClickListener(null);
    view2131755699 = null;
    view2131755702.setOnClickListener(null);
    view2131755702 = null;
    view2131755712.setOnClickListener(null);
    view2131755712 = null;
    view2131755713.setOnClickListener(null);
    view2131755713 = null;
    view2131755709.setOnClickListener(null);
    view2131755709 = null;
    view2131755715.setOnClickListener(null);
    view2131755715 = null;
    view2131755716.setOnClickListener(null);
    view2131755716 = null;

    // Base class cleanup runs last, after this class's views are released.
    super.unbind();
  }
}
