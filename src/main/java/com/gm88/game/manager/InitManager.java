package com.gm88.game.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.game.GMService;
import com.gm88.game.SampleApplication;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UWebRouter;
import com.gm88.game.utils.UpdateManager;
import com.jalravex.utils.GMLog;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Start-up work of the main screen, run from MainActivity.onCreate.
 */
public class InitManager {
    private static final String TAG = InitManager.class.getName();

    /**
     * Starts the new-message service, runs the bound game's first run, follows a link the main
     * screen was opened with, checks for a new version and reports the customer-service unread state.
     * Pass the main activity: the first run and the link need it.
     */
    public static void initMainActivity(Context context) {
        GMLog.d(TAG, "initMainActivity ....");
        //新消息轮询服务，退出时 MainActivity 停止它
        context.startService(new Intent(context, GMService.class));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            //首次运行：绑定游戏
            ULocalUtil.checkAppFirstRun(activity);
            //外部链接
            UWebRouter.handler(activity, activity.getIntent());
        }
        //检查更新
        UpdateManager.checkUpate(context);
        addServiceListener(true);
    }

    /**
     * 客服未读消息监听. The customer-service SDK here offers no unread-count observer (the code only
     * reads Unicorn.getUnreadCount()), so adding reports the current unread state once through the
     * com.gm88.game.userinfo.service broadcast, and removing has nothing to release.
     */
    public static void addServiceListener(boolean add) {
        if (add) {
            Intent intent = new Intent("com.gm88.game.userinfo.service");
            intent.putExtra("status", Unicorn.getUnreadCount() > 0);
            SampleApplication.getAppContext().sendBroadcast(intent);
        }
    }
}
