/*
 * Describes the VIP activities perk. Users with a VIP level above zero get a button that opens
 * MoreVipActivity, and everyone else sees a greyed icon, a lock tag and a close button. The level
 * is read once in onCreate to set the look, and again on each click to choose the action.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.ui.activities.MoreVipActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;

public class VipActivitiesDialog extends Dialog {
    private Activity mContext;
    private DFImgAndTxtView mDfTitleView;
    private TextView mTxtBtnView;
    View mViewTag;
    public VipActivitiesDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The context is cast to Activity because its WindowManager sizes the dialog and
        // MoreVipActivity is launched from it.
        mContext = (Activity) context;
    }

    public VipActivitiesDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_activities, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        mViewTag = view.findViewById(R.id.txt_tag);
        mTxtBtnView = (TextView) view.findViewById(R.id.txt_btn_check_or_close);
        mTxtBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is logged on every click, whichever action follows.
                UStatisticsUtil.onEvent(getContext(),"STROLL_CLICK");
                // Checked again at click time, so a level change after onCreate affects the action
                // but not the look.
                if (UserCentral.getInstance().getUserInfo().getVipLevel() > 0) {
                    MoreVipActivity.toVipMore(mContext);
                }
                // The dialog closes in both cases, after any navigation has started.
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
        // 70% of the display width, truncated; on 1080 pixels this gives 756.
        p.width = (int) (point.x * 0.7);
        getWindow().setAttributes(p);

        // 若等级不够，则添加灰色处理，并添加锁的标签，修改按钮文字
        if (UserCentral.getInstance().getUserInfo().getVipLevel() <= 0)  {
            mDfTitleView.setImagePic(Integer.valueOf(R.drawable.vip_item_activities_gift_gray));
            mTxtBtnView.setText(R.string.close);
            mViewTag.setVisibility(View.VISIBLE);
        }
    }
}
