/*
 * A dialog shown after a gift is claimed: it shows the coupon code, copies it to the clipboard on
 * a long press, and has close and open-game buttons. setCoupon can be called before or after the
 * dialog is shown, because onCreate copies mCoupon into the text view and later calls write
 * straight to that view. The action set with setOnOpenGameListener runs before the dialog is
 * dismissed.
 */
package com.gm88.game.ui.gameinfo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.jalravex.utils.ToastHelper;

public class GiftGetSuccDialog extends Dialog {
    private static final String TAG = GiftGetSuccDialog.class.getName();
    private Activity mContext;
    private TextView mTxtCoupon;
    public String mCoupon;
    /**
     * May be null, in which case the open-game button only dismisses the dialog.
     */
    private View.OnClickListener mClicklistener;

    public GiftGetSuccDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public GiftGetSuccDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GiftGetSuccDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_getsucc, null);
        view.findViewById(R.id.txt_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftGetSuccDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.txt_btn_open_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicklistener != null) {
                    // The listener receives the dialog's root view, not the button that was
                    // tapped.
                    mClicklistener.onClick(view);
                }
                GiftGetSuccDialog.this.dismiss();
            }
        });
        mTxtCoupon = (TextView) view.findViewById(R.id.txt_coupon);
        mTxtCoupon.setText(mCoupon);
        // long press copies the coupon code to the clipboard
        mTxtCoupon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text the view shows at that moment, under the clip label "coupon",
                // and then shows a toast.
                cmb.setPrimaryClip(ClipData.newPlainText("coupon", mTxtCoupon.getText().toString()));
                ToastHelper.toast(mContext, "礼包码已复制");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        setContentView(view);

        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 pixels wide this gives 972, wider than the 0.8 share used by the order
        // dialogs.
        p.width = (int) (point.x * 0.9);    //宽度设置为屏幕0.9
        getWindow().setAttributes(p);
    }


    public void setCoupon(String coupon) {
        this.mCoupon = coupon;
        // Before onCreate this view is null, so only the field is set here and onCreate shows it
        // later.
        if (mTxtCoupon != null) {
            mTxtCoupon.setText(coupon);
        }
    }

    public void setOnOpenGameListener(View.OnClickListener listener) {
        this.mClicklistener = listener;
    }
}
