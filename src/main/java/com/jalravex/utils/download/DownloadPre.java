/*
 * Process-wide entry point for downloads: it binds once to DownloadService through the application
 * context, fills in each request's file name and path, and skips requests whose stored record is
 * already downloading. Requests made before the binder arrives are queued on the connection and
 * started when onServiceConnected runs; after that, calls go straight to the bound service. Pause,
 * notification cancel and the in-flight count are forwarded only once the service reference
 * exists, and before that they do nothing or return 0.
 */
package com.jalravex.utils.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.database.DBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPre {

    /**
     * startDownload returns this as the string "-1" for a rejected request; DownloadUtil also uses
     * it as the length for an empty body.
     */
    public static final int DOWNLOAD_INCORRECT_ID = -1;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadPre mInstance;
    private Context mContext;
    private boolean mBound = false;
    private DownloadService mDownloadService;
    /**
     * Static cache of the download folder path; an empty result is never stored, so a failed
     * lookup is retried on the next call.
     */
    private static String mDownloadDir;
    public static final String BROAD_CAST_DOWNLOAD_RECEIVER = "com.gm88.game.download.broadcast";
    public static final String INTENT_DOWNLOAD_INFO = "downloadInfo";
    public static final int GAME_STATUE_UNDONE = 10;
    public static final int GAME_STATUE_COMPLETE = 11,GAME_STATUE_INSTALLED = 12,GAME_STATUE_NEED_UPGRADE = 13;
    private static final String TAG = DownloadPre.class.getName();

    /**
     * Connection that also buffers requests: addUnstartDownload fills unstartList while unbound,
     * and onServiceConnected drains it in order and then clears it, so no queued request starts
     * twice.
     */
    private DownloadDownloadServiceConnection mConnection = new DownloadDownloadServiceConnection() {

        private List<DownloadInfo> unstartList;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          try {
              // The cast only succeeds for the local binder that DownloadService returns from
              // onBind; if it throws, the exception is logged and mBound stays false.
              DownloadService.MyBinder binder = (DownloadService.MyBinder) service;
              mDownloadService = binder.getService();
              mBound = true;

              //绑定时还有没有下载的内容，开始下载
              if (unstartList != null && unstartList.size() > 0){
                  for (DownloadInfo downloadInfo : unstartList){
                      mDownloadService.startDownload(downloadInfo);
                  }
                  unstartList.clear();
              }
          }catch (Exception e){
              GMLog.e(TAG, "onServiceConnected error,", e);
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared, so the next startDownload calls bindService again and
            // queues its request.
            mBound = false;
        }

        @Override
        public void addUnstartDownload(DownloadInfo downloadInfo) {
            if (unstartList == null){
                unstartList = new ArrayList<>();
            }
            unstartList.add(downloadInfo);
        }
    };

    /**
     * The first caller's context is kept for database and folder lookups, and binding starts as
     * soon as the instance is built.
     */
    private DownloadPre(Context context) {
        mContext = context;
        bindService();
    }

    private void bindService() {
        Intent intent = new Intent(mContext.getApplicationContext(), DownloadService.class);
        mContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static DownloadPre getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DownloadPre.class) {
                if (mInstance == null) {
                    mInstance = new DownloadPre(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the game id when the request is started, queued or already downloading, and "-1"
     * when the info, url or game id is missing. Defaults are filled in before the duplicate check:
     * an empty file name becomes the cleaned game name plus ".apk", and an empty path becomes that
     * name inside getDownloadDir.
     */
    public String startDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || UCommUtil.isStrEmpty(downloadInfo.getUrl()) || UCommUtil.isStrEmpty(downloadInfo.getGameId())) {
            GMLog.d(TAG, "info is null or url is null or gameId is null !!! info:" + downloadInfo);
            return DOWNLOAD_INCORRECT_ID + "";
        }
        if (UCommUtil.isStrEmpty(downloadInfo.getFileName())) {
            downloadInfo.setFileName(UCommUtil.removeSpecialcharacter(downloadInfo.getGameName()) + ".apk");
        }
        if (UCommUtil.isStrEmpty(downloadInfo.getFilePath())) {
            downloadInfo.setFilePath(new File(getDownloadDir(mContext), downloadInfo.getFileName()).getAbsolutePath());
        }
        //已经开始下载了
        DownloadInfo temp = DBUtil.Games.getGameByGameId(mContext, downloadInfo.getGameId());
        if (temp != null && temp.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING) {
            GMLog.d(TAG, "temp download status:" + temp.getDownloadStatus() + "   game status:" + temp.getGameStatus() + "  gameId:" + downloadInfo.getGameId());
            return downloadInfo.getGameId();
        }

        // When not bound, bindService runs before the info is queued, and onServiceConnected later
        // starts everything in the queue.
        if (mBound){
            mDownloadService.startDownload(downloadInfo);
        }else {
            bindService();
            mConnection.addUnstartDownload(downloadInfo);
        }
        return downloadInfo.getGameId();
    }

    /**
     * Only the stored records change here; calls already running in DownloadService are not
     * canceled.
     */
    public void stopAllDownloadTask() {
        DBUtil.Games.updateDownloadingToPause(mContext);
    }

    public void pauseDownload(DownloadInfo info) {
        if (info == null || UCommUtil.isStrEmpty(info.getUrl()) || UCommUtil.isStrEmpty(info.getGameId())) {
            GMLog.d(TAG, "info is null or url is null or gameId is null !!! info:" + info);
            return;
        }
        //当取消下载的时候，下载任务还没有开始，或者开始了
        if (mDownloadService != null){
            mDownloadService.pauseDownload(info);
        }
    }

    public int getCurrentDownloadSize() {
        return mDownloadService != null ? mDownloadService.getDownloadingSize() : 0;
    }

    /**
     * Resolves the app-specific external "app" folder and creates it if missing; returns "" when
     * getExternalFilesDir gives null, as it does when external storage is unavailable.
     */
    public static String getDownloadDir(Context context) {

        if (!UCommUtil.isStrEmpty(mDownloadDir)) {
            return mDownloadDir;
        } else {
            File file = context.getExternalFilesDir("app");
            if (file == null) {
                GMLog.d(TAG, "get externalFilesDir app is null");
                return "";
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            mDownloadDir = file.getAbsolutePath();
            return mDownloadDir;
        }

    }

    public void cancelNotify(String gameId){
        if (mDownloadService != null){
            mDownloadService.cancelNotify(gameId);
        }
    }
}
