/*
 * Wires SetPhoneBindActivity to its layout through ButterKnife: the constructor finds the phone
 * and code inputs and the four tappable views under source, stores them in the activity's fields
 * and routes their clicks to the activity's handlers. Each of the four tappable views is also kept
 * in a private field so unbind can remove its listener. unbind clears the fields and listeners,
 * throws if called a second time, and releases the base binding last.
 */
package com.gm88.game.ui.set;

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

public class SetPhoneBindActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private SetPhoneBindActivity target;

    private View view2131755700;
    private View view2131755730;
    private View view2131755717;
    private View view2131755719;

    @UiThread
    public SetPhoneBindActivity_ViewBinding(SetPhoneBindActivity target) {
        // The decor view is the search root, so all ids below must be in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPhoneBindActivity_ViewBinding(final SetPhoneBindActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
        target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edt_sms, "field 'mEdtSms'", EditText.class);
        view2131755700 = Utils.findRequiredView(source, R.id.btn_get_sms, "field 'mBtnGetSms' and method 'onClickGetSms'");
        // castView checks that the view already found is a DFCountDownButton and throws, naming
        // mBtnGetSms, if it is not, so one lookup gives both the typed field and the listener
        // target.
        target.mBtnGetSms = Utils.castView(view2131755700, R.id.btn_get_sms, "field 'mBtnGetSms'", DFCountDownButton.class);
        view2131755700.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickGetSms(p0);

            }
        });

        view2131755730 = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnLogin' and method 'onClickCommit'");
        target.mBtnLogin = Utils.castView(view2131755730, R.id.btn_commit, "field 'mBtnLogin'", TextView.class);
        // Clicks on btn_commit reach onClickCommit through the debouncing listener, which filters
        // rapid repeated taps.
        view2131755730.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickCommit(p0);

            }
        });

        // The clear icons are bound the same way; their visibility is managed by the activity's
        // text watchers, not here.
        view2131755717 = Utils.findRequiredView(source, R.id.img_phone_clear, "field 'mBtnClearPhone' and method 'onClickClearPhoneInput'");
        target.mBtnClearPhone = Utils.castView(view2131755717, R.id.img_phone_clear, "field 'mBtnClearPhone'", ImageView.class);
        view2131755717.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickClearPhoneInput(p0);

            }
        });

        view2131755719 = Utils.findRequiredView(source, R.id.img_sms_clear, "field 'mBtnClearSms' and method 'onClickClearSmsInput'");
        target.mBtnClearSms = Utils.castView(view2131755719, R.id.img_sms_clear, "field 'mBtnClearSms'", ImageView.class);
        view2131755719.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickClearSmsInput(p0);

            }
        });

    }

    @Override
    public void unbind() {
        SetPhoneBindActivity target = this.target;
        // A null target means unbind already ran; the second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEdtPhone = null;
        target.mEdtSms = null;
        target.mBtnGetSms = null;
        target.mBtnLogin = null;
        target.mBtnClearPhone = null;
        target.mBtnClearSms = null;

        // Listeners are detached before the view references are dropped, so a tap on a view that
        // outlives the binding no longer reaches the activity.
        view2131755700.setOnClickListener(null);
        view2131755700 = null;

        view2131755730.setOnClickListener(null);
        view2131755730 = null;

        view2131755717.setOnClickListener(null);
        view2131755717 = null;

        view2131755719.setOnClickListener(null);
        view2131755719 = null;

        super.unbind();
    }
}
