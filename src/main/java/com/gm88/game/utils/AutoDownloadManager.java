/*
 * Downloads the configured bound game automatically, but only on Wi-Fi. It requests the game's
 * info from the gateway and handles the JSON reply in the async callback, which expects a boolean
 * status and a data object. If the game is not installed, not already recorded as complete and has
 * game_status "1", a download is started through the shared download manager. Any other
 * game_status clears the prompt flag in shared preferences instead. Failures are only logged.
 */
package com.gm88.game.utils;

import android.content.Context;

import com.gm88.game.config.ConfigManager;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_NetworkUtil;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class AutoDownloadManager {

    private static final String TAG = AutoDownloadManager.class.getName();

    //仅在wifi下自动下载绑定的游戏
    public static void tryDownloadBindGame(final Context context) {
        // A connection that is up but not Wi-Fi, such as mobile data, also returns here.
        if (!U_NetworkUtil.isConnected(context) || !U_NetworkUtil.isWifiConnected(context)) {
            GMLog.d(TAG, "no network or is not wifi");
            return;//无网络连接或网络非wifi
        }
        String bindGameId = ConfigManager.getBindGameId(context);
        GMLog.d(TAG, "try to download bindGame....bindGameId:" + bindGameId);
        // "-1" means no bound game is configured.
        if (bindGameId.equals("-1")) {
            return;//未配置绑定游戏
        }
        // Builds the token-carrying base parameters for the "game.info" method, then adds the game
        // id.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("game.info");
        params.put("id", bindGameId);//请求绑定游戏信息
        HttpInvoker invoker = new HttpInvoker();

        invoker.getAsync("https://m.game-portal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "reuslt: " + result);

                try {
                    JSONObject job = new JSONObject(result);
                    boolean status = false;
                    // A missing status field counts as false and leads to the error branch.
                    if (job.has("status")) {
                        status = job.getBoolean("status");
                    }
                    if (status) {
                        job = job.getJSONObject("data");
                        String package_name = "";
                        // A missing package_name leaves it as an empty string, which is then used
                        // in the install and database lookups.
                        if (job.has("package_name")) {
                            package_name = job.getString("package_name");
                        }

                        if (ULocalUtil.ApkIsInstall(context, package_name)) {
                            return;//已安装
                        }

                        DownloadInfo dInfo = DBUtil.Games.getGameByPackagename(context, package_name);
                        // A game the database already records as fully downloaded is not fetched
                        // again; the result of the repeated install check is discarded.
                        if (dInfo.getGameStatus() == DownloadPre.GAME_STATUE_COMPLETE) {
                            ULocalUtil.ApkIsInstall(context, package_name);
                            return;
                        }
                        String game_status = "";
                        if (job.has("game_status")) {
                            game_status = job.getString("game_status");
                        }
                        String down_url = "";
                        String title = "";
                        // Only the exact string "1" starts a download. Any other value, including
                        // an empty one from a missing field, takes the reservation branch.
                        if (game_status.equals("1")) { //开放下载
                            GMLog.d(TAG, "gameStatus: 开放下载。。。");
                            if (job.has("down_url")) {
                                down_url = job.getString("down_url");
                            }
                            if (job.has("title")) {
                                title = job.getString("title");
                            }

                            // Missing down_url, title or image fields are passed on as empty
                            // strings.
                            DownloadInfo dInfo1 = new DownloadInfo();
                            dInfo1.setGameId(bindGameId);
                            dInfo1.setUrl(down_url);
                            dInfo1.setGameName(title);
                            dInfo1.setGameIconUrl(job.has("image") ? job.getString("image") : "");
                            // The statistics event is sent before the download is queued, so it is
                            // counted even if the download later fails.
                            UStatisticsUtil.onEvent(context, "DLGAME_AUTO", bindGameId);

                            DownloadPre.getInstance(context).startDownload(dInfo1);

                        } else { //预约
                            GMLog.d(TAG, "gameStatus: 预约。。。");
                            USharedPreUtil.setIsNeedShowPrompt(context, false);
                        }
                    } else {
                        String errortext = "";
                        if (job.has("errortext")) {
                            errortext = job.getString("errortext");
                        }
                        GMLog.e(TAG, "get game info failed ：" + errortext);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "get game info error, ", e);
                }
            }

            @Override
            public void onNetworkError() {
                // A network failure is only logged and the request is not retried.
                GMLog.w(TAG, "network is wrong !!!");
            }
        });
    }
}
