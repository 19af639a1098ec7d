/*
 * Lets the user bind a phone number in two server round trips: request an SMS code for a number,
 * then submit the number with the code. onClickGetSms checks the number and posts
 * user.send_captcha, and on success starts the button countdown through startSmsCodeCount.
 * onClickCommit posts user.bind_phone and, on success, updates the shared user info, notifies
 * listeners by broadcast and EventBus, and closes the screen. onCreate shows each clear icon only
 * while its field has text, and when the device reports a usable number it fills that number in
 * and requests a code at once. onResume and onPause share the time field to report how long the
 * page stayed in front.
 */
package com.gm88.game.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.eventbus.SetPhoneSuccEvent;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFCountDownButton;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DeviceUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetPhoneBindActivity extends BaseTitleActivity {
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;

    @BindView(R.id.edt_sms)
    EditText mEdtSms;

    @BindView(R.id.btn_get_sms)
    DFCountDownButton mBtnGetSms;

    @BindView(R.id.btn_commit)
    TextView mBtnLogin;
    @BindView(R.id.img_phone_clear)
    ImageView mBtnClearPhone;
    @BindView(R.id.img_sms_clear)
    ImageView mBtnClearSms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields are read right after this call, so the views must already be bound once it
        // returns.
        super.onCreate(savedInstanceState);

        // Start with the clear icons hidden for empty fields; the watchers below keep them in step
        // afterwards.
        if (TextUtils.isEmpty(mEdtPhone.getText().toString()))
            mBtnClearPhone.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEdtSms.getText().toString()))
            mBtnClearSms.setVisibility(View.GONE);
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, which holds the same text; an empty result hides
                // the icon with GONE so it takes no space.
                if (TextUtils.isEmpty(mEdtPhone.getText().toString()))
                    mBtnClearPhone.setVisibility(View.GONE);
                else mBtnClearPhone.setVisibility(View.VISIBLE);
            }
        });
        mEdtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEdtSms.getText().toString()))
                    mBtnClearSms.setVisibility(View.GONE);
                else mBtnClearSms.setVisibility(View.VISIBLE);
            }
        });

        // Runs after the watchers are attached, so a number filled in here also reveals the phone
        // clear icon.
        aotuGetSMS();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_phone_bind;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.phone_bind);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    /**
     * 当有SIM卡时，自动发起短信请求
     */
    private void aotuGetSMS() {
        // A code is requested automatically when the device has a SIM or reports a number, and
        // only when that number is 11 characters long, or 14 characters long, which become 11
        // after dropping the first 3; any other length leaves the field empty.
        boolean needAotuGetSMS = U_DeviceUtil.hasSimCard(this) || !TextUtils.isEmpty(DeviceInfo.getPhoneNumber(this));
        if (needAotuGetSMS) {
            if (DeviceInfo.getPhoneNumber(this).length() == 11) {
                mEdtPhone.setText(DeviceInfo.getPhoneNumber(this));
                // The view argument is not used by onClickGetSms, so null is passed; this also
                // records the GETCODE_BINDMOB_CLICK event just as a tap would.
                onClickGetSms(null);
            } else if (DeviceInfo.getPhoneNumber(this).length() == 14) {
                // 去掉国家区号前缀，保留11位手机号
                mEdtPhone.setText(DeviceInfo.getPhoneNumber(this).substring(3));
                onClickGetSms(null);
            }
        }
    }

    @OnClick(R.id.btn_get_sms)
    void onClickGetSms(View v) {
        UStatisticsUtil.onEvent(this, "GETCODE_BINDMOB_CLICK");
        // Validation stops at the first failure: an empty field and a number failing
        // UCommUtil.isPhone get separate toasts, and no request is sent.
        if (UCommUtil.isStrEmpty(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入手机号");
        } else if (!UCommUtil.isPhone(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入正确的手机号");
        } else {
            Map<String, String> p = ULocalUtil.buildParamsWithToken("user.send_captcha");
            // The code is requested with type reg, and the number goes under phone_mob, the same
            // key the bind request uses.
            p.put("type", "reg");
            p.put("phone_mob", mEdtPhone.getText().toString());

            HttpInvoker httpInvoker = new HttpInvoker();
            httpInvoker.postAsync("https://api.example/gateway/index.php/", p, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String response) {
                    GMLog.d(TAG, "get sms code result:" + response);
                    boolean ok = false;
                    try {
                        JSONObject resobj = new JSONObject(response);
                        // A missing status key counts as failure, so the reply falls to the
                        // errortext branch; with no errortext either, the toast text is empty.
                        if (resobj.has("status")) {
                            ok = resobj.getBoolean("status");
                        }
                        if (ok) {
                            GMLog.d(TAG, "发送验证码成功");
                            ToastHelper.toast(SetPhoneBindActivity.this, R.string.sms_code_get_succ);

                            JSONObject dataobj = null;
                            if (resobj.has("data")) {
                                dataobj = resobj.getJSONObject("data");
                            }

                            // firstNum is optional: without data or that key, the hint is built
                            // with an empty string.
                            String firstNum = "";
                            if (dataobj != null) {
                                if (dataobj.has("firstNum")) {
                                    firstNum = dataobj.getString("firstNum");
                                }
                            }

                            //验证码发送成功后，开始发送按钮倒计时
                            GMLog.d(TAG, "send sms code succ !!!");
                            // The countdown starts only after the server reports success, so a
                            // failed request leaves the button ready for another tap.
                            startSmsCodeCount(firstNum);
                        } else {
                            GMLog.d(TAG, "user.send_captcha failed：" + (resobj.has("errortext") ? resobj.getString("errortext") : ""));
                            ToastHelper.toast(SetPhoneBindActivity.this, (resobj.has("errortext") ? resobj.getString("errortext") : ""));
                        }
                    } catch (Exception e) {
                        // Malformed JSON is logged and the user sees a toast. The countdown
                        // does not start.
                        GMLog.e(TAG, "doGetSms error,", e);
                        ToastHelper.toast(SetPhoneBindActivity.this, "获取验证码失败，请重试");

                    }
                }
            });
        }
    }

    //验证码发送成功后，开始发送按钮倒计时
    public void startSmsCodeCount(final String firstNumber) {
        // Posting to the UI thread lets this be called from the HTTP callback while the button and
        // hint are still changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnGetSms.startCount();
                // The hint comes from the hint_sms_code_send format string with firstNumber
                // substituted into it.
                mEdtSms.setHint(String.format(getResources().getString(R.string.hint_sms_code_send), firstNumber));
            }
        });
    }

    /**
     * 提交手机绑定
     */
    @OnClick(R.id.btn_commit)
    void onClickCommit(View v) {
        UStatisticsUtil.onEvent(this, "SUBMIT_BINDMOB_CLICK");
        // Both fields only need to be non-empty here; unlike onClickGetSms, there is no isPhone
        // check before sending.
        if (UCommUtil.isStrEmpty(mEdtPhone.getText().toString()) || UCommUtil.isStrEmpty(mEdtSms.getText().toString())) {
            ToastHelper.toast(this, "请输入正确的手机号 或 验证码");
        } else {
            Map<String, String> p = ULocalUtil.buildParamsWithToken("user.bind_phone");
            p.put("phone_mob", mEdtPhone.getText().toString());
            p.put("captcha", mEdtSms.getText().toString());

            HttpInvoker httpInvoker = new HttpInvoker();
            httpInvoker.postAsync("https://api.example/gateway/index.php/", p, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String response) {
                    boolean ok = false;
                    try {
                        JSONObject resobj = new JSONObject(response);
                        if (resobj.has("status")) {
                            ok = resobj.getBoolean("status");
                        }

                        if (ok) {
                            GMLog.d(TAG, "bindphone succc");
                            // The cached user info is updated before the broadcast and the event,
                            // so receivers that read UserCentral see the new number.
                            UserCentral.getInstance().getUserInfo().setPhoneMob(mEdtPhone.getText().toString());
                            // 统计有效手机绑定
                            UStatisticsUtil.onEvent(SetPhoneBindActivity.this, "BINDMOB_SUCC");
                            // Listeners for this broadcast action and for SetPhoneSuccEvent learn
                            // of the bind before the screen closes.
                            sendBroadcast(new Intent("com.gm88.game.login.succ"));
                            EventBus.getDefault().post(new SetPhoneSuccEvent());
                            SetPhoneBindActivity.this.finish();
                        } else {
                            // A false or missing status shows the server's errortext, or an empty
                            // toast when none is given, and keeps the screen open for another try.
                            GMLog.d(TAG, "user.phone_mob failed：" + (resobj.has("errortext") ? resobj.getString("errortext") : ""));
                            ToastHelper.toast(SetPhoneBindActivity.this, (resobj.has("errortext") ? resobj.getString("errortext") : ""));
                        }
                    } catch (Exception e) {
                        // 统计绑定失败
                        UStatisticsUtil.onEvent(SetPhoneBindActivity.this, "BINDMOB_FAILED");
                        // Only a parse or handling exception records BINDMOB_FAILED; a refused
                        // bind goes through the else branch above and records no event.
                        GMLog.e(TAG, "doPhoneBind error,", e);
                    }
                }
            });
        }
    }

    /**
     * 清除手机号输入框
     */
    @OnClick(R.id.img_phone_clear)
    void onClickClearPhoneInput(View v) {
        // Clearing the text fires the phone watcher, which then hides this clear icon.
        mEdtPhone.setText("");
    }

    /**
     * 清除验证码输入框
     */
    @OnClick(R.id.img_sms_clear)
    void onClickClearSmsInput(View v) {
        mEdtSms.setText("");
    }

    /**
     * Timestamp in milliseconds of the last onResume; onPause turns it into the time spent on
     * screen.
     */
    private long time;


    @Override
    public void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "BINDMOB_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time in front since onResume: resumed at 10000 ms and paused at 13500 ms
        // gives 3500. time is then reset to 0.
        UStatisticsUtil.onEvent(this, "BINDMOB_P_HOLDTIME", System.currentTimeMillis() - time);
        time = 0;
    }

}
