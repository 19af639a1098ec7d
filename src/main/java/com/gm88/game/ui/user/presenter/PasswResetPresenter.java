/*
 * Backs the forgotten-password screen. startLoad tries to prefill the phone number from the SIM
 * and immediately requests a reset code. startGetSmsCode posts user.send_captcha with type
 * forgetpass, and startPasswReset validates the inputs and posts user.forgetpass. A successful
 * reset also logs the user in: the reply's data is stored in UserCentral, statistics record a
 * login, and the login-success broadcast is sent. Replies are JSON objects whose boolean status
 * picks the branch.
 */
package com.gm88.game.ui.user.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.statistics.StaticContract;
import com.gm88.game.statistics.StaticInfoKeys;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.ForgetPasswActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DeviceUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswResetPresenter implements BasePresenter {

    private static final String TAG = PasswResetPresenter.class.getName();

    private ForgetPasswActivity mView;

    public PasswResetPresenter(ForgetPasswActivity view){
        mView = view;
    }

    @Override
    public void startLoad(Object... params) {
        // Without a SIM card, or when no number can be read, nothing happens and the phone field
        // is left for the user.
        if(U_DeviceUtil.hasSimCard(mView)){
            String phoneNum = DeviceInfo.getPhoneNumber(mView);

            if(!TextUtils.isEmpty(phoneNum)){
                // A 14-character number has its first three characters dropped through
                // substring(3,14), leaving 11. Only an 11-character result is used; any other
                // length is ignored.
                if(phoneNum.length() == 14){
                    phoneNum = phoneNum.substring(3,14);
                }
                if(phoneNum.length() == 11){
                    mView.setPhoneNum(phoneNum);
                    // The code request fires automatically, so opening the screen with a readable
                    // number sends an SMS without any tap.
                    startGetSmsCode(phoneNum);
                }

            }
        }
    }

    @Override
    public void updateLoad(Object... params) {

    }


    /**
     * Validates the phone number, then requests a reset code. On success the view's countdown
     * starts with the reply's firstNum, or an empty string when it is missing.
     */
    public void startGetSmsCode(String phone){

        if(UCommUtil.isStrEmpty(phone)){
            GMLog.d(TAG,"phone is null or empty ...");
            ToastHelper.toast(mView,"请输入手机号");
            return;
        }

        if(!UCommUtil.isPhone(phone)){
            GMLog.d(TAG,"phone number is wrong ...");
            ToastHelper.toast(mView,"请输入正确的手机号");
            return;
        }


        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("action","user.send_captcha");
        // The type forgetpass sets this request apart from the type login request sent for SMS
        // login.
        parameter.put("type", "forgetpass");
        parameter.put("phone_mob", phone);

        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync("https://m.gateway.example/gateway/index.php/", parameter,
                new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG, "get sms code result:" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A reply without a status key is treated as a failure.
                            boolean status = json.has("status") ? json.getBoolean("status") : false;
                            if (status) {

                                JSONObject data = json.has("data")?json.getJSONObject("data"):null;
                                String firstNum = "";
                                if(data != null) {
                                    firstNum  = data.has("firstNum")?data.getString("firstNum"):"";
                                }
                                GMLog.d(TAG,"send sms code succ !!!");
                                ToastHelper.toast(mView, "验证码已发送，请注意查收");
                                mView.startSmsCodeCount(firstNum);
                            } else {
                                GMLog.d(TAG,
                                        "user.send_captcha failed："
                                                + (json.has("errortext")?json.getString("errortext"):""));
                                ToastHelper.toast(mView,
                                        json.has("errortext")?json.getString("errortext"):"");

                            }
                        } catch (Exception ex) {
                            GMLog.e(TAG, "请求异常", ex);
                            ToastHelper.toast(mView, "请求异常");
                        }
                    }
                });
    }

    /**
     * The checks run in field order and stop at the first failure with a toast: phone present,
     * phone valid, code present, password present, then password length 6 to 14 inclusive.
     */
    public void startPasswReset(String phone , String smsCode , String passw){

        if(UCommUtil.isStrEmpty(phone)){
            ToastHelper.toast(mView,"请输入手机号");
            return;
        }
        if(!UCommUtil.isPhone(phone)){
            ToastHelper.toast(mView,"请输入正确的手机号");
            return;
        }

        if(UCommUtil.isStrEmpty(smsCode)){
            ToastHelper.toast(mView,"请输入验证码");
            return;
        }

        if(UCommUtil.isStrEmpty(passw)){
            ToastHelper.toast(mView,"请输入密码");
            return;
        }

        if(passw.length()<6 || passw.length()>14){
            ToastHelper.toast(mView,"请输入6-14位密码");
            return;
        }



        // buildParams supplies the base map for the user.forgetpass action; the form fields are
        // added to it below.
        Map<String, String> parameter = ULocalUtil.buildParams("user.forgetpass");

        parameter.put("phone_mob", phone);
        parameter.put("captcha", smsCode);
        parameter.put("password", passw);
        parameter.put("guid", ULocalUtil.getGuid(mView));

        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync("https://m.gateway.example/gateway/index.php/", parameter,
                new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,"login result"+result);
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean status = false;
                            if (json.has("status"))
                                status = json.getBoolean("status");

                            if (status) {
                                // Stores the reply's data, or null when absent. The uid read for
                                // statistics below comes back out of UserCentral.
                                UserCentral.getInstance().setUserInfo(json.has("data")?json.getJSONObject("data"):null);

                                UStatisticsUtil.onEvent(mView, "LOGIN_SUCC");

                                ToastHelper.toast(mView,"密码修改成功");
                                // passwResetSucc runs before the statistics calls and the
                                // broadcast. An exception thrown after it reaches the catch, which
                                // then also calls passwResetFailed.
                                mView.passwResetSucc();

                                Map<String, Object> param = new HashMap<>();
                                param.put(StaticInfoKeys.ACCOUNT_ID,UserCentral.getInstance().getUserInfo().getUid() );
                                StaticContract.getInstance().login(param);
                                StaticContract.getInstance().userInfo(UserCentral.getInstance().getUserInfo());


                                mView.sendBroadcast(new Intent(
                                        "com.gm88.game.login.succ"));
                            } else {
                                GMLog.d(TAG, "login failed：" + (json.has("errortext")?json.getString("errortext"):""));
                                ToastHelper.toast(mView,
                                        json.has("errortext")?json.getString("errortext"):"");
                                mView.passwResetFailed();
                            }
                        } catch (Exception ex) {
                            // Parse or processing errors report failure to the view without a
                            // toast.
                            GMLog.d(TAG, "doRestpassw error,", ex);
                            mView.passwResetFailed();
                        }
                    }
                });

    }
}
