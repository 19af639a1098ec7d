/*
 * Confirmation dialog for deleting a comment reply. onCreate inflates a two-button layout, sets
 * its message and button labels, and sizes the window to 80% of the screen width. The cancel
 * button only dismisses. The confirm button first calls the listener stored by setDelListener,
 * then dismisses, so with no listener registered confirming just closes the dialog.
 */
package com.gm88.game.ui.gameinfo.reply.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCommentReplyInfo;

public class DelReplyDialog extends Dialog {
    private Activity mContext;
    private BnCommentReplyInfo bnCommentReplyInfo;
    private View.OnClickListener mClicklistener;

    public DelReplyDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The context is cast to Activity because onCreate needs its window manager for the screen
        // size; passing any other Context throws ClassCastException here.
        mContext = (Activity) context;
    }

    public DelReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected DelReplyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_del, null);
        TextView txt_tips = (TextView) view.findViewById(R.id.dialog_comment);
        txt_tips.setText(R.string.del_commet);
        TextView txt_tips_cancel = (TextView) view.findViewById(R.id.txt_btn_giveup);
        txt_tips_cancel.setText(R.string.cancel);
        TextView txt_tips_ok = (TextView) view.findViewById(R.id.txt_btn_download);
        txt_tips_ok.setText(R.string.ok);
        txt_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_tips_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicklistener != null) {
                    // The listener receives the inflated root view of the dialog, not the tapped
                    // button, so the View it gets does not carry the button's id.
                    mClicklistener.onClick(view);
                }
                dismiss();

            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
//获取屏幕尺寸
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide display gives an 864 px wide dialog; the int cast drops any
        // fraction.
        p.width = (int) (point.x * 0.8);    //宽度设置为80%屏幕
        getWindow().setAttributes(p);

    }


    public void setDelListener(View.OnClickListener listener) {
        mClicklistener = listener;
    }

}
