/*
 * Runs QQ login through the Tencent SDK inside a nearly invisible activity, then exchanges the
 * SDK's result for an account session on the game server. onCreate shrinks the window and starts
 * the login, and the SDK reports back through mQQLoginListener. onActivityResult must forward
 * REQUEST_LOGIN results to the SDK, or that listener never fires. A completed login posts the open
 * data to the gateway; on success the user is stored in UserCentral, a login broadcast and
 * statistics are sent, and the token is returned as the activity result. Every path ends with
 * finish().
 */
package com.gm88.game.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.statistics.StaticContract;
import com.gm88.game.statistics.StaticInfoKeys;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/gm88/login_qq")
public class LoginQQActivity extends Activity {

    private static final String TAG = LoginQQActivity.class.getName();
    private Tencent mTencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局为大小为一个像素
        Window window = getWindow();
        // A 1x1 window pinned to the top-left corner keeps this activity practically invisible
        // while it only hosts the SDK login flow.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        UStatisticsUtil.onEvent(this,"QQ_CLICK");

        mTencent = Tencent.createInstance(ConfigManager.getTencentAppid(),getApplicationContext());
        // With a session that is still valid, the activity closes at once without setting a
        // result, so the caller gets RESULT_CANCELED and no token.
        if (!mTencent.isSessionValid()) {

            mTencent.login(this, "all", mQQLoginListener);
        } else {
            finish();
        }
    }

    /**
     * Both login() and onActivityResult() use this listener. Errors and cancels only log and
     * close, so no result is set.
     */
    IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The SDK's completion object is cast to JSONObject and passed on unchanged, to be
            // sent as open_data.
            startLoginVerifyByQQ((JSONObject) o);
        }

        @Override
        public void onError(UiError uiError) {
            GMLog.e(TAG, "QQ登录失败："+uiError.errorDetail + uiError.errorMessage + uiError.errorCode);
            finish();
        }

        @Override
        public void onCancel() {
            GMLog.e(TAG, "QQ登录取消");
            finish();
        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request code is handed to the SDK; without this forwarding the listener
        // would never be called.
        if(requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 开始第三方登录验证
     */
    public void startLoginVerifyByQQ(JSONObject openData) {

        GMLog.d(TAG,"start to verify qq login ...");
        // Request body for the gateway: action and open_code are fixed, open_data is the SDK JSON
        // turned into text with toString(), and guid comes from ULocalUtil.
        final Map<String,String> paramMap = new HashMap<>();
        paramMap.put("action", "user.connect");
        paramMap.put("open_code", "qq");
        paramMap.put("open_data",openData.toString());
        paramMap.put("guid",ULocalUtil.getGuid(this));
        UCommUtil.testMapInfo(paramMap);
        new HttpInvoker().postAsync("https://m.gateway-host.example/gateway/index.php/", paramMap, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response_json) {
                GMLog.d(TAG,"login result received");
                boolean status = false;
                String errorText = "";
                try {
                    JSONObject jo = new JSONObject(response_json);
                    // A missing status key counts as failure, just like a false value.
                    status = jo.has("status")?jo.getBoolean("status"):false;
                    if(status){
                        // User info must be stored before the lines below, which read uid and
                        // token back through UserCentral.
                        UserCentral.getInstance().setUserInfo(jo.has("data")?jo.getJSONObject("data"):null);
                        sendBroadcast(new Intent("com.gm88.game.login.succ"));

                        UStatisticsUtil.onEvent(LoginQQActivity.this, "LOGIN_SUCC_QQ");
                        Map<String, Object> paramsFireBaseMap = new HashMap<>();
                        paramsFireBaseMap.put(StaticInfoKeys.ACCOUNT_ID, UserCentral.getInstance().getUserInfo().getUid());
                        StaticContract.getInstance().login(paramsFireBaseMap);
                        StaticContract.getInstance().userInfo(UserCentral.getInstance().getUserInfo());

                        Intent data = new Intent();
                        data.putExtra("token", UserCentral.getInstance().getUserInfo().getToken());
                        // Only this success branch sets a result; every other outcome ends with
                        // the default canceled result.
                        setResult(Activity.RESULT_OK,data);
                    }else{
                        // With no errortext key, the toast shows an empty string.
                        errorText = jo.has("errortext")?jo.getString("errortext"):"";
                        GMLog.d(TAG,"login failed："+errorText);
                        ToastHelper.toast(LoginQQActivity.this,errorText);
                        UStatisticsUtil.onEvent(LoginQQActivity.this, "LOGIN_FAILED_QQ");
                    }
                } catch (Exception e) {
                    GMLog.d(TAG,"doLogin error,",e);
                    UStatisticsUtil.onEvent(LoginQQActivity.this, "LOGIN_FAILED_QQ");
                }finally {
                    // Closes the activity after every response, whatever the outcome.
                    finish();
                }
            }
        });
    }

}
