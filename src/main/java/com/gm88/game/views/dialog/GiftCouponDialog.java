/*
 * Shows a gift code in a dialog that is 90% of the screen width, and copies the code to the
 * clipboard when the user long-presses it. Set the code through mCoupon or setCoupon before the
 * dialog is first shown, because onCreate copies it into the text view. After that, only setCoupon
 * updates what is on screen.
 */
package com.gm88.game.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.jalravex.utils.ToastHelper;

public class GiftCouponDialog extends Dialog{

    private TextView mTxtCoupon;
    private Activity mContext;
    public String mCoupon;

    public GiftCouponDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The cast requires an Activity and throws ClassCastException for any other Context. The
        // Activity is needed for getWindowManager in onCreate.
        mContext = (Activity) context;
    }

    public GiftCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GiftCouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the dialog window gets its size from the
        // attributes set at the end of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_getsucc,null);
        mTxtCoupon = (TextView) view.findViewById(R.id.txt_coupon);
        mTxtCoupon.setText(mCoupon);
        mTxtCoupon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("coupon",mTxtCoupon.getText().toString()));
                ToastHelper.toast(mContext,"礼包码已复制");
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view still runs after the copy.
                return false;
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);

        WindowManager m = mContext.getWindowManager();
        Point pointSize = new Point();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        d.getSize(pointSize);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a screen 1080 pixels wide gives a dialog width of 972 pixels.
        p.width = (int) (pointSize.x * 0.9);
        getWindow().setAttributes(p);     //设置生效
    }

    public void setCoupon(String coupon){
        this.mCoupon = coupon;
        // If the method runs before onCreate, the view does not exist yet and only the field is
        // stored; onCreate will show that stored value.
        if(mTxtCoupon != null){
            mTxtCoupon.setText(coupon);
        }
    }
}
