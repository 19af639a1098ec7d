/*
 * Runs the app's start-up work from inside a Tinker ApplicationLike. The constructor hands the
 * loader's arguments straight to the base class. onCreate then starts the start-time helper,
 * installs Tinker, sets up the crash handler and initialises ARouter, in that order.
 */
package com.gm88.game;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.utils.AppTimeHelper;
import com.jalravex.utils.CrashHandler;
import com.jalravex.utils.GMLog;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * The application's start-up. SampleApplication (a TinkerApplication) names this class, and
 * Tinker's loader runs it as the real Application code.
 */
public class SampleApplicationLike extends DefaultApplicationLike {
    private static final String TAG = SampleApplicationLike.class.getName();

    /**
     * All six values come from the Tinker loader and go to DefaultApplicationLike unchanged; this
     * class keeps none of them.
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The base class's onCreate runs before any of the set-up below.
        super.onCreate();
        GMLog.d(TAG, "onCreate ....");
        // The real Application instance, which the crash handler and the router both need.
        Application application = getApplication();
        //应用启动时间，统计据此决定记录到文件还是直接上报
        AppTimeHelper.init();
        //热修复
        TinkerInstaller.install(this);
        //崩溃日志：appid 与统计上报(log.app)的 appid 相同；代码中没有签名密钥，故保存到文件
        CrashHandler.getInstance().init(application, "1", "", false);
        //路由
        ARouter.init(application);
    }
}
