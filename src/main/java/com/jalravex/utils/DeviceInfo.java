package com.jalravex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * Reads device facts from the Android APIs. A value that the device does not give (no telephony,
 * no permission) comes back as "".
 */
public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getName();

    /**
     * The telephony device id (IMEI or MEID), "" when unavailable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            GMLog.w(TAG, "getDeviceId unavailable: " + e);
            return "";
        }
    }

    /**
     * The IMEI (on Android 8+ through getImei, before through the device id), "" when
     * unavailable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
        } catch (Exception e) {
            GMLog.w(TAG, "getIMEI unavailable: " + e);
            return "";
        }
    }

    /**
     * The device model name, e.g. "Pixel 3".
     */
    public static String getDeviceModels() {
        return nonNull(Build.MODEL);
    }

    /**
     * {maker, model, Android release, build display id, SDK level}: index 4 is the SDK level as
     * text.
     */
    public static String[] getDeviceVersionInfo() {
        return new String[]{
                nonNull(Build.MANUFACTURER),
                nonNull(Build.MODEL),
                nonNull(Build.VERSION.RELEASE),
                nonNull(Build.DISPLAY),
                String.valueOf(Build.VERSION.SDK_INT)
        };
    }

    /**
     * The Wi-Fi MAC address as the Wi-Fi service reports it, "" when unavailable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getLocalMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : nonNull(info.getMacAddress());
        } catch (Exception e) {
            GMLog.w(TAG, "getLocalMacAddress unavailable: " + e);
            return "";
        }
    }

    /**
     * The SIM's own phone number (line 1), "" when unavailable. It may carry a country prefix
     * such as "+86".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = getTelephony(context);
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(tm.getLine1Number());
        } catch (Exception e) {
            GMLog.w(TAG, "getPhoneNumber unavailable: " + e);
            return "";
        }
    }

    /**
     * The path of the external storage root.
     */
    @SuppressWarnings("deprecation")
    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static TelephonyManager getTelephony(Context context) {
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
