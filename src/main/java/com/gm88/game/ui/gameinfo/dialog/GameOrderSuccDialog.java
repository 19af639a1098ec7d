/*
 * A dialog confirming a successful game order, showing the prompt_order_succ string with part of
 * it restyled. onCreate builds a Spannable from that string and sets it on the layout's text view.
 * It also lets a touch outside the dialog cancel it and sets the window width to a fraction of the
 * display width.
 */
package com.gm88.game.ui.gameinfo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.jalravex.utils.U_DimenUtil;

public class GameOrderSuccDialog extends Dialog {
    private static final String TAG = GameOrderSuccDialog.class.getName();
    private Activity mContext;
    private TextView mTxtCoupon;
    public String mCoupon;

    public GameOrderSuccDialog(Context context) {
        // All three constructors cast the context to Activity, so a context of any other kind
        // throws ClassCastException.
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public GameOrderSuccDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GameOrderSuccDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_order_succ, null);
        Spannable span = new SpannableString(mContext.getResources().getString(R.string.prompt_order_succ));
        // Characters 5 to 10 get a size of 12sp converted to pixels (end index 11 is exclusive),
        // and the next line colours the same range. The string must be at least 11 characters
        // long, or setSpan throws. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the span.
        span.setSpan(new AbsoluteSizeSpan(U_DimenUtil.sp2px(mContext,12)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_light)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txt_showinfo = (TextView) view.findViewById(R.id.txt_showinfo);
        txt_showinfo.setText(span);


        setContentView(view);

        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 720 pixels wide this gives 576.
        p.width = (int) (point.x * 0.8);    //宽度设置为屏幕0.8
        getWindow().setAttributes(p);
    }
}
