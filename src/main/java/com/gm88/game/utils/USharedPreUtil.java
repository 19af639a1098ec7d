/*
 * Persists a set of boolean app flags in the private SharedPreferences file named by
 * SHARED_FILE_NAME, with one getter/setter pair per key. Every method reopens the file from the
 * given Context rather than caching it, so callers may pass any Context and need no call order. A
 * value stored by a setter is what the matching getter returns on its next read. Getters fall back
 * to a per-key default when the key was never written.
 */
package com.gm88.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class USharedPreUtil {

    private static final String TAG = USharedPreUtil.class.getName();
    /**
     * All pairs read and write this one preferences file, so renaming it orphans every flag
     * already stored on devices.
     */
    private static final String SHARED_FILE_NAME = "gmConfig";

    /**
     * Unlike most keys here, this one defaults to true when absent, so a fresh install reads as
     * first run until setAppIsFirstRun(false) is stored.
     */
    private static final String KEY_IS_APP_FIRST_RUN = "isFirstRun";
    /**
     * 是否自动下载或运行
     */
    private static final String KEY_IS_NEED_AUTO_DOWNLOAD_OR_RUN = "isNeedAutoDownloadOrRun";
    /**
     * 是否绑定了游戏H5
     */
    private static final String KEY_IS_BIND_GAME_H5 = "isBindGameH5";
    /**
     * 在运行H5时是否需要重启APP
     */
    private static final String KEY_IS_RUN_H5_RESTAT_APP = "isRunH5RestartApp";
    /**
     * 是否需要弹出提示：如：重启提示
     */
    private static final String KEY_IS_NEED_SHOW_PROMPT = "isNeedShowPrompt";
    /**
     * 检查老的用户目录文件
     */
    private static final String KEY_HAS_CHECK_OLD_USERFILE = "hasCheckOldUserFile";
    /**
     * 绑定的服务器推荐SID是否有用
     */
    private static final String KEY_IS_BIND_SID_USEFUL = "isBindSidUseful";


    public static boolean getHasCheckOldUserFile(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, which keeps the file readable only by this app.
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        return sp.getBoolean(KEY_HAS_CHECK_OLD_USERFILE, false);
    }

    public static void setHasCheckOldUserFile(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_HAS_CHECK_OLD_USERFILE, flag);
        // commit() writes to disk synchronously on the calling thread and returns a success flag
        // that is ignored here; every setter below follows the same pattern.
        editor.commit();
    }

    public static boolean getAppIsFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        // Returns true when the key is absent, for example after app data is cleared.
        return sp.getBoolean(KEY_IS_APP_FIRST_RUN, true);
    }

    public static void setAppIsFirstRun(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_APP_FIRST_RUN, flag);
        editor.commit();
    }

    public static boolean isNeedAutoDownloadOrRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        return sp.getBoolean(KEY_IS_NEED_AUTO_DOWNLOAD_OR_RUN, false);
    }

    public static void setIsNeedAutoDownloadOrRun(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_NEED_AUTO_DOWNLOAD_OR_RUN, flag);
        editor.commit();
    }

    public static boolean isBindGameH5(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        return sp.getBoolean(KEY_IS_BIND_GAME_H5, false);
    }

    public static void setIsBindGameH5(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_BIND_GAME_H5, flag);
        editor.commit();
    }

    public static boolean isNeedShowPrompt(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        return sp.getBoolean(KEY_IS_NEED_SHOW_PROMPT, false);
    }

    public static void setIsNeedShowPrompt(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_NEED_SHOW_PROMPT, flag);
        editor.commit();
    }

    /**
     * Defaults to true, so the bound SID counts as useful until something explicitly stores false.
     */
    public static boolean isBindSidUseful(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        return sp.getBoolean(KEY_IS_BIND_SID_USEFUL, true);
    }

    public static void setIsBindSidUseful(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_BIND_SID_USEFUL, flag);
        editor.commit();
    }
}
