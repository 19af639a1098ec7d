/*
 * Fills one JSON object from PackageManager and Build and passes its text to UStatisticsUtil.
 * Without a context, or after any failure, nothing is sent and the cause is only logged.
 */
package com.gm88.game.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.gm88.game.SampleApplication;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMEvent;
import com.jalravex.utils.GMLog;

import org.json.JSONObject;

/**
 * On the first run, reports this install (app version, install time, installer, device model and
 * Android version) as the statistics event INIT.
 */
public class AppInfoCollect {
    private static final String TAG = AppInfoCollect.class.getName();

    public static void gatherAppinfo() {
        Context context = SampleApplication.getAppContext();
        if (context == null) {
            GMLog.w(TAG, "no app context, app info not gathered");
            return;
        }
        try {
            // Flags 0 asks only for the basic package fields; an unknown package throws and ends
            // in the catch below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("version_name", info.versionName == null ? "" : info.versionName);
            json.put("version_code", info.versionCode);
            // firstInstallTime is in milliseconds, so dividing by 1000 sends whole seconds:
            // 12345678 becomes 12345.
            json.put("first_install", info.firstInstallTime / 1000);
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // The installer is null when the system records none, hence the fallback to an empty
            // string.
            json.put("installer", installer == null ? "" : installer);
            json.put("model", Build.MODEL == null ? "" : Build.MODEL);
            json.put("os", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            UStatisticsUtil.onEvent(context, GMEvent.EVENT_INIT, json.toString());
        } catch (Exception e) {
            GMLog.e(TAG, "gather app info error,", e);
        }
    }
}
