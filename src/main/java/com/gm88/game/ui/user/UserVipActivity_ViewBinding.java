/*
 * Binds UserVipActivity to its views through ButterKnife. The constructor looks up seven views by
 * id and stores them in the activity's fields. It also attaches debounced click listeners to two
 * buttons, which forward to onClickToVipScore and onClickAboutVipPrivilege. unbind undoes this by
 * clearing the fields and listeners, and it may run only once per binding.
 */
package com.gm88.game.ui.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class UserVipActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private UserVipActivity target;

    private View txtBtnToVipsocreView;
    private View txtBtnVipPrivilegeView;

    @UiThread
    public UserVipActivity_ViewBinding(UserVipActivity target) {
        // With no explicit root, the window's decor view is searched, so every id must be present
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserVipActivity_ViewBinding(final UserVipActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field, so a layout change fails at bind time rather than later with a null
        // field.
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
        target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_vip_level, "field 'mImgLevel'", ImageView.class);
        target.mImgSignVip = Utils.findRequiredViewAsType(source, R.id.ic_sign_vip, "field 'mImgSignVip'", ImageView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarView'", ImageView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_vip_score, "field 'mProgressbar'", ProgressBar.class);
        target.mTxtVipScore = Utils.findRequiredViewAsType(source, R.id.txt_vip_score, "field 'mTxtVipScore'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_vip, "field 'mRecyclerView'", RecyclerView.class);
        
        View view;
        view = Utils.findRequiredView(source, R.id.txt_btn_to_vipsocre, "method 'onClickToVipScore'");
        // The view is kept so that unbind can detach its listener later.
        txtBtnToVipsocreView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickToVipScore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_btn_vip_privilege, "method 'onClickAboutVipPrivilege'");
        txtBtnVipPrivilegeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAboutVipPrivilege(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserVipActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtName = null;
        target.mImgLevel = null;
        target.mImgSignVip = null;
        target.mAvatarView = null;
        target.mProgressbar = null;
        target.mTxtVipScore = null;
        target.mRecyclerView = null;

        // Removing the listeners keeps the views from holding the anonymous listeners, which
        // capture the activity.
        txtBtnToVipsocreView.setOnClickListener(null);
        txtBtnToVipsocreView = null;
        txtBtnVipPrivilegeView.setOnClickListener(null);
        txtBtnVipPrivilegeView = null;

        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
