/*
 * A dialog that shows a VIP prompt with the user's current VIP level, plus a close button and a
 * button that opens the VIP page. onCreate reads the level from the UserCentral singleton at
 * creation time and formats it into gift_prompt_no_vip_with_params. It then wires the two buttons,
 * lets a touch outside the dialog cancel it, and sets the window width to a fraction of the
 * display width.
 */
package com.gm88.game.ui.gameinfo.dialog;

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
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.UserVipActivity;

public class GiftNoVipDialog extends Dialog {
    private Activity mContext;
    private TextView mTxtVipinfo;
    public String mCoupon;

    public GiftNoVipDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public GiftNoVipDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GiftNoVipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_novip, null);
        mTxtVipinfo = (TextView) view.findViewById(R.id.txt_vip_info);
        mTxtVipinfo.setText(String.format(mContext.getResources().getString(R.string.gift_prompt_no_vip_with_params),
                "" + UserCentral.getInstance().getUserInfo().getVipLevel()));
        view.findViewById(R.id.txt_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftNoVipDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.txt_btn_know_vipinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then toUserVip opens the VIP page from the
                // Activity context.
                GiftNoVipDialog.this.dismiss();
                UserVipActivity.toUserVip(mContext);
            }
        });


        setContentView(view);

        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 pixels wide this gives 972.
        p.width = (int) (point.x * 0.9);    //宽度设置为屏幕0.9
        getWindow().setAttributes(p);
    }

}
