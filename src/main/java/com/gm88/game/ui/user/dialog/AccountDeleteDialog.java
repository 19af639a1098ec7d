/*
 * Shows a confirmation prompt that names one account and passes the user's yes or no tap to a
 * caller-supplied ActionCallBack. The constructor stores the account and the host Activity, and
 * onCreate builds and sizes the view. setCallBack has to be called before either button is tapped,
 * because both click handlers call the callback directly.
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

public class AccountDeleteDialog extends Dialog {

    private static final String TAG = AccountDeleteDialog.class.getName();

    private Activity        mContext;
    private String mAccount;
    private ActionCallBack   mCallBack;

    public AccountDeleteDialog(Context context,String account) {
        super(context, R.style.gm_dialog);
        // The context is cast to Activity because onCreate reads its WindowManager to size the
        // window, so a non-Activity context fails here with a ClassCastException.
        mContext = (Activity) context;
        mAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_delete_prompt, null);

        TextView txtMsgView = (TextView) view.findViewById(R.id.txt_account_delete_msg);

        // The account is put into the format string resource, so that resource needs one
        // placeholder for it.
        txtMsgView.setText(String.format(getContext().getResources().getString(R.string.account_delete_tips_msg),mAccount));

        view.findViewById(R.id.txt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither handler dismisses the dialog, so closing it after a choice is up to the
                // callback.
                mCallBack.onSure();
            }
        });


        view.findViewById(R.id.txt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.onCancel();
            }
        });
        setContentView(view);
        // Outside taps are ignored, so the prompt is not closed by stray touches while a decision
        // is pending.
        setCanceledOnTouchOutside(false);
        // 计算宽度
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int; on a 1080-pixel-wide display
        // this gives 864.
        p.width = (int) (point.x * 0.8);
        getWindow().setAttributes(p);
    }

    /**
     * onSure is wired to txt_yes and onCancel to txt_no.
     */
    public interface ActionCallBack {
        void onCancel();
        void onSure();
    }


    public void setCallBack(ActionCallBack callBack){
        mCallBack = callBack;
    }
}
