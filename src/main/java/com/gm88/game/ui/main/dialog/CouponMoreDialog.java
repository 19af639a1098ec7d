/*
 * Shows one coupon's details in a dialog that takes 80% of the screen's width and 70% of its
 * height, and closes on a touch outside it. The coupon can be set before or after the dialog is
 * created. updateInfo does nothing until onCreate has found the text views. onCreate then fills
 * them from whichever coupon was stored.
 */
package com.gm88.game.ui.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

public class CouponMoreDialog extends Dialog {
    private Activity mContext;
    TextView txtAmount ;
    TextView txtUseLimit ;
    TextView txtTitle ;
    TextView txtDate ;
    TextView txtUseWay ;
    TextView txtGameLimit;
    public BnCouponInfo mCouponInfo;


    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here;
     * the Activity is needed later for its WindowManager.
     */
    public CouponMoreDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }
    public CouponMoreDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext = (Activity) context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_coupon_more,null);
        txtAmount = (TextView) v.findViewById(R.id.txt_coupon_amount);
        txtUseLimit = (TextView) v.findViewById(R.id.txt_coupon_use_limit);
        txtTitle = (TextView) v.findViewById(R.id.txt_coupon_name);
        txtDate = (TextView) v.findViewById(R.id.txt_coupon_date);
        txtUseWay = (TextView) v.findViewById(R.id.txt_use_way);
        txtGameLimit = (TextView) v.findViewById(R.id.txt_use_limit);
        // This runs before setContentView but after the views are found, so a coupon passed to
        // setCouponInfo before show is applied here.
        updateInfo(mCouponInfo);
        setContentView(v);
        setCanceledOnTouchOutside(true);

        WindowManager m = mContext.getWindowManager();
        Point size = new Point();
        Display d = m.getDefaultDisplay();
        d.getSize(size);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The size comes from the default display, e.g. 1080x1920 gives a window of 864x1344.
        p.width = (int)(size.x * 0.8);
        p.height = (int)(size.y * 0.7);
        getWindow().setAttributes(p);
    }
    public void setCouponInfo(BnCouponInfo info){
        mCouponInfo = info;
        updateInfo(info);
    }
    private void updateInfo(BnCouponInfo info){
        // Returns early when no coupon is set or the views are not yet created.
        if (info == null|| txtTitle == null) return;
        txtTitle.setText(info.getTitle());
        // The amount string is parsed as a double, then truncated to int, so "12.9" shows as 12.
        // An empty or non-numeric amount throws NumberFormatException.
        double db = Double.valueOf(info.getAmount());
        String displayAmount = String.format(mContext.getResources().getString(R.string.sign_rmb_with_params),(int)db);
        Spannable spannableString = new SpannableString(displayAmount);
        // The span runs from index 1 to the end, so the first character keeps its normal size and
        // the rest is drawn at 34sp converted to pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(U_DimenUtil.sp2px(mContext,34)), 1,
                displayAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAmount.setText(spannableString);
        db = Double.valueOf(info.getUseLimit());
        txtUseLimit.setText(String.format(mContext.getResources().getString(R.string.activities_amount_limit_with_params),(int)db));
        String date = UCommUtil.DateFormat(info.getDate(),"yyyy-MM-dd");
        txtDate.setText(String.format(mContext.getResources().getString(R.string.activities_lastdate_with_params),
                date));
        txtUseWay.setText(info.getUsetWay());

        txtGameLimit.setText(info.getGameLimit());
    }
}
