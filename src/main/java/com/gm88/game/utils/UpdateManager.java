/*
 * Asks the gateway whether a newer build exists by sending the installed version code in a
 * system.update request. It then parses the JSON reply and, when data.hasNewVersion is true, shows
 * UpdateGameDialog with the download URL and force flag on the main thread. Any parse failure is
 * logged and dropped.
 */
package com.gm88.game.utils;

import android.content.Context;
import android.os.Handler;

import com.gm88.game.views.dialog.UpdateGameDialog;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {

    private static final String TAG = UpdateManager.class.getName();

    /**
     * 检查App是否用更新
     */
    public static void checkUpate(final Context context) {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("system.update");
        // The numeric version code is sent here, not the display version name.
        parameter.put("version", UCommUtil.getVersionCode(context) + "");

        HttpInvoker httpInvoker = new HttpInvoker();

        httpInvoker.getAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "check update result:" + result);
                try {
                    JSONObject json = new JSONObject(result);

                    // Each optional field has a default when absent: status and hasNewVersion
                    // become false, data becomes null and downloadUrl becomes "". A reply of
                    // {"status":true} therefore only logs that data is null.
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        JSONObject data = json.has("data") ? json.getJSONObject("data") : null;
                        if (data != null) {
                            boolean hasNewVersion = data.has("hasNewVersion") ? data.getBoolean("hasNewVersion") : false;
                            if (hasNewVersion) {
                                GMLog.d(TAG, "there is a new version");
                                final String url = data.has("downloadUrl") ? data.getString("downloadUrl") : "";
                                final boolean forceUpdateFlag = data.has("forceUpdate") ? data.getBoolean("forceUpdate") : false;
                                // Posting to a Handler on context.getMainLooper() makes the dialog
                                // get created on the main thread, whichever thread delivers the
                                // response callback.
                                new Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new UpdateGameDialog(context, url, forceUpdateFlag).show();
                                    }
                                });
                            } else {
                                GMLog.d(TAG, "没有新版本");
                            }

                        } else {
                            GMLog.d(TAG, "checkUpate data==null");
                        }

                    } else {
                        GMLog.e(TAG, "查询更新出错：" + (json.has("errortext") ? json.getString("errortext") : ""));
                    }

                } catch (Exception e) {
                    GMLog.e(TAG, "checkUpate error,", e);
                }
            }
        });

    }

}
