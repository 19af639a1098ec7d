/*
 * A dialog with give-up and download buttons about a game that a gift needs. Each button records a
 * named event through UStatisticsUtil and then dismisses the dialog. The download button first
 * runs the listener given to setOnDownloadListener. onCreate also lets a touch outside the dialog
 * cancel it and sets the window width to a fraction of the display width.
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

import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.utils.UStatisticsUtil;

public class GiftNoGameDialog extends Dialog {
    private Activity mContext;
    private BnGameInfo mGameinfo;
    private View.OnClickListener mClicklistener;

    public GiftNoGameDialog(Context context) {
        super(context, R.style.gm_dialog);
        // The context must be an Activity, because onCreate uses its WindowManager; any other
        // context fails this cast.
        mContext = (Activity) context;
    }

    public GiftNoGameDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected GiftNoGameDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_nogame, null);

        view.findViewById(R.id.txt_btn_giveup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded only on this button; a dialog closed by an outside touch
                // records nothing here.
                UStatisticsUtil.onEvent(getContext(), "QUITGIFT_CLICK");
                GiftNoGameDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.txt_btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(), "DL_GIFT_CLICK");
                if (mClicklistener != null) {
                    // DL_GIFT_CLICK is recorded even when no listener is set, and the listener
                    // receives the root view rather than the button.
                    mClicklistener.onClick(view);
                }
                GiftNoGameDialog.this.dismiss();
            }
        });

        setContentView(view);

        setCanceledOnTouchOutside(true);
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 pixels wide this gives 864.
        p.width = (int) (point.x * 0.8);    //宽度设置为屏幕0.8
        getWindow().setAttributes(p);
    }

    public void setOnDownloadListener(View.OnClickListener listener) {
        this.mClicklistener = listener;
    }
}
