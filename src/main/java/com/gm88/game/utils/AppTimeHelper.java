/*
 * Measures the milliseconds since init() was called and reports whether more than one minute has
 * passed.
 */
package com.gm88.game.utils;

public class AppTimeHelper {
    private static long mAppStartTime = 0L;
    private static long TIME_AUTO = 1000 * 60 * 1; // 1分钟
    private AppTimeHelper() {

    }

    public static void init() {
        mAppStartTime = System.currentTimeMillis();
    }

    public static long getAppRunTime() {
        // Before init() runs, the start time is 0, so this returns the full current epoch time.
        return System.currentTimeMillis() - mAppStartTime;
    }

    public static boolean isAppRunOneMinute() {
        // The test is strict, so exactly 60000 ms still returns false.
        return getAppRunTime() > TIME_AUTO;
    }
}
