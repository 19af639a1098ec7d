/*
 * A dialog that shows a message given by the caller, using the dialog_game_order_failed layout.
 * The constructor stores the text, and onCreate puts it into the layout. onCreate also lets a
 * touch outside the dialog cancel it and sets the window width to a fraction of the display width.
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

public class GameOrderFailedDialog extends Dialog {
    private static final String TAG = GameOrderFailedDialog.class.getName();
    private Activity mContext;
    private TextView mTxtCoupon;
    public String mCoupon;
    private String mShowInfo;

    public GameOrderFailedDialog(Context context, String showinfo) {
        super(context, R.style.gm_dialog);
        // The context must be an Activity: any other Context throws ClassCastException here, and
        // onCreate needs the Activity to get its WindowManager.
        mContext = (Activity) context;
        mShowInfo = showinfo;
    }

    /**
     * This constructor and the next one leave mShowInfo null, so the message view is given null as
     * its text.
     */
    public GameOrderFailedDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GameOrderFailedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_order_failed, null);
        TextView txt_showinfo = (TextView) view.findViewById(R.id.txt_showinfo);
        txt_showinfo.setText(mShowInfo);


        setContentView(view);

        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 pixels wide this gives 864; the cast drops any fraction, and the
        // height is left unchanged.
        p.width = (int) (point.x * 0.8);    //宽度设置为屏幕0.8
        getWindow().setAttributes(p);
    }
}
