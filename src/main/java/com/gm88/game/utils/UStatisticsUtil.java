/*
 * Records analytics events either by posting each one straight to the gateway or by appending it
 * as a JSON line to a local file that a one-minute timer uploads in bulk. onEvent picks the route.
 * The file route starts the shared Timer on first use, and upload sends the whole file, deleting
 * it and cancelling the timer on a true status. While an upload is in flight, mFlagIsUploaing
 * diverts new events into listTmp, which is appended to the file once the response arrives.
 */
package com.gm88.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gm88.game.SampleApplication;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.ui.user.UserCentral;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DeviceUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UStatisticsUtil {
    public static final String TAG = UStatisticsUtil.class.getName();
    /**
     * This is the log file name under the app's files dir plus /guaimao/. upload and delFile build
     * the path from it, while writeLogToFile spells the same name out literally, so both must
     * change together.
     */
    private static final String fileName = "UStatistics.txt";
    private static Timer timer = null;
    /**
     * Timer delay and interval in milliseconds: 1 * 60 * 1000 = 60000, so the first upload runs
     * one minute after the timer is created and then once a minute.
     */
    private static long period = 1 * 60 * 1000;
    private static boolean mFlagIsUploaing = false; //上传吧记录到临时文件

    /**
     * Holds events buffered while an upload runs; it is null when nothing is buffered and is
     * created lazily by writeLogToTemp.
     */
    private static List<JSONObject> listTmp = null;

    /**
     * The shorter overloads fill in an empty note, zero duration and isFile true, so by default
     * events take the file route.
     */
    public static void onEvent(final Context context, String spot) {
        onEvent(context, spot, "", 0, true);
    }

    public static void onEvent(final Context context, String spot, long duration) {
        onEvent(context, spot, "", duration, true);
    }

    public static void onEvent(final Context context, String spot, Boolean isFile) {
        onEvent(context, spot, "", 0, isFile);
    }

    public static void onEvent(final Context context, String spot, long duration, Boolean isFile) {
        onEvent(context, spot, "", duration, isFile);
    }


    public static void onEvent(final Context context, String spot, String note) {
        onEvent(context, spot, note, 0, true);
    }

    public static void onEvent(final Context context, String spot, String note, long duration) {
        onEvent(context, spot, note, duration, true);
    }

    public static void onEvent(final Context context, String spot,
                               String note, long duration, Boolean isFile) {
        // The file route is used only when isFile is true and AppTimeHelper.isAppRunOneMinute()
        // also returns true; in every other case the event is posted at once.
        if (isFile && AppTimeHelper.isAppRunOneMinute()) {
            onEventFile(context, spot, note, duration);
        } else {
            onEventNet(context, spot, note, duration);
        }

    }

    /**
     * Sends one event immediately as a log.app request; the response is only logged, and nothing
     * retries a failed post.
     */
    private static void onEventNet(final Context context, String spot, String note, long duration) {

        Map<String, String> params = ULocalUtil.buildParamsWithToken("log.app");
        params.put("appid", "1");
        params.put("device_no", DeviceInfo.getDeviceId(context));

        if (!UCommUtil.isStrEmpty(ConfigManager.getBindGameId(context))) {
            params.put("game_id", ConfigManager.getBindGameId(context));
        }

        if (!TextUtils.isEmpty(ConfigManager.getBindAid(context))) {
            params.put("promote", ConfigManager.getBindAid(context));
        }

        params.put("spot", spot);
        params.put("note", note);
        params.put("guid", ULocalUtil.getGuid(context));
        params.put("duration", String.valueOf(duration));

        String ts = "" + (System.currentTimeMillis() / 1000);
        String nonce = UCommUtil.getRandomStr(10);

        params.put("ts", ts);
        params.put("nonce", nonce);
        params.put("imei", DeviceInfo.getIMEI(context));
        params.put("version", UCommUtil.getVersionName(context));
        // The signature is md5(md5("ts=<ts>&nonce=<nonce>")), where ts is whole seconds (1234567
        // ms gives "1234") and nonce is a fresh 10-character random string.
        params.put("sign", UCommUtil.md5(UCommUtil.md5("ts=" + ts + "&nonce=" + nonce)));
        UCommUtil.testMapInfo(params);
        new HttpInvoker().postAsync("https://gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "onEvent result:" + result);

            }
        });

    }

    private static void onEventFile(final Context context, String spot, String note, long duration) {
        // The first file-route event creates the timer, and that event's Context is used for every
        // later upload. After delFile cancels the timer and sets it to null, the next file event
        // starts a new one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    upload(context);
                }
            }, period, period);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (UserCentral.getInstance().isLogin()) {
                jsonObject.put("token", UserCentral.getInstance().getUserInfo().getToken());
            } else {
                jsonObject.put("token", "");
            }

            if (!TextUtils.isEmpty(ConfigManager.getBindAid(context))) {
                jsonObject.put("promote", ConfigManager.getBindAid(context));
            }

            if (!UCommUtil.isStrEmpty(ConfigManager.getBindGameId(context))) {
                jsonObject.put("game_id", ConfigManager.getBindGameId(context));
            }
            jsonObject.put("spot", spot);
            jsonObject.put("note", note);

            jsonObject.put("guid", ULocalUtil.getGuid(context));
            jsonObject.put("duration", String.valueOf(duration));
            String ts = "" + (System.currentTimeMillis() / 1000);
            jsonObject.put("ts", ts);


            // While an upload is in flight, new lines go to memory instead, so the file is not
            // appended to while it is being uploaded.
            if (mFlagIsUploaing) {
                writeLogToTemp(jsonObject);
            } else {
                writeLogToFile(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private static void writeLogToTemp(JSONObject data) {
        if (listTmp == null) {
            listTmp = new ArrayList<>();
        }

        if (data != null) {
            listTmp.add(data);
        }
    }

    /**
     * This is called only from the upload response. writeLogToFile builds the text from the list
     * on this thread before handing the write to a background thread, so resetting listTmp
     * afterwards loses nothing.
     */
    private static void writeTempToFile() {
        writeLogToFile(listTmp);
        // entries are now in the file; drop them so they are not written again
        listTmp = null;
    }

    private static void writeLogToFile(JSONObject jsonObject) {
        writeLogToFile(jsonObject.toString() + "\n");
    }

    private static void writeLogToFile(List<JSONObject> list) {
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (JSONObject data : list) {
                // Each event becomes one line of JSON, so the file can keep growing by appends
                // without being rewritten.
                sb.append(data.toString()).append("\n");
            }
            writeLogToFile(sb.toString());
        }
    }

    private static void writeLogToFile(final String log) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is written unless U_DeviceUtil.isExternalStorageReadable() returns
                    // true; otherwise the line is silently dropped.
                    if (U_DeviceUtil.isExternalStorageReadable()) {
                        FileOutputStream outFileStream = null;
                        final File dir = new File(SampleApplication.getAppContext().getFilesDir().getCanonicalPath() + "/guaimao/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        outFileStream = new FileOutputStream(SampleApplication.getAppContext().getFilesDir().getCanonicalPath() + "/guaimao/UStatistics.txt", true);
                        try {
                            outFileStream.write(log.getBytes());
                        } finally {
                            outFileStream.close();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * 上传文件
     */
    public static void upload(final Context context) {

        try {
            File dir = new File(SampleApplication.getAppContext().getFilesDir().getCanonicalPath() + "/guaimao/" + fileName);
            // With no log file present, upload does nothing and leaves the flag and the timer as
            // they are, so the timer keeps firing each minute.
            if (dir.exists()) {
                String file_md5 = UCommUtil.getFileMD5(dir);
                Map<String, String> params = ULocalUtil.buildParamsWithToken("log.file");
                params.put("appid", "1");
                params.put("device_no", DeviceInfo.getDeviceId(context));

                if (!TextUtils.isEmpty(ConfigManager.getBindAid(context))) {
                    params.put("promote", ConfigManager.getBindAid(context));
                }

                String time = "" + (System.currentTimeMillis() / 1000);
                String nonce = UCommUtil.getRandomStr(10);
                params.put("nonce", nonce);
                params.put("ts", time);
                params.put("file_md5", file_md5);
                params.put("version", UCommUtil.getVersionName(context));

                // This signature also covers the file's MD5,
                // md5(md5("ts=<time>&nonce=<nonce>&fmd5=<file_md5>")), which ties the request to
                // the exact file content.
                params.put("sign", UCommUtil.md5(UCommUtil.md5("ts=" + time + "&nonce=" + nonce + "&fmd5=" + file_md5)));

                // The flag is set just before the request so that events raised during the upload
                // are buffered in listTmp; the response callback clears it.
                mFlagIsUploaing = true;
                new HttpInvoker().upload("https://gateway.example/gateway/index.php/", params, dir.getAbsolutePath(), new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {

                        GMLog.d(TAG, "上传文件返回情况：" + result);
                        mFlagIsUploaing = false;

                        // An empty result keeps the log file for the next timer tick but still
                        // flushes the buffered events into it.
                        if (TextUtils.isEmpty(result)) {
                            GMLog.w(TAG, "upload result is null !!!");

                            writeTempToFile();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                Boolean status = false;
                                if (jsonObject.has("status")) {
                                    status = jsonObject.getBoolean("status");
                                }

                                // Only an explicit status of true deletes the file. A missing or
                                // false status keeps it, so its lines are sent again, together
                                // with later events, on the next upload.
                                if (status) {
                                    delFile();
                                }

                            } catch (Exception e) {
                                GMLog.e(TAG, "上传文件失败：" + e);
                            } finally {
                                // In the success case this runs after delFile. delFile removes the
                                // file synchronously and writeLogToFile appends on a new thread,
                                // so the buffered events start a fresh file instead of being
                                // deleted.
                                writeTempToFile();
                            }

                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void delFile() {
        try {
            if (U_DeviceUtil.isExternalStorageReadable()) {

                final File dir = new File(SampleApplication.getAppContext().getFilesDir().getCanonicalPath() + "/guaimao/" + fileName);
                dir.delete();
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
