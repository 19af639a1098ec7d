/*
 * ButterKnife binder for SetRealNameActivity. The constructor looks up each annotated view under a
 * root view, writes it into the activity's fields, and wires the SMS and submit buttons to
 * onClickGetSms and onClickSubmit. unbind reverses all of this and may run only once. The two
 * clickable views are kept in fields so their listeners can be removed at that point.
 */
package com.gm88.game.ui.set;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class SetRealNameActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SetRealNameActivity target;

  private View viewGetSmsCode;

  private View viewSubmit;

  @UiThread
  public SetRealNameActivity_ViewBinding(SetRealNameActivity target) {
    // This searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetRealNameActivity_ViewBinding(final SetRealNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout, and the quoted string
    // names the field in the error. The AsType variant also checks the view's class.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtIdaddress = Utils.findRequiredViewAsType(source, R.id.edt_idaddress, "field 'mEdtIdaddress'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtSmscode = Utils.findRequiredViewAsType(source, R.id.edt_sms_code, "field 'mEdtSmscode'", EditText.class);
    target.mViewPhone = Utils.findRequiredView(source, R.id.layout_phone, "field 'mViewPhone'");
    target.mViewPhoneDivider = Utils.findRequiredView(source, R.id.view_divier_phone, "field 'mViewPhoneDivider'");
    target.mViewSmscode = Utils.findRequiredView(source, R.id.layout_sms_code, "field 'mViewSmscode'");
    target.mViewSmscodeDivider = Utils.findRequiredView(source, R.id.view_divier_sms, "field 'mViewSmscodeDivider'");
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.txt_btn_get_smscode, "field 'mTxtBtnGetSms' and method 'onClickGetSms'");
    target.mTxtBtnGetSms = Utils.castView(view, R.id.txt_btn_get_smscode, "field 'mTxtBtnGetSms'", TextView.class);
    viewGetSmsCode = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // handled click, so rapid taps do not send duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetSms(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn_submit, "method 'onClickSubmit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetRealNameActivity target = this.target;
    // Target is set to null just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtName = null;
    target.mEdtIdaddress = null;
    target.mEdtPhone = null;
    target.mEdtSmscode = null;
    target.mViewPhone = null;
    target.mViewPhoneDivider = null;
    target.mViewSmscode = null;
    target.mViewSmscodeDivider = null;
    target.mTxtBtnGetSms = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    viewGetSmsCode.setOnClickListener(null);
    viewGetSmsCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    super.unbind();
  }
}
