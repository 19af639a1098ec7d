package com.gm88.game.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalravex.utils.GMLog;

/**
 * Base of the app's broadcast receivers (login, user info, downloads...). The screens override
 * onReceive; this one only logs what arrived.
 */
public class GMReceiver extends BroadcastReceiver {
    private static final String TAG = GMReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        GMLog.d(TAG, "received " + (intent == null ? null : intent.getAction()));
    }
}
