/*
 * Boots the app through the Tinker base class, which is handed the application-like delegate and
 * loader class names as strings. onCreate stores the instance in a static field and registers
 * activity lifecycle callbacks that share two pieces of state: a count of started activities and a
 * list of created activities. The count detects the switch between foreground and background,
 * uploading statistics and hiding or showing the home toolbar. The list lets exit() finish every
 * live activity before the process is killed.
 */
package com.gm88.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gm88.game.toolbar.H5ToolBar;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.ArrayList;
import java.util.List;

public class SampleApplication extends TinkerApplication {

    private static final String TAG= SampleApplication.class.getName();
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so zero means no activity of
     * this app is visible.
     */
    public int count = 0; //处于前台的Activity数量
    /**
     * Assigned in onCreate, so both static getters return null before that.
     */
    private static SampleApplication gmApplication;


    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public SampleApplication() {
        super(7, "com.gm88.game.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GMLog.d(TAG,"GmApplication onCreate .... ");
        gmApplication = this;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // The upload runs only when the last visible activity stops: A started (1), B
                // started (2), A stopped (1), B stopped (0) triggers it once, with B passed to the
                // toolbar.
                count--;
                if (count == 0) {
                    //count == 0 表示退到后台
                    //APP退到后台，即处于不可见状态, 上传统计数据
                    GMLog.d(TAG,"onActivityStopped");
                    UStatisticsUtil.upload(SampleApplication.this);
                    H5ToolBar.HomeHide(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so the toolbar is shown only on the 0 to 1
                // transition, not on every start.
                if (count == 0) {
                    //回到前台，显示首页工具栏
                    H5ToolBar.HomeShow(activity);
                }
                count++;
            }
        });

    }

    /**
     * System.exit ends the process right after the finish calls, so nothing queued after exit()
     * runs.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    public static Context getAppContext() {
        return gmApplication;
    }

    public static SampleApplication getGmApplication() {
        return gmApplication;
    }
}
