// Stand-in for the QQ Connect SDK (not served by any registry here; a sign-in stand-in): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.common.Constants;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * QQ sign-in without QQ: no QQ app runs here, so {@link #login} signs the device in at once. The result
 * is delivered, after login returns, on the main thread through {@link #onActivityResultData} as a
 * login result, so the listener gets {@code onComplete} with a JSONObject of {@code openid} (the same
 * for one app id on one device), a fresh {@code access_token} and {@code expires_in} (seconds).
 */
public class Tencent {

    static final String EXTRA_RESPONSE = "com.tencent.tauth.response";
    static final long EXPIRES_IN = 90L * 24 * 60 * 60;

    private final String mAppId;
    private final Context mContext;
    private String mAccessToken;
    private long mExpiresAt;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    /** A new instance, with no session until its {@link #login} completes. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Whether this instance holds an access token that has not expired. */
    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }

    /**
     * Signs in; the listener hears of it on the main thread after this returns. Every scope asked
     * for is granted, so the scope is not read.
     * @return 0 (the login is under way)
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final Intent data = new Intent();
        try {
            mAccessToken = randomHex(16);
            mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
            JSONObject response = new JSONObject();
            response.put("openid", openId());
            response.put("access_token", mAccessToken);
            response.put("expires_in", EXPIRES_IN);
            data.putExtra(EXTRA_RESPONSE, response.toString());
        } catch (Exception e) {
            mAccessToken = null;
            // No response in the data: onActivityResultData reports the error.
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResultData(Constants.REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
            }
        });
        return 0;
    }

    /** Hands a login result to the listener: onComplete, onCancel, or onError when it carries no response. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(-1, "no login response", null));
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            listener.onError(new UiError(-1, "bad login response", e.toString()));
            return;
        }
        listener.onComplete(json);
    }

    /** 32 upper-case hex digits from the app id and this device, so the same on every login here. */
    private String openId() throws NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = mAppId + "|" + androidId + "|" + Build.FINGERPRINT;
        byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(Charset.forName("UTF-8")));
        return hex(digest);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
