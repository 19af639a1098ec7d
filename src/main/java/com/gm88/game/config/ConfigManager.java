package com.gm88.game.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gm88.game.SampleApplication;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's switches, from two places:
 * <ul>
 * <li>What a build carries, in the application's &lt;meta-data&gt; of the manifest: the bound
 * (channel) game GM_BIND_GAME_ID, the channel id GM_BIND_AID, a bound session id GM_BIND_SID,
 * and the QQ app id QQ_APPID. A bound value that is not there reads "-1".</li>
 * <li>What the server's system.config answers ({@code new_game_id}, {@code open_gift}, the
 * fields of EtyConfigInfo): the answer is saved and read back. The config is fetched once per
 * application start; the gift switch is read once per start, so a change takes effect at the next
 * start. Until a first answer arrives the gift tab is shown and there is no new game.</li>
 * </ul>
 */
public class ConfigManager {
    private static final String TAG = ConfigManager.class.getName();

    private static final String META_BIND_GAME_ID = "GM_BIND_GAME_ID";
    private static final String META_BIND_AID = "GM_BIND_AID";
    private static final String META_BIND_SID = "GM_BIND_SID";
    private static final String META_QQ_APPID = "QQ_APPID";

    private static final String UNSET = "-1";

    private static final String PREFS_NAME = "gmServerConfig";
    private static final String KEY_NEW_GAME_ID = "new_game_id";
    private static final String KEY_OPEN_GIFT = "open_gift";

    /** the application the server config was fetched and the gift switch read for */
    private static Context sConfigContext;
    private static boolean sGiftShow = true;

    /** name of the bound game, known once its page has loaded */
    private static String sBindGameName = "";

    public static String getBindGameId(Context context) {
        return getMeta(context, META_BIND_GAME_ID, UNSET);
    }

    public static String getBindAid(Context context) {
        return getMeta(context, META_BIND_AID, UNSET);
    }

    public static String getBindSessionId(Context context) {
        return getMeta(context, META_BIND_SID, UNSET);
    }

    public static String getBindGameName() {
        return sBindGameName;
    }

    public static void setBindGameName(String name) {
        sBindGameName = name == null ? "" : name;
    }

    /**
     * The app id for QQ sign-in, "" when the build carries none.
     */
    public static String getTencentAppid() {
        return getMeta(SampleApplication.getAppContext(), META_QQ_APPID, "");
    }

    /**
     * The game of the home page's "new game" entry, as the server last said; "" before any answer.
     */
    public static String getNewGameId() {
        Context context = SampleApplication.getAppContext();
        if (context == null) {
            return "";
        }
        loadServerConfig(context);
        return prefs(context).getString(KEY_NEW_GAME_ID, "");
    }

    /**
     * Whether the gift tab and the gift entries are shown. It stays the same during one start of
     * the app, because the main screen lays out its tabs by it.
     */
    public static boolean isGiftShow() {
        Context context = SampleApplication.getAppContext();
        if (context == null) {
            return true;
        }
        loadServerConfig(context);
        return sGiftShow;
    }

    /**
     * Once per application: reads the saved gift switch and asks the server for the config.
     */
    private static synchronized void loadServerConfig(final Context context) {
        if (sConfigContext == context) {
            return;
        }
        sConfigContext = context;
        sGiftShow = prefs(context).getBoolean(KEY_OPEN_GIFT, true);

        Map<String, String> params = ULocalUtil.buildParamsWithToken("system.config");
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.optBoolean("status", false) || json.optJSONObject("data") == null) {
                        GMLog.w(TAG, "system.config failed: " + json.optString("errortext"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    SharedPreferences.Editor editor = prefs(context).edit();
                    if (data.has(KEY_NEW_GAME_ID)) {
                        editor.putString(KEY_NEW_GAME_ID, data.getString(KEY_NEW_GAME_ID));
                    }
                    if (data.has(KEY_OPEN_GIFT)) {
                        editor.putBoolean(KEY_OPEN_GIFT, data.getBoolean(KEY_OPEN_GIFT));
                    }
                    editor.apply();
                } catch (Exception e) {
                    GMLog.e(TAG, "system.config answer not read,", e);
                }
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A value of the application's meta-data as text, or the default when it is absent.
     */
    private static String getMeta(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            if (value == null || String.valueOf(value).trim().length() == 0) {
                return defValue;
            }
            return String.valueOf(value).trim();
        } catch (PackageManager.NameNotFoundException e) {
            GMLog.e(TAG, "meta-data not read,", e);
            return defValue;
        }
    }
}
