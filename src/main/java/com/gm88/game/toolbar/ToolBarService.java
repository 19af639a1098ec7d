package com.gm88.game.toolbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.gm88.game.activitys.H5GamesActivity;
import com.jalravex.utils.GMLog;

/**
 * Owns the floating game toolbar while it is on screen. H5ToolBar and FloatWindowView send one of
 * the actions below as a broadcast; the receiver runs the matching H5ToolBar step on the main
 * thread, so timer threads never touch the views themselves.
 */
public class ToolBarService extends Service {

    private static final String TAG = ToolBarService.class.getName();

    public static final String SHOWTOOLBAR = "com.gm88.game.toolbar.SHOWTOOLBAR";
    public static final String HIDETOOLBAR = "com.gm88.game.toolbar.HIDETOOLBAR";
    // Sent every millisecond while the toolbar slides to the nearer screen edge.
    public static final String UPDATATOOLBAR = "com.gm88.game.toolbar.UPDATATOOLBAR";
    public static final String SHOWCLOSETOOLBAR = "com.gm88.game.toolbar.SHOWCLOSETOOLBAR";
    public static final String HIDECLOSETOOLBAR = "com.gm88.game.toolbar.HIDECLOSETOOLBAR";
    public static final String SETGAMEICON = "com.gm88.game.toolbar.SETGAMEICON";
    public static final String TOOLBARHIDETXT = "com.gm88.game.toolbar.TOOLBARHIDETXT";
    // A tap on the toolbar: back to the H5 game, or to the installed game app.
    public static final String STARTH5GAME = "com.gm88.game.toolbar.STARTH5GAME";
    public static final String STARTSDK = "com.gm88.game.toolbar.STARTSDK";

    private BroadcastReceiver mReceiver;

    /**
     * Starting an already running service only delivers another start, so this is safe to call
     * before every broadcast.
     */
    public static void startToolBarService(Context context) {
        context.startService(new Intent(context, ToolBarService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    handleAction(intent.getAction());
                } catch (RuntimeException e) {
                    // Adding an overlay window fails without the overlay permission; that must
                    // not take the app down.
                    GMLog.e(TAG, "toolbar action failed: " + intent.getAction(), e);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOWTOOLBAR);
        filter.addAction(HIDETOOLBAR);
        filter.addAction(UPDATATOOLBAR);
        filter.addAction(SHOWCLOSETOOLBAR);
        filter.addAction(HIDECLOSETOOLBAR);
        filter.addAction(SETGAMEICON);
        filter.addAction(TOOLBARHIDETXT);
        filter.addAction(STARTH5GAME);
        filter.addAction(STARTSDK);
        registerReceiver(mReceiver, filter);
    }

    private void handleAction(String action) {
        if (SHOWTOOLBAR.equals(action)) {
            H5ToolBar.showTooBar(this);
        } else if (HIDETOOLBAR.equals(action)) {
            // Stops a slide in progress before the window goes away.
            H5ToolBar.cancelToside();
            H5ToolBar.hideToolbar(this);
            H5ToolBar.hideCloseView();
        } else if (UPDATATOOLBAR.equals(action)) {
            H5ToolBar.toolbarAction();
        } else if (SHOWCLOSETOOLBAR.equals(action)) {
            H5ToolBar.showCloseView();
        } else if (HIDECLOSETOOLBAR.equals(action)) {
            H5ToolBar.hideCloseView();
        } else if (SETGAMEICON.equals(action)) {
            H5ToolBar.setGameIcon();
        } else if (TOOLBARHIDETXT.equals(action)) {
            H5ToolBar.startTimerHideTxt();
        } else if (STARTH5GAME.equals(action)) {
            // startH5Game hides the toolbar itself.
            H5GamesActivity.startH5Game(this, H5ToolBar.gameUrl, H5ToolBar.gameIcon, null);
        } else if (STARTSDK.equals(action)) {
            startSdkGame();
        }
    }

    private void startSdkGame() {
        String packageName = H5ToolBar.gamePackage;
        Intent launch = TextUtils.isEmpty(packageName) ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            GMLog.w(TAG, "game not installed: " + packageName);
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
        H5ToolBar.hide(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        H5ToolBar.cancelToside();
        H5ToolBar.hideToolbar(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
