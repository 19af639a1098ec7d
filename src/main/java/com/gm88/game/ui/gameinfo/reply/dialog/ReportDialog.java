/*
 * Bottom action sheet for a comment reply, with two action buttons and a cancel button. The isDel
 * flag, fixed at construction, decides both the labels set in onCreate and which
 * onReportDialogClickListener method each button calls in onClick. The reply stored by
 * setBnCommentReplyInfo is passed as-is to that method. Every button dismisses the dialog before
 * any callback runs.
 */
package com.gm88.game.ui.gameinfo.reply.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCommentReplyInfo;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private TextView cancel;
    private TextView report;
    private TextView reply;
    private Activity activity;
    private BnCommentReplyInfo bnCommentReplyInfo;
    /**
     * False keeps the reply/report actions; true relabels the buttons as copy/delete and routes
     * them to reportCopy and delReply.
     */
    private boolean isDel = false;
    private onReportDialogClickListener mOnReportDialogClickListener;

    public ReportDialog(Activity activity) {
        super(activity, R.style.gm_dialog);
        this.activity = activity;
    }

    /**
     * The Boolean is unboxed into the field, so passing null throws NullPointerException.
     */
    public ReportDialog(Activity activity, Boolean isDel) {
        super(activity, R.style.gm_dialog);
        this.activity = activity;
        this.isDel = isDel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reply_delete, null);
        reply = (TextView) view.findViewById(R.id.dialog_reply);
        report = (TextView) view.findViewById(R.id.dialog_report);
        cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        // When isDel is false, the layout's own labels stay as inflated.
        if (isDel) {
            report.setText(R.string.del);
            reply.setText(R.string.copy);
        }
        setContentView(view);
        reply.setOnClickListener(this);
        report.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Ten pixels of bottom padding on the decor view keep the sheet slightly off the screen
        // edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 10);
        WindowManager m = activity.getWindowManager();
//获取屏幕尺寸
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // -1 is MATCH_PARENT, so the sheet spans the full width.
        p.width = -1;    //宽度铺满屏幕
        dialogWindow.setAttributes(p);
    }

    public void setBnCommentReplyInfo(BnCommentReplyInfo bnCommentReplyInfo) {
        this.bnCommentReplyInfo = bnCommentReplyInfo;
    }

    public void setmOnReportDialogClickListener(onReportDialogClickListener mOnReportDialogClickListener) {
        this.mOnReportDialogClickListener = mOnReportDialogClickListener;
    }

    /**
     * Traced: the reply button calls reportCopy when isDel is true and backReply when false; the
     * report button calls delReply when true and reportReply when false. The listener must be set
     * before either action button is tapped, or the call throws NullPointerException, and the info
     * passed is null if setBnCommentReplyInfo was never called.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_reply:
                dismiss();
                if (isDel) {
                    mOnReportDialogClickListener.reportCopy(bnCommentReplyInfo);
                } else {
                    mOnReportDialogClickListener.backReply(bnCommentReplyInfo);
                }
                break;
            case R.id.dialog_report:
                dismiss();
                if (isDel) {
                    mOnReportDialogClickListener.delReply(bnCommentReplyInfo);
                } else {
                    mOnReportDialogClickListener.reportReply(bnCommentReplyInfo);
                }
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the host screen; each method receives the reply given to
     * setBnCommentReplyInfo.
     */
    public interface onReportDialogClickListener {
        void backReply(BnCommentReplyInfo bnCommentReplyInfo);

        void reportReply(BnCommentReplyInfo bnCommentReplyInfo);

        void delReply(BnCommentReplyInfo bnCommentReplyInfo);

        void reportCopy(BnCommentReplyInfo bnCommentReplyInfo);
    }
}
