/*
 * Connects SetAddressActivity's four input views to its fields and its region row to the click
 * handler. It keeps that row so unbind can detach the debouncing listener. unbind nulls the fields
 * and may run only once.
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

public class SetAddressActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SetAddressActivity target;

  private View regionsView;

  @UiThread
  public SetAddressActivity_ViewBinding(SetAddressActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEdtContactName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtContactName'", EditText.class);
    target.mEdtContactPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtContactPhone'", EditText.class);
    target.mTxtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'mTxtArea'", TextView.class);
    target.mEdtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'mEdtAddress'", EditText.class);
    // The region row is bound only as a click target, not as a field.
    view = Utils.findRequiredView(source, R.id.layout_set_regions, "method 'onClickRegions'");
    regionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetAddressActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtContactName = null;
    target.mEdtContactPhone = null;
    target.mTxtArea = null;
    target.mEdtAddress = null;

    // Detaching the listener drops the reference it holds to the activity.
    regionsView.setOnClickListener(null);
    regionsView = null;

    super.unbind();
  }
}
