/*
 * Shows the account and password after a fast login, saves a screenshot of the dialog to the
 * gallery shortly after it appears, and broadcasts a login-success intent when it closes. show()
 * posts a delayed message to mHandler, whose handleMessage calls saveMyBitmap. The dismiss
 * listener, registered in onCreate, sends the broadcast.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;

public class FastLoginSuccDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static final String TAG = FastLoginSuccDialog.class.getName();

    private Activity mContext;

    public FastLoginSuccDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The Activity is kept for its WindowManager and for sending the broadcast on dismiss.
        mContext = (Activity) context;
    }

    public FastLoginSuccDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        View view = LayoutInflater.from(mContext).inflate(R.layout.fast_login_succ, null);

        TextView  accoutView = (TextView) view.findViewById(R.id.txt_account);
        TextView  passwView = (TextView) view.findViewById(R.id.txt_passw);
        // When no user is logged in, both text views keep the text from the layout.
        if (UserCentral.getInstance().isLogin()) {
            accoutView.setText(String.format(getContext().getResources().getString(R.string.account_show_with_params), UserCentral.getInstance().getUserInfo().getAccount()));
            passwView.setText(String.format(getContext().getResources().getString(R.string.passw_show_with_params),UserCentral.getInstance().getUserInfo().getPassw()));
        }

        setContentView(view);
        // Touching outside is allowed here, and that dismissal also triggers the broadcast in
        // onDismiss.
        setCanceledOnTouchOutside(true);
        // 计算宽度
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 80% of the display width; on 1080 pixels this gives 864.
        p.width = (int) (point.x * 0.8);
        getWindow().setAttributes(p);

        setOnDismissListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The capture is deferred 100 ms past show() instead of running inside it, so it happens
        // after the window has been shown.
        mHandler.sendEmptyMessageDelayed(0,100);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        GMLog.d(TAG,"fast login succ Dialog dissmiss....");
        // Runs on every dismissal, whether it comes from an outside tap, the back key or
        // dismiss().
        mContext.sendBroadcast(new Intent("com.gm88.game.login.succ"));
    }

    /**
     * A Handler made with the no-argument constructor is bound to the Looper of the thread that
     * builds this dialog, so saveMyBitmap runs on that thread. The message's what value is
     * ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            saveMyBitmap();
        }
    };

    private void saveMyBitmap(){
        // The same string resource is passed as both of the last two arguments of
        // saveImageToGallery.
        ULocalUtil.saveImageToGallery(getContext(),ULocalUtil.shotDialog(this),getContext().getResources().getString(R.string.account_info),getContext().getResources().getString(R.string.account_info));
    }


}
