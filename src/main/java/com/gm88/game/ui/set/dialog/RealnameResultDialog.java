/*
 * Result dialog for real-name verification, showing success or failure as an icon, a label and a
 * prompt line. The setters only store state and then call setShowInfo. setShowInfo writes to the
 * views only after onCreate has inflated them. Setters called before the first show therefore take
 * effect when onCreate runs setShowInfo itself.
 */
package com.gm88.game.ui.set.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.U_DimenUtil;

public class RealnameResultDialog extends Dialog {

    TextView mTxtPrompt;
    DFImgAndTxtView mDfPrompt;
    private Activity mContext;
    private boolean mIsRealNameSucc;
    private String mPromptInfo;

    public RealnameResultDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
    }

    public RealnameResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_realname_result, null);
        mTxtPrompt = (TextView) view.findViewById(R.id.txt_prompt);
        mDfPrompt = (DFImgAndTxtView) view.findViewById(R.id.df_realname);
        setShowInfo();
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // The window spans the full width, and 20 dp of side padding on the decor view leaves a
        // margin on each side.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        int dp20 = U_DimenUtil.dip2px(mContext,20);
        getWindow().getDecorView().setPadding(dp20,0,dp20,0);
    }

    public void setRealNameSucc(boolean isSucc) {
        mIsRealNameSucc = isSucc;
        setShowInfo();
    }

    public void setPromptInfo(String promptInfo) {
        mPromptInfo = promptInfo;
        setShowInfo();
    }

    private void setShowInfo() {
        if (null != mTxtPrompt) {
            if (mIsRealNameSucc) {
                mTxtPrompt.setText(R.string.prompt_realname_succ);
                mDfPrompt.setTxtContent(mContext.getResources().getString(R.string.realname_succ));
                mDfPrompt.setImagePic(R.drawable.ic_realname_succ);
            } else {
                // An empty or null failure message is replaced by the default failure text. That
                // text stays in mPromptInfo for later redraws.
                if (TextUtils.isEmpty(mPromptInfo)) {
                    mPromptInfo = mContext.getResources().getString(R.string.prompt_realname_failed);
                }
                mTxtPrompt.setText(mPromptInfo);
                mDfPrompt.setTxtContent(mContext.getResources().getString(R.string.realname_failed));
                mDfPrompt.setImagePic(R.drawable.ic_realname_failed);
            }
        }
    }
}
