/*
 * Real-name verification screen: the user enters a name and an ID number, plus a phone number and
 * SMS code when the account has no bound phone. Button taps go to SetRealNamePresenter, which
 * reports back through the ISetRealNameView callbacks implemented here. Those callbacks drive the
 * progress spinner, the one-second SMS countdown and a single reusable result dialog, and most of
 * them move their UI work onto the main thread. The countdown's Timer and counter are shared by
 * startTimeCount and shutTimer, and onDestroy stops the timer so no tick outlives the screen.
 */
package com.gm88.game.ui.set;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.ui.set.dialog.RealnameResultDialog;
import com.gm88.game.ui.set.presenter.SetRealNamePresenter;
import com.gm88.game.ui.set.view.ISetRealNameView;
import com.gm88.game.ui.user.UserCentral;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.U_DeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 实名认证界面
 *
 */
public class SetRealNameActivity extends BaseTitleActivity implements ISetRealNameView {

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_idaddress)
    EditText mEdtIdaddress;
    @BindView(R.id.edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_sms_code)
    EditText mEdtSmscode;
    @BindView(R.id.layout_phone)
    View mViewPhone;
    @BindView(R.id.view_divier_phone)
    View mViewPhoneDivider;
    @BindView(R.id.layout_sms_code)
    View mViewSmscode;
    @BindView(R.id.view_divier_sms)
    View mViewSmscodeDivider;
    @BindView(R.id.txt_btn_get_smscode)
    TextView mTxtBtnGetSms;
    private ProgressDialog mProgress;
    /**
     * Seconds shown on the SMS button. shutTimer resets it to 60 so that each new countdown starts
     * full.
     */
    private int mCountdown = 60;
    /**
     * Created lazily in startTimeCount and set to null after cancel in shutTimer, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer mTimer;
    /**
     * One instance is reused for both success and failure results.
     */
    private RealnameResultDialog mDialog;
    private SetRealNamePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN keeps the layout size when the keyboard opens and pans the window so the
        // focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 已绑定手机号的用户无需再填写手机号和验证码
        if (!TextUtils.isEmpty(UserCentral.getInstance().getUserInfo().getPhoneMob())){
            // The hidden fields are still read on submit, so submitCheck receives whatever text
            // they hold.
            mViewPhone.setVisibility(View.GONE);
            mViewPhoneDivider.setVisibility(View.GONE);
            mViewSmscode.setVisibility(View.GONE);
            mViewSmscodeDivider.setVisibility(View.GONE);
        }
        mPresenter = new SetRealNamePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.realname;
    }

    @Override
    public void setTitleMenu() {
        // 设置标题
        setTitle(R.string.realname_check);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View target){
        finish();
    }

    @OnClick(R.id.txt_btn_submit)
    void onClickSubmit(View view) {
        // No checks are made here. All four raw field values go straight to the presenter.
        mPresenter.submitCheck(mEdtName.getText().toString(),
                mEdtIdaddress.getText().toString(),
                mEdtPhone.getText().toString(),
                mEdtSmscode.getText().toString());
    }

    private void aotuGetSMS(){
            if(U_DeviceUtil.hasSimCard(SetRealNameActivity.this)
                    || !TextUtils.isEmpty(DeviceInfo.getPhoneNumber(SetRealNameActivity.this))){
                if (DeviceInfo.getPhoneNumber(SetRealNameActivity.this).length() == 11){
                    mEdtPhone.setText(DeviceInfo.getPhoneNumber(SetRealNameActivity.this));
                    onClickGetSms(null);
                } else if (DeviceInfo.getPhoneNumber(SetRealNameActivity.this).length() == 14){
                    mEdtPhone.setText(DeviceInfo.getPhoneNumber(SetRealNameActivity.this).substring(3,11));
                    onClickGetSms(null);
                }
            }
    }

    @OnClick(R.id.txt_btn_get_smscode)
    void onClickGetSms(View view) {
        mPresenter.getSmsCode(mEdtPhone.getText().toString());
    }

    @Override
    public void showProgress() {
        if (null == mProgress) {
            mProgress = new ProgressDialog(this);
            mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        // 保证和弹框显示在同一个线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void startTimeCount() {
        // Disabling the button blocks further SMS requests until shutTimer re-enables it.
        mTxtBtnGetSms.setClickable(false);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // There is no delay and a 1000 ms period. The first tick shows "60秒" at once and each tick
        // decrements, so after the tick showing "1秒" the counter reaches 0 and shutTimer restores
        // the button about 60 seconds later.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the text update and the counter
                // change are moved to the UI thread.
                SetRealNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtBtnGetSms.setText(mCountdown + "秒");
                        mCountdown--;
                        if (mCountdown <= 0) {
                            shutTimer();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void showRealNameSucc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mDialog) {
                    mDialog = new RealnameResultDialog(SetRealNameActivity.this);
                }
                // Any dismissal of the success dialog finishes this activity.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                mDialog.setRealNameSucc(true);
                mDialog.show();
            }
        });
    }

    @Override
    public void showRealNameFailed(final String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mDialog) {
                    mDialog = new RealnameResultDialog(SetRealNameActivity.this);
                }
                // This path sets no dismiss listener of its own, so closing the failure dialog
                // keeps the form open unless an earlier success call attached one.
                mDialog.setRealNameSucc(false);
                mDialog.setPromptInfo(errorInfo);
                mDialog.show();
            }
        });
    }

    private void shutTimer() {
        // The null check makes this a no-op when no countdown is running, for example when called
        // from onDestroy.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mCountdown = 60;
            mTxtBtnGetSms.setText("获取验证码");
            mTxtBtnGetSms.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from posting UI updates to a
        // destroyed activity.
        shutTimer();
        super.onDestroy();
    }
}
