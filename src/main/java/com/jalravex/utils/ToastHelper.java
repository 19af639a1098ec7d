/*
 * Shows long toasts from any thread. Off the main thread, the call is posted to a Handler on the
 * main looper; on the main thread, the toast is shown directly. The resource overload resolves the
 * string first.
 */
package com.jalravex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具类
 *
 */
public class ToastHelper {

    /**
     * 显示资源文件中Toast
     *
     * @param context
     * @param toastRes
     */
    public static void toast(Context context, int toastRes) {
        String toast = context.getResources().getString(toastRes);
        toast(context, toast);
    }



    /**
     * 显示Toast
     *
     * @param context
     * @param toast   提示
     */
    public static void toast(Context context, String toast) {
        final Looper mainLooper = Looper.getMainLooper();
        final Looper myLooper = Looper.myLooper();
        // Final copies let the anonymous Runnable capture the arguments.
        final Context _context = context;
        final String _toast = toast;
        // Comparing looper identities tells whether this is the UI thread; a thread without a
        // looper gives null and takes the posting path.
        if (mainLooper == myLooper) {
            doShowToast(context, toast);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            doShowToast(_context, _toast);
                        }
                    });
        }
    }

    /**
     * 真正显示提示的方法
     *
     * @param context
     * @param toast
     */
    private static void doShowToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }
}
