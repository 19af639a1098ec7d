/*
 * Drives the login screen. startLoad uses three launch arguments and the locally stored user list
 * to decide which panels the LoginActivity shows. The start methods validate input, post a form to
 * the gateway with HttpInvoker and react to the JSON reply. Password, SMS-code and token logins
 * share startLogin, which picks the request action and credential key from loginType;
 * startFastLogin logs in by device id and MAC address instead. On success, the reply's data is
 * stored in the UserCentral singleton before the uid is read back from it for statistics, so that
 * order must be kept.
 */
package com.gm88.game.ui.user.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.game.sdk.reconstract.model.User;
import com.gm88.game.BasePresenter;
import com.gm88.game.manager.oldsdk.FileUserInfoManager;
import com.gm88.game.statistics.StaticContract;
import com.gm88.game.statistics.StaticInfoKeys;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenter implements BasePresenter{

    private static final String TAG = LoginPresenter.class.getName();
    /**
     * The activity serves both as the UI callback target and as the Android context for toasts,
     * broadcasts, guid and device lookups.
     */
    private LoginActivity mView;


    /**
     * Login modes taken by startLogin and by the third startLoad argument. startLoad acts only on
     * TYPE_LOGIN_QQ; startLogin branches on the other three.
     */
    public static final int TYPE_LOGIN_PASSW = 0;
    public static final int TYPE_LOGIN_SMS = 1;
    public static final int TYPE_LOGIN_TOKEN = 2;
    public static final int TYPE_LOGIN_QQ = 3;

    public LoginPresenter(LoginActivity view) {
        mView = view;
    }

    /**
     *
     * @param params :0 whether is started from web page
     *               1.whether is switch account
     *               2.login type,if TYPE_LOGIN_QQ ,start login by qq
     */
    @Override
    public void startLoad(Object... params) {
        // Any other argument count leaves the view untouched. Each argument is type-checked, so an
        // argument of the wrong type just skips its own step.
        if(params.length == 3){
            if(params[2] instanceof Integer){
                int loginType = (int) params[2];
                // QQ login hands off to the view and returns before the stored account list or the
                // switch-account flag is looked at.
                if(loginType == LoginPresenter.TYPE_LOGIN_QQ){
                    mView.onClickLoginByQQ(null);//login by qq
                    return;
                }
            }
            if(params[0] instanceof Boolean){


                // The stored accounts decide whether the view shows fast login, the account list,
                // or neither.
                List<User> users = FileUserInfoManager.getInstance().getUserList();
                boolean isFromH5 = (boolean) params[0];

                GMLog.d(TAG,"is from h5 :"+isFromH5+"    user list:"+(users==null?0:users.size()) );
                // Opened from a web page with no stored accounts, the screen offers fast login and
                // returns, so params[1] is never read. Example: isFromH5 true and an empty list
                // give fast login shown and the list hidden.
                if(isFromH5 && (users == null || users.size()== 0)){//null or empty
                    mView.setFastLoginShow(true);//to request fast login
                    mView.setAccountListShow(false);
                    return;
                }else{
                    // Otherwise fast login stays hidden. A null list hides the account list and
                    // returns early, skipping the switch-account step. An empty list also hides it
                    // but still falls through to that step.
                    mView.setFastLoginShow(false);
                    if(users == null){
                        mView.setAccountListShow(false);
                        return;
                    }else if(users.size() > 0){
                        // The first stored user becomes the prefilled default.
                        mView.setDefaultUser(users.get(0));
                        mView.setAccountListShow(true);
                    }else{
                        mView.setAccountListShow(false);
                    }

                }



            }
            // This block runs after the default user was set above, so a switch clears that
            // selection while the account list stays visible.
            if(params[1] instanceof Boolean){

                boolean isLoginSwitch = (boolean) params[1];
                if(isLoginSwitch){
                    mView.setDefaultUser(null);
                }

            }

        }



    }

    @Override
    public void updateLoad(Object... params) {

    }



    /**
     * Validates the input, builds the form for loginType and posts it asynchronously. The method
     * returns before any reply arrives, and the outcome reaches the user only through toasts, a
     * broadcast and statistics events. passwOrSmsOrToken holds the password, SMS code or token,
     * depending on loginType.
     */
    public void startLogin(String account, String passwOrSmsOrToken, int loginType){




        // Both fields must be non-empty for every type, including token login, where the account
        // itself is not sent.
        if(UCommUtil.isStrEmpty(account)){
            GMLog.w(TAG,"account is null !!!");
            ToastHelper.toast(mView,"请输入账号/手机号");
            return;
        }
        if(UCommUtil.isStrEmpty(passwOrSmsOrToken)){
            GMLog.w(TAG,"passw or sms is null !!!");
            ToastHelper.toast(mView,"请输入密码/验证码");
            return;
        }

        if(loginType == TYPE_LOGIN_PASSW){//密码登录时，密码校验
            // The length bounds are inclusive: 6 and 14 characters pass, while 5 or 15 are
            // rejected with a toast.
            if (passwOrSmsOrToken.length() < 6 || passwOrSmsOrToken.length() > 14) {
                ToastHelper.toast(mView, "请输入6-14位密码");
                GMLog.w(TAG, "login by passw, passw need to be 6-14 length");
                return;
            }
        }else if (loginType == TYPE_LOGIN_SMS) {//短信验证码登录时，手机号码校验
            // SMS login needs account to be a phone number because it is sent as phone_mob.
            if (!UCommUtil.isPhone(account)) {
                ToastHelper.toast(mView, "请输入正确的手机号");
                GMLog.d(TAG, "login by sms, phone number is not right !!!");
                return;
            }
        }



        Map<String, String> parameter = new HashMap<String, String>();

        // Token login sends only the token. The other types send the account as phone_mob, plus
        // either captcha or password.
        if(loginType == TYPE_LOGIN_TOKEN) {
            parameter.put("action","user.login_by_token");
            parameter.put("token", passwOrSmsOrToken);
        }else{
            parameter.put("action","user.login");
            parameter.put("phone_mob", account);
            if(loginType ==TYPE_LOGIN_SMS) {
                parameter.put("captcha", passwOrSmsOrToken);
            }else if(loginType == TYPE_LOGIN_PASSW){
                parameter.put("password", passwOrSmsOrToken);
            }
        }
        // guid is added whichever branch built the map.
        parameter.put("guid", ULocalUtil.getGuid(mView));
        // 测试方法
        UCommUtil.testMapInfo(parameter);

        HttpInvoker httpInvoker = new HttpInvoker();
        // The listener receives the raw response text. A parse failure or any other exception goes
        // to the catch below, which counts it as a failed login without showing a toast.
        httpInvoker.postAsync("https://m.gateway.example/gateway/index.php/", parameter,
                new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,"login result"+result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A reply without a status key is treated as a failure.
                            boolean status = false;
                            if (json.has("status"))
                                status = json.getBoolean("status");

                            if (status) {
                                // Stores the reply's data object, or null when data is absent. The
                                // statistics calls below read the user back from UserCentral, so
                                // they depend on what this stores.
                                UserCentral.getInstance().setUserInfo(json.has("data")?json.getJSONObject("data"):null);
                                // Listeners registered for this action learn that login succeeded;
                                // the presenter itself does not close the view.
                                mView.sendBroadcast(new Intent(
                                        "com.gm88.game.login.succ"));

                                UStatisticsUtil.onEvent(mView, "LOGIN_SUCC");


                                Map<String, Object> param = new HashMap<>();
                                param.put(StaticInfoKeys.ACCOUNT_ID,UserCentral.getInstance().getUserInfo().getUid() );
                                StaticContract.getInstance().login(param);
                                StaticContract.getInstance().userInfo(UserCentral.getInstance().getUserInfo());
                            } else {
                                // On failure the server's errortext is logged and toasted, or an
                                // empty string when the reply has none.
                                GMLog.d(TAG, "login failed：" + (json.has("errortext")?json.getString("errortext"):""));
                                ToastHelper.toast(mView,
                                        json.has("errortext")?json.getString("errortext"):"");
                                UStatisticsUtil.onEvent(mView, "LOGIN_FAILED");
                            }
                        } catch (Exception ex) {
                            GMLog.d(TAG, "doLogin error,", ex);
                            UStatisticsUtil.onEvent(mView, "LOGIN_FAILED");
                        }
                    }
                });



    }


    /**
     * Validates the phone number, then asks the gateway to send a login SMS code. On success the
     * view starts its countdown with the firstNum value from the reply data, or an empty string
     * when data or firstNum is missing.
     */
    public void startGetSmsCode(String phone){
        if(TextUtils.isEmpty(phone)){
            ToastHelper.toast(mView,"请输入手机号码");
            GMLog.w(TAG,"phone is null or empty !!!");
            return;
        }else if(!UCommUtil.isPhone(phone)){
            ToastHelper.toast(mView, "请输入正确的手机号码");
            GMLog.w(TAG, "phone is not right !!!");
            return;
        }

        // The click event is recorded only after both phone checks have passed.
        UStatisticsUtil.onEvent(mView,"LOGINSMS_GETCODE_TAB_CLICK");

        Map<String, String> parameter = new HashMap<>();
        parameter.put("action","user.send_captcha");
        parameter.put("type", "login");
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
                            // A parse error shows a generic request-error toast, unlike
                            // startLogin, which stays silent on errors.
                            GMLog.e(TAG, "请求异常", ex);
                            ToastHelper.toast(mView, "请求异常");
                        }
                    }
                });

    }

    /**
     * Logs in without user input, identifying the device by its id and MAC address. Unlike
     * startLogin it sends no guid and no success broadcast; instead it asks the view to show the
     * fast-login prompt.
     */
    public void startFastLogin(){
        Map<String, String> params = new HashMap<>();
        params.put("action","user.fastlogin");
        params.put("device_no", DeviceInfo.getDeviceId(mView));
        params.put("mac", DeviceInfo.getLocalMacAddress(mView));

        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync("https://m.gateway.example/gateway/index.php/", params,
                new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,"fast login result"+result);
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean status = false;
                            if (json.has("status"))
                                status = json.getBoolean("status");

                            if (status) {
                                // Stores the reply's data, or null, before the uid is read back
                                // for statistics.
                                UserCentral.getInstance().setUserInfo(json.has("data")?json.getJSONObject("data"):null);


                                UStatisticsUtil.onEvent(mView, "LOGIN_SUCC");


                                Map<String, Object> param = new HashMap<>();
                                param.put(StaticInfoKeys.ACCOUNT_ID,UserCentral.getInstance().getUserInfo().getUid() );
                                StaticContract.getInstance().login(param);
                                StaticContract.getInstance().userInfo(UserCentral.getInstance().getUserInfo());

                                // Runs last in the success branch, after UserCentral already holds
                                // the new user and the statistics calls have finished.
                                mView.startShowFastLoginPrompt();
                            } else {
                                GMLog.d(TAG, "login failed：" + (json.has("errortext")?json.getString("errortext"):""));
                                ToastHelper.toast(mView,
                                        json.has("errortext")?json.getString("errortext"):"");
                                UStatisticsUtil.onEvent(mView, "LOGIN_FAILED");

                            }
                        } catch (Exception ex) {
                            GMLog.d(TAG, "doLogin error,", ex);
                            UStatisticsUtil.onEvent(mView, "LOGIN_FAILED");
                        }
                    }
                });
    }


}
