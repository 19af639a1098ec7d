/*
 * Offers an app update in a dialog. It downloads the APK through DownloadPre, tracks progress
 * through a broadcast receiver, and offers an install button when the download finishes. The init
 * method stores the Activity, URL and force flag, and onCreate builds the view, sizes the window
 * and records the time shown for analytics. A forced update cannot be cancelled until the download
 * fails. The receiver is registered during creation and in onStart whenever none is held, and
 * dismissing the dialog unregisters it and clears the field, so each showing has exactly one
 * receiver.
 */
package com.gm88.game.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadStatus;

import java.io.File;

public class UpdateGameDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = UpdateGameDialog.class.getName();
    private Activity mContext;

    private View mViewUpdatePrompt;
    private TextView mTxtUpdateView;
    private View mViewUpdateing;
    private TextView mTxtProgressView;
    private TextView mTxtSizeView;
    private ProgressBar mProgress;
    private TextView mTxtInstall;

    private String mDownloadUrl;
    private String mUpdateFilePath;
    /**
     * Used as a fixed download id, sent as the string "-100". The receiver ignores every broadcast
     * whose game id differs from it.
     */
    private int mUpdateDownloadId = -100;
    private DownloadInfo mDownloadInfo;
    private GMReceiver mDownloadRecevier;
    private boolean mForceUpdate;
    /**
     * Holds the moment the dialog was created. The install click reports the elapsed time and then
     * resets it to 0.
     */
    private long time;

    public UpdateGameDialog(Context context,int themeResId, String downloadUrl, boolean forceUpdate) {
        super(context, themeResId);
        init(context,downloadUrl,forceUpdate);
    }

    public UpdateGameDialog(Context context, String downloadUrl, boolean forceUpdate) {
        super(context, R.style.gm_dialog);
        init(context,downloadUrl,forceUpdate);
    }

    protected UpdateGameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String downloadUrl, boolean forceUpdate) {
        super(context, cancelable, cancelListener);
        init(context,downloadUrl,forceUpdate);
    }

    private void init(Context context, String downloadUrl, boolean force){
        mContext = (Activity) context;
        mDownloadUrl = downloadUrl;
        mForceUpdate = force;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();

        WindowManager m = mContext.getWindowManager();
        Point pointSize = new Point();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        d.getSize(pointSize);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (pointSize.x * 0.9);
        getWindow().setAttributes(p);     //设置生效

        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(mContext,"FORCE_UPDATE_LOADED");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mDownloadRecevier == null){
            registerBroadcast();
        }
    }

    private void initView(){
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_update,null);
        mViewUpdatePrompt = root.findViewById(R.id.layout_update_prompt);
        mTxtUpdateView = (TextView) root.findViewById(R.id.txtbtn_update);
        mViewUpdateing = root.findViewById(R.id.layout_update_ing);
        mTxtProgressView = (TextView) root.findViewById(R.id.txt_progress);
        mTxtSizeView = (TextView) root.findViewById(R.id.txt_game_size);
        mProgress = (ProgressBar) root.findViewById(R.id.progressbar);
        mTxtInstall = (TextView) root.findViewById(R.id.txtbtn_install);
        mTxtUpdateView.setOnClickListener(this);
        mTxtInstall.setOnClickListener(this);
        setContentView(root);
        // A forced update starts out not cancellable. The receiver turns cancelling on only after
        // a failed download.
        setCancelable(!mForceUpdate);
        mProgress.setMax(100);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mDownloadRecevier != null){
                    mContext.unregisterReceiver(mDownloadRecevier);
                    mDownloadRecevier = null;
                }
            }
        });
        registerBroadcast();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press of a key hold is counted. Returning false leaves
                // normal back handling in place, and that handling does nothing while the dialog
                // is not cancellable.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    UStatisticsUtil.onEvent(mContext,"CANCEL_FORCE_UPDATE_CLICK");
                }
                return false;
            }
        });

    }


    private void registerBroadcast(){
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every broadcast stores its info, even one for a different download; the install
                // button later checks this field only for null.
                mDownloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                GMLog.d(TAG,"download status:" + mDownloadInfo.getDownloadStatus());
                if(mDownloadInfo.getGameId().equals("" + mUpdateDownloadId)){
                    mProgress.setProgress((int)mDownloadInfo.getDownloadPercent());
                    mTxtProgressView.setText(mDownloadInfo.getDownloadPercentShow());
                    // The total size is converted from bytes to megabytes with two decimals. For
                    // example, 5242880 bytes gives "5.00M".
                    mTxtSizeView.setText(String.format("%.2f",(float)(mDownloadInfo.getTotalSize()/1024.0/1024.0)) + "M");
                    if(mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_COMPLETE){
                        mTxtInstall.setVisibility(View.VISIBLE);
                    }else if(mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FAILED){
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                        mTxtProgressView.setText("- - ~ 更新失败");
                    }
                }

            }
        };
        mContext.registerReceiver(mDownloadRecevier,new IntentFilter("com.gm88.game.download.broadcast"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtbtn_update:
                UStatisticsUtil.onEvent(mContext,"UPDATE_FORCE_UPDATE_CLICK");
                DownloadInfo info = new DownloadInfo();
                info.setUrl(mDownloadUrl);
                info.setGameId(""+mUpdateDownloadId);
                info.setGameName("guaimao");
                // The target path is the download directory plus "gm88" plus "guaimao.apk". Its
                // absolute path is kept so the install button can open the same file.
                info.setFileName(info.getGameName() + ".apk");
                // getInstance is called before getDownloadDir, which suggests the directory lookup
                // needs the singleton to be initialised first.
                DownloadPre.getInstance(mContext);
                String downloadDir = DownloadPre.getDownloadDir(mContext);
                File downPathFile = new File(downloadDir,"gm88");
                if(!downPathFile.exists()){
                    downPathFile.mkdirs();
                }
                String fileName = info.getFileName();
                File targetFile = new File(downPathFile, fileName);
                mUpdateFilePath = targetFile.getAbsolutePath();
                info.setFilePath(mUpdateFilePath);
                DownloadPre.getInstance(mContext).startDownload(info);
                // Hides the prompt and shows the progress layout as soon as the download is
                // started, before any progress broadcast comes in.
                mViewUpdatePrompt.setVisibility(View.GONE);
                mViewUpdateing.setVisibility(View.VISIBLE);
                break;
            case R.id.txtbtn_install:
                // Nothing happens unless at least one broadcast has arrived and a download path
                // has been set by the update button.
                if(mDownloadInfo != null && mUpdateFilePath != null){
                    UStatisticsUtil.onEvent(mContext,"FORCE_UPDATE_HOLDTIME",System.currentTimeMillis()-time);
                    time = 0;
                    UCommUtil.installApk(mContext,mUpdateFilePath);
                }
                break;
        }
    }
}
