package com.jalravex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * Device checks: SIM card, external storage, and a log line of the device model.
 */
public class U_DeviceUtil {
    private static final String TAG = U_DeviceUtil.class.getName();

    /**
     * Logs the maker, model and Android version of the device.
     */
    public static void getDeviceModels() {
        GMLog.d(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")");
    }

    /**
     * True when the telephony service reports a SIM card that is present (any state other than
     * absent or unknown).
     */
    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * True when the external storage is mounted (read-write or read-only).
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
