/*
 * Bound service that downloads one APK per game id, each on its own thread, and resumes from the
 * bytes already on disk with an HTTP Range request. Every state change goes through onProgress,
 * which updates the database record, a per-game progress notification and a broadcast carrying the
 * DownloadInfo, and installs the APK once it is complete. Three synchronized maps keyed by game id
 * hold the shared state: the running OkHttp call, used by pauseDownload to cancel and by
 * getDownloadingSize to count, the notification builder, and a running flag that stops a second
 * start from spawning a duplicate thread. Game ids must parse as ints because they double as
 * notification and PendingIntent ids.
 */
package com.jalravex.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DeviceUtil;
import com.jalravex.utils.database.DBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service implements DownloadListener {

    //启动下载传递的参数  下载信息
    public static final String INTENT_DOWNLOAD_INFO = "downloadinfo";

    /**
     * Shared by the size probe and the download itself; HTTP/1.1 only, with long timeouts for
     * large files.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .protocols(Arrays.asList(Protocol.HTTP_1_1)).build();
    private MyBinder myBinder = new MyBinder();
    private static final String TAG = DownloadService.class.getName();
    /**
     * Maps game id to its in-flight call; an entry exists only from just before execute until the
     * worker's finally block or a pause.
     */
    private Map<String, Call> mTaskMap = Collections.synchronizedMap(new HashMap<String, Call>());
    /**
     * Maps game id to its notification builder, created lazily in onProgress and reused so later
     * updates change the same notification.
     */
    private Map<String, Notification.Builder> mNotifysMap = Collections.synchronizedMap(new HashMap<String, Notification.Builder>());
    /**
     * Maps game id to true while a download thread owns that game; reset to false on completion,
     * on a size-probe error and in the worker's finally block.
     */
    private Map<String, Boolean> mStatuesMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Static and assigned in onCreate, so onProgress and cancelNotify depend on onCreate having
     * run.
     */
    private static NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        GMLog.d(TAG, "onCreate.....");
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        GMLog.d(TAG, "obBind.....");
        return myBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        GMLog.d(TAG, "onRebind.....");
        super.onRebind(intent);
    }

    /**
     * Returns at once and does the network work on a new thread. There are three cases: an
     * existing file whose record is DOWNLOAD_COMPLETE is rebroadcast and installed again with no
     * request; an existing file with any other record is resumed and not marked first-time; no
     * file means a fresh, first-time download.
     */
    public void startDownload(final DownloadInfo downloadInfo) {
        GMLog.d(TAG, "start to download url:" + downloadInfo.getUrl());
        if (UCommUtil.isStrEmpty(downloadInfo.getUrl())) {
            GMLog.d(TAG, "download url is null or empty !!!");
            return;
        }
        final File downloadFile = new File(downloadInfo.getFilePath());
        boolean isFristDownload = true;
        if (downloadFile.exists()) {
            GMLog.d(TAG, "file exist, check file is complete..:" + downloadInfo.getFilePath());
            //检查当前文件是否已下载完
            DownloadInfo info = DBUtil.Games.getGameByGameId(this, downloadInfo.getGameId());
            if (info != null && info.getDownloadStatus() == DownloadStatus.DOWNLOAD_COMPLETE) {
                GMLog.d(TAG, "file has download succ  :" + info.getFilePath());
                sendDownloadBroadcast(info);
                UCommUtil.installApk(this, downloadInfo.getFilePath());
                return;
            } else {
                isFristDownload = false;
            }
        }
        // A game whose flag is true already has a running thread, so this request is only logged.
        if (mStatuesMap.containsKey(downloadInfo.getGameId()) && mStatuesMap.get(downloadInfo.getGameId())) {

            GMLog.d(TAG, "downlaod task is on donwnloading : " + downloadInfo.getGameId());

        } else {
            // The flag is set before the thread starts, so a second call that arrives in the
            // meantime is ignored.
            mStatuesMap.put(downloadInfo.getGameId(), true);
            final boolean finalIsFristDownload = isFristDownload;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A size of 0 or less, meaning an unknown length, a failed response or an
                        // empty body, fails the download before any data is requested.
                        long totalSize = DownloadUtil.getContentLength(mOkHttpClient, downloadInfo.getUrl());
                        GMLog.d(TAG, "game:" + downloadInfo.getGameName() + "   game size:" + totalSize);
                        if (totalSize <= 0) {
                            downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_FAILED);
                            downloadInfo.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
                            downloadInfo.setMark("dest file is uncorrect!!!");
                            onProgress(downloadInfo);
                            return;
                        }
                        downloadInfo.setTotalSize(totalSize);
                    } catch (IOException e) {
                        GMLog.e(TAG, "get game total size error,", e);
                        downloadInfo.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
                        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_FAILED);
                        downloadInfo.setMark(e.getMessage());
                        onProgress(downloadInfo);
                        mStatuesMap.put(downloadInfo.getGameId(), false);
                        return;
                    }
                    // Resumes from the current file length: a 1000-byte partial file gives
                    // "bytes=1000-", and a missing file gives "bytes=0-".
                    String rangeHeader = "bytes=" + DownloadUtil.getFileSize(downloadInfo.getFilePath()) + "-";
                    Request request = new Request.Builder().addHeader("Range", rangeHeader).url(downloadInfo.getUrl()).build();
                    Call call = mOkHttpClient.newCall(request);
                    Response response = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        GMLog.d(TAG, "start download id:" + downloadInfo.getGameId() + "xxxxxx");
                        // Registered before execute so that pauseDownload can cancel the call
                        // while it is still connecting.
                        mTaskMap.put(downloadInfo.getGameId(), call);

                        response = call.execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response.code());
                        }
                        // 206 means the server honoured the range, so the file is appended to; any
                        // other success code sends the whole body, so the file is overwritten and
                        // the byte count restarts at 0.
                        boolean isPartial = response.code() == 206;
                        if (!isPartial) {
                            downloadInfo.setCurrentSize(0);
                        }
                        fileOutputStream = new FileOutputStream(downloadFile, isPartial);
                        InputStream in = response.body().byteStream();
                        int len;
                        byte[] buffer = new byte[1024 * 2];
                        //进度更新间隔是512K
                        long interval = (long) (0.5 * 1024 * 1024), tempSize = 0l, tempTime = 0, tempSpeedSize = 0;
                        //更新数据库开始下载
                        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_START);
                        downloadInfo.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
                        // START is reported first and, for a fresh download, FIRSTTIME right
                        // after; onProgress only refreshes the notification and broadcasts for
                        // these, so the database record is written explicitly below.
                        onProgress(downloadInfo);
                        GMLog.d(TAG, "isFirstDownload:" + finalIsFristDownload);
                        //首次下载时修改为首次下载状态
                        if (finalIsFristDownload) {
                            downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_FIRSTTIME);
                            onProgress(downloadInfo);
                        }
                        //添加到数据库
                        DownloadInfo info = DBUtil.Games.getGameByGameId(DownloadService.this, downloadInfo.getGameId());
                        // Inserts the record on the first run for this game and updates it on
                        // resumes, storing the START or FIRSTTIME status set above.
                        if (info == null) {
                            DBUtil.Games.addGame(DownloadService.this, downloadInfo);
                        } else {
                            DBUtil.Games.updateGame(DownloadService.this, downloadInfo);
                        }
                        tempTime = System.currentTimeMillis();
                        // Set without a report; the first onProgress inside the loop carries it,
                        // after 512 KB.
                        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
                        while ((len = in.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            downloadInfo.setCurrentSize(downloadInfo.getCurrentSize() + len);
                            tempSize += len;
                            tempSpeedSize += len;
                            // Reports progress every 512 KB; speed in MB/s is recomputed only when
                            // at least a second has passed, for example 2,097,152 bytes over 2000
                            // ms gives 2 / 2 = 1.0. Between samples the previous speed is reported
                            // again.
                            if (tempSize >= interval) {
                                long currentTime = System.currentTimeMillis();
                                long useTime = currentTime - tempTime;
                                if (useTime >= 1000) {
                                    tempTime = currentTime;
                                    downloadInfo.setSpeed(tempSpeedSize / (1024.0 * 1024) / (useTime / 1000.0));
                                    tempSpeedSize = 0;
                                }
                                onProgress(downloadInfo);
                                tempSize = 0;
                            }
                        }
                        fileOutputStream.flush();
                        //下载完成
                        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_COMPLETE);
                        onProgress(downloadInfo);
                        // Not reached after a pause: cancel makes the read throw, and the catch
                        // blocks skip the failure report for a canceled call.
                        mStatuesMap.put(downloadInfo.getGameId(), false);
                        onEvent("DOWNLOAD_COMPLETE", downloadInfo);
                        mTaskMap.remove(downloadInfo.getGameId());
                    } catch (SocketException socketException) {
                        GMLog.e(TAG, "Download failed SocketException,", socketException);
                        // A canceled call means pauseDownload has already reported DOWNLOAD_PUSE,
                        // so no failure is reported over it.
                        if (!call.isCanceled()) {
                            downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_FAILED);
                            downloadInfo.setMark(socketException.getMessage());
                            onProgress(downloadInfo);
                        }
                    } catch (Exception e) {
                        GMLog.e(TAG, "Download failed Exception,", e);
                        if (!call.isCanceled()) {
                            downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_FAILED);
                            downloadInfo.setMark(e.getMessage());
                            onProgress(downloadInfo);
                        }
                    } finally {
                        UCommUtil.closeQuietly(fileOutputStream);
                        if (response != null) {
                            UCommUtil.closeQuietly(response.body());
                        }
                        // Runs on every exit from the try, so the task entry and running flag are
                        // cleared after a completion, a failure or a pause.
                        mTaskMap.remove(downloadInfo.getGameId());
                        mStatuesMap.put(downloadInfo.getGameId(), false);
                    }
                }
            }.start();
        }
    }

    //埋点
    private void onEvent(String label, DownloadInfo downloadInfo) {
        try {
            // Looked up by name at run time; if the class or method is absent, the exception is
            // only logged and the caller carries on.
            Class statisticsUtils = Class.forName("com.gm88.game.utils.UStatisticsUtil");
            Method onEventMethod = statisticsUtils.getDeclaredMethod("onEvent", Context.class, String.class, String.class);
            U_DeviceUtil.getDeviceModels();
            onEventMethod.invoke(statisticsUtils, this,
                    label,
                    downloadInfo.getGameId());
        } catch (Exception e) {
            GMLog.e(TAG, "onEvnet error,", e);
        }
    }

    /**
     * Counts the calls currently registered, that is, downloads between registration and
     * completion, failure or pause.
     */
    public int getDownloadingSize() {
        return mTaskMap == null ? 0 : mTaskMap.size();
    }

    /**
     * There are two paths: a registered call is canceled and reported as DOWNLOAD_PUSE through
     * onProgress, which saves and broadcasts; a game with no registered call only has its record
     * set to paused, with no broadcast. The analytics event is sent in both cases.
     */
    public void pauseDownload(DownloadInfo info) {

        GMLog.e(TAG, "find bug pauseDownload ...... pauseDownload  " + mTaskMap.containsKey(info.getGameId()));
        //下载任务已经开始
        if (mTaskMap.containsKey(info.getGameId())) {
            GMLog.d(TAG, "cancel download ...");
            Call call = mTaskMap.get(info.getGameId());
            GMLog.e(TAG, "find bug pauseDownload ...... call != null  " + (call == null));
            if (call != null) {
                GMLog.e(TAG, "find bug pauseDownload ...... call != null  进来了 ");
                call.cancel();
                info.setDownloadStatus(DownloadStatus.DOWNLOAD_PUSE);
                onProgress(info);
            }
            mTaskMap.remove(info.getGameId());
        } else {
            info.setDownloadStatus(DownloadStatus.DOWNLOAD_PUSE);
            DBUtil.Games.updateGame(this, info);
        }
        onEvent("PAUSEDL_CLICK", info);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        // The builder is made once per game and reused, so each status change edits the
        // notification with that game's id.
        if (!mNotifysMap.containsKey(downloadInfo.getGameId())) {
            mNotifysMap.put(downloadInfo.getGameId(), buildNotification(downloadInfo));
        }
        if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_COMPLETE) {
            //更新库状态
            downloadInfo.setGameStatus(DownloadPre.GAME_STATUE_COMPLETE);
            downloadInfo.setGamePackagename(UCommUtil.getApkPackagename(this, downloadInfo.getFilePath()));
            DBUtil.Games.updateGame(this, downloadInfo);
            //取消通知，通知完成状态
            mNotificationManager.cancel(Integer.valueOf(downloadInfo.getGameId()));
            sendDownloadBroadcast(downloadInfo);
            UCommUtil.installApk(this, downloadInfo.getFilePath());
        } else if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING || downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_START || downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FIRSTTIME) {
            //更新通知
            mNotificationManager.notify(Integer.valueOf(downloadInfo.getGameId()), mNotifysMap.get(downloadInfo.getGameId())
                    .setProgress(100, (int) downloadInfo.getDownloadPercent(), false).setContentText(downloadInfo.getDownloadPercentShow())
                    .build());
            GMLog.d(TAG, "send broadcast.....:" + downloadInfo.getDownloadStatus());
            sendDownloadBroadcast(downloadInfo);
        } else if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_PUSE) {
            //更新库状态
            DBUtil.Games.updateGame(this, downloadInfo);
            sendDownloadBroadcast(downloadInfo);
            //暂停下载不进行通知
        } else if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FAILED) {
            //更新库状态
            DBUtil.Games.updateGame(this, downloadInfo);
            //更新通知
            mNotificationManager.notify(Integer.valueOf(downloadInfo.getGameId()), mNotifysMap.get(downloadInfo.getGameId())
                    .setProgress(100, (int) downloadInfo.getDownloadPercent(), false).setContentText(downloadInfo.getMark()).setOngoing(false).build());

            sendDownloadBroadcast(downloadInfo);
        }
        if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FAILED) {
            GMLog.d(TAG, "onProgress download failed:" + downloadInfo.getMark());
        }
    }

    /**
     * Throws NumberFormatException for a non-numeric id, as every notification call in this
     * service would.
     */
    public void cancelNotify(String gameId){
        mNotificationManager.cancel(Integer.valueOf(gameId));
    }

    /**
     * The action and extra key come from DownloadPre, so receivers register for that action;
     * putExtra needs DownloadInfo to be Parcelable or Serializable.
     */
    private void sendDownloadBroadcast(DownloadInfo downloadInfo) {
        final Intent intent = new Intent();
        intent.putExtra(DownloadPre.INTENT_DOWNLOAD_INFO, downloadInfo);
        intent.setAction(DownloadPre.BROAD_CAST_DOWNLOAD_RECEIVER);
        sendBroadcast(intent);
    }

    /**
     * A tap opens the game-info activity, found by class name at run time, with the game id as an
     * extra. The request code is the game id and FLAG_UPDATE_CURRENT is set, so each game keeps
     * its own PendingIntent with refreshed extras. The small icon is the drawable named "app_icon"
     * in this package, and ongoing stays set until a failure clears it.
     */
    private Notification.Builder buildNotification(DownloadInfo downloadInfo) {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.gm88.game.ui.gameinfo.GameInfoActivity"));
            intent.putExtra("gameId", downloadInfo.getGameId());
        } catch (ClassNotFoundException e) {
            GMLog.e(TAG, "get gameinfo class error,", e);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(downloadInfo.getGameId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", getPackageName()))
                .setContentTitle(downloadInfo.getGameName())
                .setContentText(downloadInfo.getDownloadPercentShow())
                .setProgress(100, (int) downloadInfo.getDownloadPercent(), false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        return builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every notification this app has posted, not only the download ones.
        mNotificationManager.cancelAll();
        GMLog.d(TAG, "downloadService onDestroy...");
    }

    /**
     * Local binder that hands back the service object itself, so DownloadPre's cast works only
     * within the same process.
     */
    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
