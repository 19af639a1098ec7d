package com.gm88.game;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Bound service that checks every 10 seconds, while the user is logged in, whether there are new
 * messages, and broadcasts the result.
 */
public class GMService extends Service {
    private static final String TAG = GMService.class.getName();
    private Timer timer;
    private boolean destroyed;
    /**
     * The static handler lets other code send START or STOP. It refers to the most recently
     * constructed service.
     */
    public static Handler handler;
    private MyBinder myBinder;
    public static boolean IsNEW_Msg = false;
    public static boolean IsNEW_Service = false;

    public static final int START = 0;
    public static final int STOP = 1;

    public GMService() {
        myBinder = new MyBinder();
        // Polling starts as soon as the service is constructed, before anything binds.
        startTime();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START:
                        startTime();
                        break;
                    case STOP:
                        stopTime();
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        GMLog.d(TAG, "obBind.....");
        return myBinder;
    }

    private synchronized void startTime() {
        if (destroyed) {
            return;
        }
        // Any running timer is cancelled first, so at most one polling task exists.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        final Timer t = new Timer();
        timer = t;
        // The first run is immediate, then one every 10000 ms, on the timer's own thread rather
        // than the main thread.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (UserCentral.getInstance().isLogin()) {
                    sendMsg();
                } else {
                    Intent intent = new Intent("com.gm88.game.userinfo.message");
                    intent.putExtra("status", false);
                    sendIntentBroadcast(intent);
                    t.cancel();
                    synchronized (GMService.this) {
                        if (timer == t) {
                            timer = null;
                        }
                    }
                }
            }
        }, 0, 10000);
    }

    private synchronized void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void sendMsg() {
        if (UserCentral.getInstance().isLogin()) {
            Map<String, String> params = ULocalUtil.buildParamsWithToken("user.get_tips_count");
            HttpInvoker invoker = new HttpInvoker();
            invoker.postAsync("https://m.gateway.example/gateway/index.php/",
                    params, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String s) {
                    GMLog.d(TAG, s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only a true status with a data object triggers a broadcast. Any other
                        // response is ignored.
                        if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                            if (jsonObject.has("data")) {
                                JSONObject obj = jsonObject.getJSONObject("data");
                                Intent intent = new Intent("com.gm88.game.userinfo.message");
                                // A missing has_new_msg counts as false, in both the static flag
                                // and the broadcast.
                                IsNEW_Msg = obj.has("has_new_msg") ? obj.getBoolean("has_new_msg") : false;
                                intent.putExtra("status", obj.has("has_new_msg") ? obj.getBoolean("has_new_msg") : false);
                                sendIntentBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        GMLog.e(TAG, "user.get_tips_count error:" + e);
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops polling so the timer thread does not outlive the service.
        synchronized (this) {
            destroyed = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public class MyBinder extends Binder {
        public GMService getService() {
            return GMService.this;
        }
    }

    private void sendIntentBroadcast(Intent intent) {
        // Failures are caught so that an exception during a broadcast cannot end the timer thread.
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            GMLog.e(TAG, "sendIntentBroadcast error,", e);
        }
    }
}
