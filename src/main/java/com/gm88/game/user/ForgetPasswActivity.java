/*
 * Screen for setting a new password from a phone number, an SMS code and the new password, run in
 * one of two modes chosen by an intent extra. The mode only picks which statistics event names are
 * sent; the flow is the same in both. Field input goes to a PasswResetPresenter built with this
 * activity in onCreate, while the public methods fill the phone field, start the SMS countdown and
 * react to the reset result. A shared text watcher keeps the clear icons in step with the fields,
 * and resume and pause time each visit.
 */
package com.gm88.game.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.ui.user.presenter.PasswResetPresenter;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFCountDownButton;

public class ForgetPasswActivity extends BaseTitleActivity {
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final int MODIFYPWD = 0;
    public static final int FORGETPWD = 1;
    /**
     * Mode read from INTENT_TYPE, where a missing extra gives 0, which is MODIFYPWD; any value
     * other than MODIFYPWD is reported under the forget-password event names.
     */
    private int mTYPE;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_sms_code)
    EditText mEdtSms;
    @BindView(R.id.edt_passw)
    EditText mEdtPassw;
    @BindView(R.id.btn_get_sms)
    DFCountDownButton mBtnGetSms;
    @BindView(R.id.img_account_clear)
    ImageView mBtnClearInputPhone;
    @BindView(R.id.img_passw_clear)
    ImageView mBtnClearInputsmsPassw;
    @BindView(R.id.img_passw_showOrhide)
    ImageView mBtnPasswShowOrHide;
    private PasswResetPresenter mPresenter;
    /**
     * True while the password is shown as plain text; the screen starts with it hidden.
     */
    private boolean mFlagIsPasswShow = false;
    /**
     * Time of the last onResume in milliseconds, used by onPause to report how long the screen was
     * visible.
     */
    private long mTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTYPE = getIntent().getIntExtra(INTENT_TYPE, 0);
        init();
        mPresenter = new PasswResetPresenter(this);
        mPresenter.startLoad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_forget_passw;
    }

    @Override
    public void setTitleMenu() {
        setTitleLayoutBg(R.color.color_white);
        setTitleLeft(R.string.back);
        setTitleImageRight(R.drawable.ic_service);
    }

    /**
     * Shared by all three fields, so any edit re-checks both clear icons together; the SMS field
     * has no clear icon of its own, so its edits only trigger that re-check. An empty field hides
     * its icon and any text shows it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(mEdtPhone.getText().toString())) {
                mBtnClearInputPhone.setVisibility(View.GONE);
            } else {
                mBtnClearInputPhone.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mEdtPassw.getText().toString())) {
                mBtnClearInputsmsPassw.setVisibility(View.GONE);
            } else {
                mBtnClearInputsmsPassw.setVisibility(View.VISIBLE);
            }
        }
    };

    private void init() {
        mEdtPhone.addTextChangedListener(mTextWatcher);
        mEdtPassw.addTextChangedListener(mTextWatcher);
        mEdtSms.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.btn_reset)
    void onClickReset(View view) {
        if (mTYPE == MODIFYPWD) {
            UStatisticsUtil.onEvent(this, "RESETPWD_MODIFYPWD_CLICK");
        } else {
            UStatisticsUtil.onEvent(this, "RESETPWD_FORGETPWD_CLICK");
        }
        // The raw texts of the three fields are passed on unchecked, so empty fields arrive as
        // empty strings.
        mPresenter.startPasswReset(mEdtPhone.getText().toString(), mEdtSms.getText().toString(),
                mEdtPassw.getText().toString());
    }

    public void setPhoneNum(String phoneNum) {
        mEdtPhone.setText(phoneNum);
    }

    @OnClick(R.id.btn_get_sms)
    void onClickGetSms(View view) {
        UStatisticsUtil.onEvent(this,mTYPE==MODIFYPWD?"GETCODE_MODIFYPWD_CLICK":"GETCODE_FORGETPWD_CLICK");
        mPresenter.startGetSmsCode(mEdtPhone.getText().toString());
    }

    /**
     * Posts its work to the UI thread, so it may be called from another thread. It starts the
     * button countdown, and a non-empty number is formatted into the SMS hint, while a null or
     * empty one leaves the hint unchanged.
     */
    public void startSmsCodeCount(final String firstNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnGetSms.startCount();
                if (!TextUtils.isEmpty(firstNumber)) {
                    mEdtSms.setHint(String.format(getResources().getString(R.string.hint_sms_code_send),
                            firstNumber));
                }

            }
        });
    }

    @OnClick(R.id.img_account_clear)
    void onClickClearPhone(View view) {
        mEdtPhone.setText("");
    }

    @OnClick(R.id.img_passw_clear)
    void onClickPassw(View view) {
        mEdtPassw.setText("");
    }

    @OnClick(R.id.img_passw_showOrhide)
    void onClickShowOrHidePassw(View view) {
        if(mTYPE==MODIFYPWD){
            UStatisticsUtil.onEvent(this,"VISIBLEPWD_MODIFYPWD_CLICK");
        }else{
            UStatisticsUtil.onEvent(this,"VISIBLEPWD_FORGETPWD_CLICK");
        }
        // A true flag means the text is currently visible, so this branch hides it and the other
        // reveals it; the flag is flipped afterwards to match.
        if (mFlagIsPasswShow) {
            mBtnPasswShowOrHide.setImageResource(R.drawable.ic_passw_hide);
            mEdtPassw.setInputType(129);
        } else {
            mBtnPasswShowOrHide.setImageResource(R.drawable.ic_passw_show);
            mEdtPassw.setInputType(144);
        }
        mFlagIsPasswShow = !mFlagIsPasswShow;
        // Puts the cursor after the last character once the input type has changed.
        mEdtPassw.setSelection(mEdtPassw.getText().toString().length());
    }


    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        ULocalUtil.openServiceActivity(this,"","passwReset","");
    }

    /**
     * Reports success under the current mode's event name and closes the screen.
     */
    public void passwResetSucc() {
        if(mTYPE==MODIFYPWD){
            UStatisticsUtil.onEvent(this,"RESETPWD_SUCC_MODIFYPWD");
        }else{
            UStatisticsUtil.onEvent(this,"RESETPWD_SUCC_FORGETPWD");
        }
        finish();
    }

    /**
     * Failure is only reported, and the screen stays open for another try.
     */
    public void passwResetFailed() {
        if(mTYPE==MODIFYPWD){
            UStatisticsUtil.onEvent(this,"RESETPWD_FAILED_MODIFYPWD");
        }else{
            UStatisticsUtil.onEvent(this,"RESETPWD_FAILED_FORGETPWD");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTime=System.currentTimeMillis();
        if(mTYPE==MODIFYPWD){
            UStatisticsUtil.onEvent(this,"MODIFYPWD_P_LOADED");
        }else{
            UStatisticsUtil.onEvent(this,"FORGETPWD_P_LOADED");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTYPE == MODIFYPWD) {
            // Hold time is now minus the resume time; for example, a resume at 10000 ms and a
            // pause at 25000 ms report 15000.
            UStatisticsUtil.onEvent(this, "MODIFYPWD_P_HOLDTIME", System.currentTimeMillis() - mTime);
        } else {
            UStatisticsUtil.onEvent(this, "FORGETPWD_P_HOLDTIME", System.currentTimeMillis() - mTime);
        }
        mTime=0;
    }
}
