/*
 * Binds a name and ID number to the user account through two gateway POSTs: one asks for an SMS
 * captcha, and the other submits name, ID number and, optionally, phone and captcha. Input is
 * checked locally first, and the first failing check shows a toast and sends nothing. Each request
 * shows progress before it is sent and dismisses it when a response arrives or the network fails.
 * A successful submit writes the name, ID number and token into UserCentral before telling the
 * view.
 */
package com.gm88.game.ui.set.presenter;

import android.text.TextUtils;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.ui.set.view.ISetRealNameView;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetRealNamePresenter {

    private static final String TAG = SetRealNamePresenter.class.getName();

    private ISetRealNameView mView;
    public SetRealNamePresenter(ISetRealNameView view){
        mView = view;
    }

    /**
     * 请求手机验证码
     */
    public void getSmsCode(String phoneNum) {
        // An empty or null phone number stops here with a toast and sends no request.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_phone_not_null);
            return;
        }
        // Progress is shown only after the phone check passes, so an early return leaves nothing
        // to dismiss.
        mView.showProgress();
        final Map<String, String> parameter = ULocalUtil.buildParamsWithToken("user.send_captcha");
        parameter.put("phone_mob", phoneNum);
        parameter.put("type",  "idCard");

        HttpInvoker invoker = new HttpInvoker();
        invoker.postAsync("https://m.gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                mView.dismissProgress();
                GMLog.d(TAG, " result:" + result);
                try {
                    JSONObject json = new JSONObject(result);

                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    // Only a true status starts the resend countdown on the view; a missing status
                    // counts as failure, and a missing errortext gives an empty toast.
                    if(status) {
                        ToastHelper.toast(SampleApplication.getAppContext(), "验证码发送成功");
                        mView.startTimeCount();
                    } else {
                        String errorInfo = json.optString("errortext");
                        GMLog.w(TAG, "get sms code failed, errorInfo:" + errorInfo);
                        ToastHelper.toast(SampleApplication.getAppContext(), errorInfo);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "get sms code error,", e);
                    ToastHelper.toast(SampleApplication.getAppContext(), "请求异常");
                }
            }
            @Override
            public void onNetworkError() {
                mView.dismissProgress();
                ToastHelper.toast(SampleApplication.getAppContext(), "network is wrong!!!");
            }
        });
    }

    /**
     * 提交验证
     */
    public void submitCheck(String name, String idaddress, String phoneNum, String smscode) {
        if (TextUtils.isEmpty(name)) {
            ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_name_not_null);
            return;
        }
        if (TextUtils.isEmpty(idaddress)) {
            ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_idaddress_not_null);
            return;
        }
        // The ID number must pass either the 15-character or the 18-character check in UCommUtil.
        if (!UCommUtil.isIDCard15(idaddress) && !UCommUtil.isIDCard18(idaddress)) {
            ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_input_right_idaddress);
            return;
        }
        String phoneMob = UserCentral.getInstance().getUserInfo().getPhoneMob();
        // Phone and captcha are required only when the stored user has no phone; otherwise both
        // may be empty.
        if (TextUtils.isEmpty(phoneMob)) {
            if (TextUtils.isEmpty(phoneNum)) {
                ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_phone_not_null);
                return;
            }
            if (TextUtils.isEmpty(smscode)) {
                ToastHelper.toast(SampleApplication.getAppContext(), R.string.prompt_smscode_not_null);
                return;
            }
        }

        mView.showProgress();
        final Map<String, String> parameter = ULocalUtil.buildParamsWithToken("user.bind_id");
        parameter.put("name", name);
        parameter.put("idno", idaddress);
        // Optional fields are sent only when non-empty, so a user with a stored phone can submit
        // name and ID alone.
        if (!TextUtils.isEmpty(phoneNum)) {
            parameter.put("phone_mob", phoneNum);
        }
        if (!TextUtils.isEmpty(smscode)) {
            parameter.put("captcha", smscode);
        }

        HttpInvoker invoker = new HttpInvoker();
        invoker.postAsync("https://m.gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                mView.dismissProgress();
                // the response carries the session token, so its body is not logged
                GMLog.d(TAG, " result received");
                try {
                    JSONObject json = new JSONObject(result);

                    boolean status = json.has("status") ? json.getBoolean("status") : false;

                    if(status) {
                        JSONObject dataJson = json.getJSONObject("data");
                        // Falls back to the current token when the response has none, so the saved
                        // map always carries a token key.
                        String token = dataJson.has("token") ? dataJson.getString("token") : UserCentral.getInstance().getUserInfo().getToken();
                        Map<String, String> map = new HashMap<>();
                        // name and idaddress come from the method arguments, which the anonymous
                        // listener can capture because they are never reassigned.
                        map.put("idName", name);
                        map.put("idNo", idaddress);
                        map.put("token", token);

                        UserCentral.getInstance().saveUserInfoFromServer(map);

                        mView.showRealNameSucc();
                    } else {
                        String errorInfo = json.optString("errortext");
                        GMLog.w(TAG, "submit check failed, errorInfo:" + errorInfo);
                        mView.showRealNameFailed(errorInfo);
                    }
                } catch (Exception e) {
                    // A missing "data" object or any other parse error ends here: progress is
                    // already dismissed, but the view gets neither success nor failure.
                    GMLog.e(TAG, "submit check error,", e);
                }

            }
            @Override
            public void onNetworkError() {
                // A network failure only dismisses progress; unlike getSmsCode, no message is
                // shown.
                mView.dismissProgress();

            }
        });
    }
}
