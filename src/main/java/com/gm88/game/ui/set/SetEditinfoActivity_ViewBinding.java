/*
 * Wires SetEditinfoActivity to its layout through ButterKnife: the constructor finds each required
 * view under source, stores it in the activity's fields and attaches click listeners that forward
 * to the activity's handler methods. The five tappable rows are also kept in private fields here
 * so unbind can detach their listeners later. unbind may run only once after construction; a
 * second call throws. Clearing target and the row fields on unbind stops the binding from keeping
 * the activity or its views reachable.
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

public class SetEditinfoActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    /**
     * Set by the constructor and nulled at the start of unbind; a null value is how unbind detects
     * a repeated call.
     */
    private SetEditinfoActivity target;

    private View view2131755657;
    private View view2131755651;
    private View view2131755602;
    private View view2131755655;
    private View view2131755659;

    @UiThread
    public SetEditinfoActivity_ViewBinding(SetEditinfoActivity target) {
        // Uses the window's decor view as the lookup root, so every id below must exist somewhere
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetEditinfoActivity_ViewBinding(final SetEditinfoActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.mTxtSexView = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'mTxtSexView'", TextView.class);
        target.mEdtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'mEdtNickname'", EditText.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.txt_birthday, "field 'birthday'", TextView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
        target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'mTxtAddress'", TextView.class);
        target.mTxtAccount = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'mTxtAccount'", TextView.class);
        // The real-name row is both stored as a field and given a click handler, so one lookup
        // serves both.
        view2131755657 = Utils.findRequiredView(source, R.id.layout_set_realname, "field 'mViewRealName' and method 'onClickRealname'");
        target.mViewRealName = view2131755657;
        // DebouncingOnClickListener filters rapid repeated taps before forwarding to doClick.
        view2131755657.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickRealname(p0);

            }
        });

        target.mTxtRealName = Utils.findRequiredViewAsType(source, R.id.txt_realname, "field 'mTxtRealName'", TextView.class);
        view2131755651 = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClickAvatar'");
        view2131755651.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // onClickAvatar takes no argument, so the clicked view is dropped here, unlike the
                // other rows.
                target.onClickAvatar();

            }
        });

        view2131755602 = Utils.findRequiredView(source, R.id.layout_set_sex, "method 'onClickSetSex'");
        view2131755602.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickSetSex(p0);

            }
        });

        view2131755655 = Utils.findRequiredView(source, R.id.layout_set_birthday, "method 'onClickSetBirthday'");
        view2131755655.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickSetBirthday(p0);

            }
        });

        view2131755659 = Utils.findRequiredView(source, R.id.layout_address, "method 'onClickAddress'");
        view2131755659.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickAddress(p0);

            }
        });

    }

    @Override
    public void unbind() {
        SetEditinfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTxtSexView = null;
        target.mEdtNickname = null;
        target.birthday = null;
        target.mImgAvatar = null;
        target.mTxtAddress = null;
        target.mTxtAccount = null;
        target.mViewRealName = null;
        target.mTxtRealName = null;

        // Listeners are removed before the references are dropped, so a later tap on a view that
        // is still alive cannot reach the unbound activity.
        view2131755657.setOnClickListener(null);
        view2131755657 = null;

        view2131755651.setOnClickListener(null);
        view2131755651 = null;

        view2131755602.setOnClickListener(null);
        view2131755602 = null;

        view2131755655.setOnClickListener(null);
        view2131755655 = null;

        view2131755659.setOnClickListener(null);
        view2131755659 = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
