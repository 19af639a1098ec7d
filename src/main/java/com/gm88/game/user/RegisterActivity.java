/*
 * Runs the phone-number registration screen: the user enters a phone number, requests an SMS
 * captcha, then submits number, captcha and password to the gateway. On start it fills the number
 * from the device when one of length 11 or 14 is found and requests the code at once. A successful
 * captcha request starts a one-second countdown that disables the request button until it ends;
 * onDestroy stops it. A successful registration stores the returned user data, broadcasts a
 * login-success intent and closes the screen. Statistics events mark each click, each result and
 * how long the screen stays in front.
 */
package com.gm88.game.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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
import com.gm88.game.statistics.StaticContract;
import com.gm88.game.statistics.StaticInfoKeys;
import com.gm88.game.ui.user.UserCentral;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The annotated view fields below are filled by the matching ViewBinding class by resource id and
 * are set back to null by its unbind.
 */
public class RegisterActivity extends BaseTitleActivity {

    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_passw)
    EditText mEdtPassw;
    @BindView(R.id.edt_sms)
    EditText mEdtSms;
    @BindView(R.id.btn_get_sms)
    TextView mBtnGetSms;
    @BindView(R.id.img_passw_showOrhide)
    ImageView mBtnPasswShowOrHide;
    @BindView(R.id.img_passw_clear)
    ImageView mBtnClearPassw;
    @BindView(R.id.img_phone_clear)
    ImageView mBtnClearPhone;
    @BindView(R.id.img_sms_clear)
    ImageView mBtnClearSms;
    @BindView(R.id.btn_protocol)
    TextView mBtnProtocol;

    /**
     * Whether the password is currently shown as plain text; onClickShowOrHidePassw reads it to
     * pick the new state, then flips it.
     */
    private boolean mFlagIsPasswShow = false;
    /**
     * Created lazily in startTime, then cancelled and set to null in shutTimer, so a non-null
     * value means a countdown is running.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown; each tick shows the value and then decrements it, so
     * starting from 60 the labels run from 60 down to 1 before shutTimer resets it.
     */
    private int countdown = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide each clear icon while its field starts empty; the watcher below keeps the icons in
        // step after that.
        if (TextUtils.isEmpty(mEdtPassw.getText().toString())) mBtnClearPassw.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEdtPhone.getText().toString())) mBtnClearPhone.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEdtSms.getText().toString())) mBtnClearSms.setVisibility(View.GONE);
        // One watcher is shared by all three fields, and whichever field changes it rechecks all
        // three, so each clear icon is visible exactly when its own field has text.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEdtPassw.getText().toString())) {
                    mBtnClearPassw.setVisibility(View.GONE);
                } else {
                    mBtnClearPassw.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(mEdtPhone.getText().toString())) {
                    mBtnClearPhone.setVisibility(View.GONE);
                } else {
                    mBtnClearPhone.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(mEdtSms.getText().toString())) {
                    mBtnClearSms.setVisibility(View.GONE);
                } else {
                    mBtnClearSms.setVisibility(View.VISIBLE);
                }
            }
        };
        mEdtPassw.addTextChangedListener(mTextWatcher);
        mEdtPhone.addTextChangedListener(mTextWatcher);
        mEdtSms.addTextChangedListener(mTextWatcher);

        // Runs after the watchers are attached, so filling the phone field from the device also
        // shows its clear icon.
        aotuGetSMS();

        UStatisticsUtil.onEvent(this, "START_REGISTER");
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_register;
    }

    @Override
    public void setTitleMenu() {
        setTitleLayoutBg(R.color.color_white);
        setTitleLeft(R.string.back);
        setTitleRight(R.string.login);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        finish();
    }

    /**
     * 自动获取短信（如果手机具有SIM）
     */
    private void aotuGetSMS() {
        // Goes on when a SIM is reported or the device returns a phone number; only numbers of
        // length 11 or 14 are used, and any other length leaves the field empty and sends nothing.
        if (U_DeviceUtil.hasSimCard(this) || !TextUtils.isEmpty(DeviceInfo.getPhoneNumber(this))) {
            if (DeviceInfo.getPhoneNumber(this).length() == 11) {
                mEdtPhone.setText(DeviceInfo.getPhoneNumber(this));
                // A null view is passed because the handler never reads its argument; the request
                // goes through the same validation as a tap on the button.
                onClickGetSms(null);
            } else if (DeviceInfo.getPhoneNumber(this).length() == 14) {
                // strip the 3-character country prefix, keep the 11 digits
                mEdtPhone.setText(DeviceInfo.getPhoneNumber(this).substring(3));
                onClickGetSms(null);
            }
        }
    }

    @OnClick(R.id.btn_get_sms)
    void onClickGetSms(View v) {
        UStatisticsUtil.onEvent(this, "GETCODE_REGISTER_CLICK");
        // Checks run in order, an empty number first and then the format test of
        // UCommUtil.isPhone; only a number passing both is sent.
        if (UCommUtil.isStrEmpty(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入手机号");
        } else if (!UCommUtil.isPhone(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入正确的手机号");
        } else {
            // Common request parameters come from ULocalUtil.buildParams with the action name; the
            // type and the phone number are added on top.
            Map<String, String> parameter = ULocalUtil.buildParams("user.send_captcha");
            parameter.put("type", "reg");
            parameter.put("phone_mob", mEdtPhone.getText().toString());
            HttpInvoker httpInvoker = new HttpInvoker();
            httpInvoker.postAsync("https://m.game-portal.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG, "login result" + result);
                    // A reply without a status key counts as failure, while a body that is not
                    // JSON or a status that is not a boolean lands in the catch block.
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = false;
                        if (json.has("status")) {
                            status = json.getBoolean("status");
                        }
                        if (status) {
                            GMLog.d(TAG, "发送验证码成功");
                            ToastHelper.toast(RegisterActivity.this, R.string.sms_code_get_succ);
                            // The countdown starts only after the server confirms the send, so a
                            // failed request leaves the button clickable for a retry.
                            startTime();
                        } else {
                            GMLog.d(TAG, "user.send_captcha failed：" + (json.has("errortext") ? json.getString("errortext") : ""));
                            // Shows the server's errortext, or an empty text when the key is
                            // absent.
                            ToastHelper.toast(RegisterActivity.this, json.has("errortext") ? json.getString("errortext") : "");
                        }
                    } catch (Exception e) {
                        GMLog.d(TAG, "请求异常");
                        ToastHelper.toast(RegisterActivity.this, "请求异常");
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_register)
    void onClickRegister(View v) {
        UStatisticsUtil.onEvent(this, "REGISTER_REGISTER_CLICK");
        // Validation stops at the first failing check, in this order: phone present, phone format,
        // captcha present, password present, password length.
        if (UCommUtil.isStrEmpty(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入手机号");
        } else if (!UCommUtil.isPhone(mEdtPhone.getText().toString())) {
            ToastHelper.toast(this, "请输入正确的手机号");
        } else if (UCommUtil.isStrEmpty(mEdtSms.getText().toString())) {
            ToastHelper.toast(this, "请输入验证码");
        } else if (UCommUtil.isStrEmpty(mEdtPassw.getText().toString())) {
            ToastHelper.toast(this, "请输入密码");
        } else if (mEdtPassw.getText().toString().length() < 6 || mEdtPassw.getText().toString().length() > 14) {
            ToastHelper.toast(this, "请输入6-14位密码");
        } else {
            // Unlike the captcha request, this map is built directly and carries the action name
            // under the action key, plus the device guid from ULocalUtil.getGuid.
            Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("action", "user.reg");
            parameter.put("phone_mob", mEdtPhone.getText().toString());
            parameter.put("captcha", mEdtSms.getText().toString());
            parameter.put("password", mEdtPassw.getText().toString());
            parameter.put("guid", ULocalUtil.getGuid(this));
            HttpInvoker httpInvoker = new HttpInvoker();
            httpInvoker.postAsync("https://m.game-portal.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG, "login result" + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = false;
                        if (json.has("status")) {
                            status = json.getBoolean("status");
                        }
                        if (status) {
                            // Stores the data object, or null when it is missing; whether the user
                            // then counts as logged in is decided by UserCentral, not by the
                            // status flag.
                            UserCentral.getInstance().setUserInfo(json.has("data") ? json.getJSONObject("data") : null);
                            // If the stored data does not produce a login, nothing further
                            // happens: no toast, broadcast or failure event.
                            if (UserCentral.getInstance().isLogin()) {
                                // The broadcast lets other components react to the new login
                                // before this screen closes.
                                RegisterActivity.this.sendBroadcast(new Intent("com.gm88.game.login.succ"));
                                RegisterActivity.this.finish();
                                UStatisticsUtil.onEvent(RegisterActivity.this, "REGISTER_SUCC");
                                Map<String, Object> params = new HashMap<String, Object>();
                                // The uid sent to StaticContract is read back from UserCentral
                                // after setUserInfo, so it comes from the parsed server data.
                                params.put(StaticInfoKeys.ACCOUNT_ID, UserCentral.getInstance().getUserInfo().getUid());
                                StaticContract.getInstance().register(params);
                                StaticContract.getInstance().userInfo(UserCentral.getInstance().getUserInfo());
                            }
                        } else {
                            GMLog.d(TAG, "Register failed：" + (json.has("errortext") ? json.getString("errortext") : ""));
                            ToastHelper.toast(RegisterActivity.this, json.has("errortext") ? json.getString("errortext") : "");
                            UStatisticsUtil.onEvent(RegisterActivity.this, "REGISTER_FAILED");
                        }
                    } catch (Exception e) {
                        // Parsing errors are logged and counted as a failed registration, but the
                        // user sees no message.
                        GMLog.e(TAG, "register error,", e);
                        UStatisticsUtil.onEvent(RegisterActivity.this, "REGISTER_FAILED");
                    }
                }
            });
        }
    }

    @OnClick(R.id.img_sms_clear)
    void onClickClearSmsInput(View v) {
        // Clearing the text fires the shared watcher, which then hides this clear icon.
        mEdtSms.setText("");
    }

    @OnClick(R.id.img_passw_clear)
    void onClickClearPasswInput(View v) {
        mEdtPassw.setText("");
    }

    @OnClick(R.id.img_phone_clear)
    void onClickClearPhoneInput(View v) {
        mEdtPhone.setText("");
    }

    @OnClick(R.id.btn_protocol)
    void obClickProtocol(View v) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_passw_showOrhide)
    void onClickShowOrHidePassw(View v) {
        UStatisticsUtil.onEvent(this, "VISIBLEPWD_REGISTER_CLICK");
        // Hiding restores text input with the password variation, while showing sets the
        // visible-password variation; the icon is set to match the state being switched to.
        if (mFlagIsPasswShow) {
            mBtnPasswShowOrHide.setImageResource(R.drawable.ic_passw_hide);
            mEdtPassw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mBtnPasswShowOrHide.setImageResource(R.drawable.ic_passw_show);
            mEdtPassw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        mFlagIsPasswShow = !mFlagIsPasswShow;
        // Puts the cursor after the last character so typing carries on at the end after the input
        // type changes.
        mEdtPassw.setSelection(mEdtPassw.getText().toString().length());
    }

    /**
     * 短信验证码 - 开始计时
     */
    private void startTime() {
        // Disables the button for the whole countdown so another captcha cannot be requested by
        // tapping; shutTimer enables it again.
        mBtnGetSms.setClickable(false);
        // An existing timer is reused, and shutTimer discards a cancelled one because a cancelled
        // java.util.Timer cannot schedule new tasks.
        if (timer == null) timer = new Timer();
        // Schedules a repeating task, first run after one second and then once per second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own background thread, so the label update and the
                // counter change are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnGetSms.setText(countdown + "秒");
                        --countdown;
                        // Stops once the counter reaches zero; the less-than test also catches a
                        // value that has already dropped below zero.
                        if (countdown == 0 || countdown < 0) {
                            shutTimer();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 停止倒计时
     */
    private void shutTimer() {
        // The null check makes a repeat call do nothing, as when onDestroy runs after the
        // countdown has already ended.
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Resets the counter so the next startTime counts down from 60 again.
            countdown = 60;
            mBtnGetSms.setText("获取验证码");
            mBtnGetSms.setClickable(true);
        }
    }

    /**
     * Start of the current foreground period in milliseconds, set in onResume and read in onPause.
     */
    private long time;
    @Override
    public void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "REGISTER_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports how long the screen stayed in front, in milliseconds; for example, resumed at
        // 1000 and paused at 4500 gives 3500.
        UStatisticsUtil.onEvent(this, "REGISTER_P_HOLDTIME", System.currentTimeMillis() - time);
        time = 0;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so no further ticks update the views of a destroyed
        // activity.
        shutTimer();
        super.onDestroy();
    }
}
