/*
 * Describes the VIP birthday perk and, for VIP users, prompts them to finish their profile.
 * updateInfo sets the button, prompt and icon from the current user info, and records in
 * mFlagHasSetInfo whether regions, address and birthday are all filled. The button handler reads
 * that flag to decide whether to open SetEditinfoActivity. show() refreshes the info each time, so
 * a profile completed between showings is picked up.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.set.SetEditinfoActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.GMLog;

public class VipBirthdayDialog extends Dialog {

    private static final String TAG = VipBirthdayDialog.class.getName();

    private Activity mContext;
    private DFImgAndTxtView mDfTitleView;
    TextView mBtnView;
    TextView  mTxtPrompt;
    View mViewTag;
    /**
     * Starts true, so until updateInfo has found missing fields the button only dismisses.
     */
    private boolean mFlagHasSetInfo = true;

    public VipBirthdayDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public VipBirthdayDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_birthday, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        mViewTag = view.findViewById(R.id.txt_tag);
        mBtnView = (TextView) view.findViewById(R.id.txt_btn_set_or_close);
        mTxtPrompt = (TextView) view.findViewById(R.id.txt_prompt);
        mBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(),"FILLOUT_CLICK");
                // Opens the profile editor only when updateInfo found a missing field; the dialog
                // closes either way.
                if (!mFlagHasSetInfo) {
                    SetEditinfoActivity.toSetEditInfoActivity(mContext);
                }
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // 计算宽度
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 70% of the display width; on 1080 pixels this gives 756.
        p.width = (int) (point.x * 0.7);
        getWindow().setAttributes(p);

        // Needed on first display: show() calls updateInfo before super.show() creates the views,
        // and at that point mBtnView is still null.
        updateInfo();
    }

    @Override
    public void show() {
        // 若用户信息全的话，则修改提示语，并按钮文字修改为关闭
        updateInfo();
        super.show();
    }

    /**
     * Returns this so a caller can chain it. It does nothing until onCreate has assigned mBtnView.
     */
    public VipBirthdayDialog updateInfo() {
        if (mBtnView != null) {
            BnUserInfo userInfo = UserCentral.getInstance().getUserInfo();
            // Non-VIP users get the grey festival icon, the close label and the lock tag. The
            // prompt text and mFlagHasSetInfo are left unchanged in this branch.
            if (userInfo.getVipLevel() <= 0) {
                mDfTitleView.setImagePic(Integer.valueOf(R.drawable.vip_item_festival_gray));
                mBtnView.setText(R.string.close);
                mViewTag.setVisibility(View.VISIBLE);
            } else {
                // All three fields must be non-empty for the profile to count as complete; for
                // example, an empty birthday alone sets the flag to false.
                if (!TextUtils.isEmpty(userInfo.getRegions()) && !TextUtils.isEmpty(userInfo.getAddress()) && !TextUtils.isEmpty(userInfo.getBirthday())) {
                    mFlagHasSetInfo = true;
                } else {
                    GMLog.d(TAG,"user info is not set all ........");
                    mFlagHasSetInfo = false;
                }
                // The flag drives both labels together: incomplete shows go_to_set with the
                // no-info prompt, and complete shows close with the has-info prompt.
                mBtnView.setText((!mFlagHasSetInfo) ? R.string.go_to_set : R.string.close);
                mTxtPrompt.setText((mFlagHasSetInfo) ? R.string.vip_birthday_content_has_info : R.string.vip_birthday_content_no_info);
            }
        }
        return this;
    }
}
