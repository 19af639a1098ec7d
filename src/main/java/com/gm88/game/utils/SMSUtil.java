/*
 * Sends text messages through the default SmsManager and reports each part's send result to a
 * listener. The constructor registers two receivers on the given context. One listens for the sent
 * action, whose result code drives the listener; the other listens for the delivered action and
 * only logs. The matching PendingIntents are attached to every part that is sent. release()
 * unregisters both receivers and can be called only once, because unregistering a receiver that is
 * not registered throws IllegalArgumentException.
 */
package com.gm88.game.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;

import java.util.List;

public class SMSUtil {
    public final String TAG = this.getClass().getName();
    private Context mContext;
    private PendingIntent sendIntent;
    private PendingIntent backIntent;

    /**
     * May be replaced through setListener or set to null; with null, send results are dropped.
     */
    private SMSSendResultListener listener;
    private BroadcastReceiver sentReceiver;
    private BroadcastReceiver deliveredReceiver;

    public SMSUtil(Context context, SMSSendResultListener listener) {
        this.mContext = context;
        this.listener = listener;
        init();
    }

    public void setListener(SMSSendResultListener listener) {
        this.listener = listener;
    }

    // how to init sms prams
    private void init() {
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Both PendingIntents use request code 0, but their actions differ, so they stay separate
        // intents.
        sendIntent = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
        //register the sent receiver
        mContext.registerReceiver(sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context _context, Intent _intent) {
                // Only RESULT_OK counts as success; every listed error code and any other code
                // calls onSendFailed.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        if(listener != null) {
                            listener.onSendSuccess();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        if(listener != null) {
                            listener.onSendFailed();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        if(listener != null) {
                            listener.onSendFailed();
                        }
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        if(listener != null) {
                            listener.onSendFailed();
                        }
                        break;
                    default:
                        if(listener != null) {
                            listener.onSendFailed();
                        }
                        break;
                }
            }
        }, new IntentFilter(SENT_SMS_ACTION));

        //短信送达注册
        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        backIntent = PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);
        //register the back receiver
        mContext.registerReceiver(deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context _context, Intent _intent) {
                // Delivery is only logged; the listener is never told about it.
                GMLog.d(TAG, "短信已接收");
            }
        }, new IntentFilter(DELIVERED_SMS_ACTION));
    }

    /**
     * Unregisters the two receivers, so that neither the context nor the listener outlives its
     * owner. The owner calls it when it is destroyed.
     */
    public void release() {
        mContext.unregisterReceiver(sentReceiver);
        mContext.unregisterReceiver(deliveredReceiver);
    }

    public void sendSMS(String phoneNumber, int hashCode, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // Each part is sent with the same intents, so a message split into three parts triggers
        // three listener callbacks.
        List<String> divideContents = smsManager.divideMessage(message);
        //逐条发送短信
        for (String text : divideContents) {
            try {
                smsManager.sendTextMessage(phoneNumber, null, text, sendIntent, backIntent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastHelper.toast(mContext, "请打开短信权限");
            }
        }
    }

    public interface SMSSendResultListener {
        void onSendSuccess();
        void onSendFailed();
    }
}
