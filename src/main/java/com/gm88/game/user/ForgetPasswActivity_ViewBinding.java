/*
 * Wires ForgetPasswActivity's annotated views and click handlers. The constructor finds each view
 * under a root, casts it, stores it on the activity and attaches a click listener that calls the
 * matching handler. Each clickable view is also kept in a field here so that unbind can detach its
 * listener later. unbind clears the activity's fields and listeners, then hands off to the base
 * binding, and it may run only once.
 */
package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.gm88.game.views.DFCountDownButton;

public class ForgetPasswActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private ForgetPasswActivity target;

  /**
   * This and the next four fields hold the clickable views, kept so that unbind can remove their
   * listeners.
   */
  private View view2131755700;

  private View view2131755699;

  private View view2131755702;

  private View view2131755703;

  private View view2131755704;

  @UiThread
  public ForgetPasswActivity_ViewBinding(ForgetPasswActivity target) {
    // Without an explicit root, the window's decor view is searched, so lookups cover the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswActivity_ViewBinding(final ForgetPasswActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type, so a layout change surfaces here rather than as a null later.
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edt_sms_code, "field 'mEdtSms'", EditText.class);
    target.mEdtPassw = Utils.findRequiredViewAsType(source, R.id.edt_passw, "field 'mEdtPassw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_sms, "field 'mBtnGetSms' and method 'onClickGetSms'");
    target.mBtnGetSms = Utils.castView(view, R.id.btn_get_sms, "field 'mBtnGetSms'", DFCountDownButton.class);
    view2131755700 = view;
    // The debouncing listener filters rapid repeat taps before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetSms(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_account_clear, "field 'mBtnClearInputPhone' and method 'onClickClearPhone'");
    target.mBtnClearInputPhone = Utils.castView(view, R.id.img_account_clear, "field 'mBtnClearInputPhone'", ImageView.class);
    view2131755699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearPhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_passw_clear, "field 'mBtnClearInputsmsPassw' and method 'onClickPassw'");
    target.mBtnClearInputsmsPassw = Utils.castView(view, R.id.img_passw_clear, "field 'mBtnClearInputsmsPassw'", ImageView.class);
    view2131755702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_passw_showOrhide, "field 'mBtnPasswShowOrHide' and method 'onClickShowOrHidePassw'");
    target.mBtnPasswShowOrHide = Utils.castView(view, R.id.img_passw_showOrhide, "field 'mBtnPasswShowOrHide'", ImageView.class);
    view2131755703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowOrHidePassw(p0);
      }
    });
    // The reset button has a handler but no field, so only its listener is wired and the view kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClickReset'");
    view2131755704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPhone = null;
    target.mEdtSms = null;
    target.mEdtPassw = null;
    target.mBtnGetSms = null;
    target.mBtnClearInputPhone = null;
    target.mBtnClearInputsmsPassw = null;
    target.mBtnPasswShowOrHide = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener
    // captures through target.
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755699.setOnClickListener(null);
    view2131755699 = null;
    view2131755702.setOnClickListener(null);
    view2131755702 = null;
    view2131755703.setOnClickListener(null);
    view2131755703 = null;
    view2131755704.setOnClickListener(null);
    view2131755704 = null;

    super.unbind();
  }
}
