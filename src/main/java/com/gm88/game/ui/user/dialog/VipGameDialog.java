/*
 * Describes the VIP game perk, with a lock tag and grey icon for users below VIP level 4. The user
 * info is read in onCreate to choose the look, and the only button just dismisses.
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
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.views.DFImgAndTxtView;
import com.haozhang.lib.SlantedTextView;

public class VipGameDialog extends Dialog {
    private Activity mContext;
    private DFImgAndTxtView mDfTitleView;

    public VipGameDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The context is cast to Activity because its WindowManager sizes the dialog.
        mContext = (Activity) context;
    }

    public VipGameDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        BnUserInfo userInfo = UserCentral.getInstance().getUserInfo();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_game, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        SlantedTextView txtTagView = (SlantedTextView) view.findViewById(R.id.txt_tag);
        TextView txtCheckOrClose = (TextView) view.findViewById(R.id.txt_btn_check_or_close);
        // Above 3 means level 4 or higher, the same level at which the grey icon stops being
        // applied below.
        if (userInfo.getVipLevel() > 3) {
            txtTagView.setVisibility(View.GONE);
        }
        txtCheckOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the button's only effect at every level.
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

        // For example, level 3 gets the grey icon and keeps the tag, while level 4 gets neither
        // change.
        if (UserCentral.getInstance().getUserInfo().getVipLevel() < 4)  {
            mDfTitleView.setImagePic(Integer.valueOf(R.drawable.vip_item_game_gray));
        }
    }
}
