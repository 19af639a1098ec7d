/*
 * Login screen that takes an account plus either a password, an SMS code or a saved account's
 * token, and passes them to LoginPresenter. The int mLoginType selects the mode (0 password, 1
 * SMS, 2 token); setInputPassw and setInputSms change how the second field looks, and both text
 * watchers recompute the mode from whether the forget-password link is visible. Picking a saved
 * account in the drop-down popup fills the form and switches to token mode, and deleting one
 * updates the stored list. A broadcast receiver registered in init and removed in onDestroy
 * returns the current token as the result and closes the screen. Page load and time-on-page events
 * are logged in onResume and onPause.
 */
package com.gm88.game.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.game.sdk.reconstract.model.User;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.manager.oldsdk.FileUserInfoManager;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.user.dialog.AccountDeleteDialog;
import com.gm88.game.ui.user.dialog.FastLoginSuccDialog;
import com.gm88.game.ui.user.presenter.LoginPresenter;
import com.gm88.game.user.ForgetPasswActivity;
import com.gm88.game.user.UserProtocolActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFCountDownButton;
import com.gm88.game.views.recyclerview.adapter.CommonAdapter;
import com.gm88.game.views.recyclerview.adapter.MultiItemTypeAdapter;
import com.gm88.game.views.recyclerview.base.ViewHolder;
import com.jalravex.utils.GMLog;

import java.util.List;

/**
 * 登录页面
 */
@Route(path = "/gm88/login")
public class LoginActivity extends BaseTitleActivity {
    /**
     * Intent extra keys: INTENT_IS_FROM_H5 and INTENT_LOGIN_SWITCH are read as booleans in
     * onCreate, while INTENT_NO_BACK is only checked for presence in init.
     */
    public static final String INTENT_IS_FROM_H5 = "isFromH5";
    public static final String INTENT_NO_BACK = "noBack";
    public static final String INTENT_LOGIN_SWITCH = "isLoginSwitch";
    /**
     * Masked text put in the password field when a saved account is chosen, so the field is not
     * empty; in token mode onClickLogin sends mTempToken instead of this text.
     */
    private static final String PASSW_TOKEN = "********";
    @BindView(R.id.edt_phone)
    EditText mEdtAccount;//账号输入框
    @BindView(R.id.edt_passw)
    EditText mEdtPassw;//密码输入框
    @BindView(R.id.img_login_type)
    ImageView mImgLoginType;//用以切换登录方式   密码｜短信
    @BindView(R.id.btn_forget_passw)
    TextView mBtnForgetPassw;//忘记密码
    @BindView(R.id.btn_get_sms)
    DFCountDownButton mBtnGetSms;//获取短信验证码
    @BindView(R.id.img_account_clear)
    View mBtnClearAccount;
    @BindView(R.id.img_passw_clear)
    View mBtnClearPassw;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;//登录
    @BindView(R.id.btn_fast_login)
    TextView mBtnFastLogin;//快速登录
    @BindView(R.id.img_account_list)
    View mBtnSelectAccount;//选择账号
    @BindView(R.id.layout_account_list)
    View mLayoutAccount;
    private LoginPresenter mPresenter;

    //0 密码登录，1 短信登录，2 token登录
    private int mLoginType = 1;

    /**
     * Built on the first account-list click and then reused, so its first list and its width come
     * from that moment.
     */
    private PopupWindow mPopupWindow;
    private CommonAdapter<User> mPopupAdapter;

    /**
     * Copied from the intent in onCreate and passed to the presenter's startLoad.
     */
    private boolean mFlagIsFromH5 = false;
    private boolean mFlagIsLoginSwitch = false;
    private GMReceiver mReceiver;
    /**
     * Set in onResume; onPause logs the current time minus this as time on page, e.g. resumed at
     * 10000 ms and paused at 25000 ms logs 15000.
     */
    private long mTime = 0;
    /**
     * Token of the account chosen in setDefaultUser, sent as the secret when mLoginType is 2.
     */
    private String mTempToken;

    /**
     * Opens this screen through the router path declared on the class; the context parameter is
     * not used, and no extras are set, so both flags read false in onCreate.
     */
    public static void toLoginNormal(Context context) {
        ARouter.getInstance()
                .build("/gm88/login")
                .navigation();
    }

    /**
     * Same route with the from-H5 flag set, which onCreate forwards to the presenter.
     */
    public static void toLoginForH5(Context context) {
        ARouter.getInstance()
                .build("/gm88/login")
                .withBoolean(LoginActivity.INTENT_IS_FROM_H5, true)
                .navigation();
    }


    /**
     * Sets both the from-H5 and the login-switch flags.
     */
    public static void toLoginSwitchFromH5(Context context) {
        ARouter.getInstance()
                .build("/gm88/login")
                .withBoolean(LoginActivity.INTENT_IS_FROM_H5, true)
                .withBoolean(LoginActivity.INTENT_LOGIN_SWITCH, true)
                .navigation();
    }

    /**
     * Starts the screen for a result with requestCode, so the RESULT_OK and token set by the login
     * broadcast reach the caller; the no-back extra clears the back label.
     */
    public static void toLoginForH5NoBack(Activity context, int requestCode) {
        ARouter.getInstance()
                .build("/gm88/login")
                .withBoolean(LoginActivity.INTENT_IS_FROM_H5, true)
                .withBoolean(LoginActivity.INTENT_NO_BACK, true)
                .navigation(context, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the presenter exists, so the receiver and text watchers are already in
        // place when startLoad runs; startLoad gets mLoginType, which starts at 1 (SMS).
        init();
        mFlagIsFromH5 = getIntent().getBooleanExtra(INTENT_IS_FROM_H5, false);
        mFlagIsLoginSwitch = getIntent().getBooleanExtra(INTENT_LOGIN_SWITCH, false);
        mPresenter = new LoginPresenter(this);
        mPresenter.startLoad(mFlagIsFromH5, mFlagIsLoginSwitch, mLoginType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_login;
    }

    //设置标题
    @Override
    public void setTitleMenu() {
        setTitleLayoutBg(R.color.color_white);
        setTitleLeft(R.string.back);
        setTitleImageRight(R.drawable.ic_service);
    }

    //初始化
    private void init() {
        registerReceiver();
        UStatisticsUtil.onEvent(this, "START_LOGIN");
        // Presence alone clears the back label, so an extra set to false also hides it.
        if (getIntent().hasExtra(INTENT_NO_BACK)) {
            setTitleLeft("");
        }

        if (getIntent().hasExtra(INTENT_IS_FROM_H5)) {
        }

        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(mEdtAccount.getText().toString())) {
                    mBtnClearAccount.setVisibility(View.GONE);
                } else {
                    mBtnClearAccount.setVisibility(View.VISIBLE);
                }
                // Recomputes the mode after every edit: forget-password visible means password
                // input (0), otherwise SMS (1); this also leaves token mode 2 once the account is
                // edited, so an edited account is sent with the typed field text rather than the
                // saved token.
                mLoginType = mBtnForgetPassw.getVisibility() == View.VISIBLE ? 0 : 1;
            }
        });

        mEdtPassw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(mEdtPassw.getText().toString())) {
                    mBtnClearPassw.setVisibility(View.GONE);
                } else {
                    mBtnClearPassw.setVisibility(View.VISIBLE);
                }
                // Same rule for the password field: replacing the masked text after choosing a
                // saved account leaves token mode.
                mLoginType = mBtnForgetPassw.getVisibility() == View.VISIBLE ? 0 : 1;
                GMLog.d(TAG, "[afterTextChanged] mLoginType:" + mLoginType);
            }
        });
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleRightClick(View v) {
        ULocalUtil.openServiceActivity(this, "", "Login", "");
    }

    //清楚手机号输入框input
    @OnClick(R.id.img_account_clear)
    void onClickClearPhoneInput(View view) {
        // Clearing the account also empties the password field, which removes any masked token
        // text; both watchers then set mode 0 or 1.
        mEdtAccount.setText("");
        mEdtPassw.setText("");
    }

    //清楚密码输入框输入
    @OnClick(R.id.img_passw_clear)
    void onClickClearPasswInput(View view) {
        mEdtPassw.setText("");
    }

    @OnClick(R.id.btn_protocol)
    void onClickProtocol(View view) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    //账号列表
    @OnClick(R.id.img_account_list)
    void onClickAccountList(View view) {
        // The first click builds the popup from the stored user list; later clicks reuse it, and
        // showAccountDeletePrompt refreshes its data.
        if (mPopupWindow == null) {
            initPopupWindow(FileUserInfoManager.getInstance().getUserList());
        }
        mPopupWindow.showAsDropDown(mLayoutAccount, 0, 0);
    }

    public void setFastLoginShow(boolean isShow) {
        mBtnFastLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setAccountListShow(boolean isShow) {
        mBtnSelectAccount.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    public void startShowFastLoginPrompt() {
        //展示快速提升
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FastLoginSuccDialog dialog = new FastLoginSuccDialog(LoginActivity.this);
                dialog.show();
            }
        });
    }

    //切换登录方式
    //mLoginType = 0  表示密码登录
    //mLoginType = 1  表示短信登录
    @OnClick(R.id.img_login_type)
    public void onClickChangeLoginType(View view) {
        //清空密码

        mEdtPassw.setText("");
        // Logged after the field is cleared, so mLoginType has already been reset by the watcher
        // and the label names the mode being switched to; e.g. from token mode 2 with the password
        // layout the watcher sets 0, the label is login_sms and the else branch switches to SMS.
        UStatisticsUtil.onEvent(this, "PASSWORD_CODE_SWITCH_BUTTON_CLICK", mLoginType == 1 ? "login_passw" : "login_sms");
        if (mLoginType == 1) {
            mLoginType = 0;
            setInputPassw();
        } else {
            mLoginType = 1;
            setInputSms();
        }
    }

    //登录
    //密码的方式进行登录
    //短信验证码的形式进行登录
    //token进行登录
    @OnClick(R.id.btn_login)
    void onClickLogin(View view) {
            // In token mode the masked field text is replaced by mTempToken; in modes 0 and 1 the
            // field holds the typed password or SMS code.
            mPresenter.startLogin(mEdtAccount.getText().toString(), mLoginType == 2 ? mTempToken : mEdtPassw.getText().toString(), mLoginType);
    }

    //快速登录
    @OnClick(R.id.btn_fast_login)
    void onClickFastLogin(View view) {
        mPresenter.startFastLogin();
    }

    //获取短信验证码
    @OnClick(R.id.btn_get_sms)
    void onClickGetSmsCode(View view) {
        // Sends whatever is in the account field; the countdown starts only when startSmsCodeCount
        // is called.
        mPresenter.startGetSmsCode(mEdtAccount.getText().toString());
    }

    /**
     * Starts the resend countdown and formats firstNumber into the SMS hint; wrapped in
     * runOnUiThread so callers off the main thread can use it.
     */
    public void startSmsCodeCount(String firstNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnGetSms.startCount();
                mEdtPassw.setHint(String.format(getResources().getString(R.string.hint_sms_code_send), firstNumber));
            }
        });
    }

    @OnClick(R.id.btn_login_qq)
    public void onClickLoginByQQ(View view) {
        // Opens the QQ login route without finishing this screen.
        ARouter.getInstance()
                .build("/gm88/login_qq")
                .navigation();
    }

    @OnClick(R.id.btn_forget_passw)
    void onClickForgetPassw(View view) {
        UStatisticsUtil.onEvent(this, "FORGETPWD_CLICK");
        Intent intent = new Intent(this, ForgetPasswActivity.class);
        intent.putExtra("INTENT_TYPE", 1);
        startActivity(intent);
    }

    //注册登录成功广播接收者
    private void registerReceiver() {
        // This app's login-success broadcast returns the current user's token as RESULT_OK and
        // closes this screen.
        mReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent data = new Intent();
                data.putExtra("token", UserCentral.getInstance().getUserInfo().getToken());
                // The result is set before finish so a caller that used toLoginForH5NoBack gets
                // the token.
                LoginActivity.this.setResult(Activity.RESULT_OK, data);
                finish();
            }
        };
        // Unregistered in onDestroy. Only senders holding this app's signature permission reach it.
        registerReceiver(mReceiver, new IntentFilter("com.gm88.game.login.succ"), "com.gm88.game.permission.LOGIN_SUCC", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTime = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "LOGIN_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        UStatisticsUtil.onEvent(this, "LOGIN_P_HOLDTIME", System.currentTimeMillis() - mTime);
        mTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the receiver here pairs with the registration in init; a receiver left
        // registered would keep this activity alive.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Null clears both fields and returns to SMS input; otherwise the account field shows the
     * phone, or the nickname if the phone is empty, the password field shows the masked text, and
     * token mode is set.
     */
    public void setDefaultUser(User user) {
        if (user == null) {
            setInputSms();
            mEdtAccount.setText("");
            mEdtPassw.setText("");
        } else {
            // Kept for onClickLogin, which sends it instead of the field text in token mode.
            mTempToken = user.getToken();
            GMLog.d(TAG,"[setDefaultUser] phone:"+user.getPhone()+"   nickName:"+user.getNickName());
            String showAccount = user.getPhone();
            if (TextUtils.isEmpty(showAccount)) {
                showAccount = user.getNickName();
            }

            mEdtAccount.setText(showAccount);
            // Puts the cursor at the end of the shown account.
            mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
            mEdtPassw.setText(PASSW_TOKEN);
            setInputPassw();
            // Must stay last: the setText calls above fire both watchers, which set mLoginType to
            // 0 or 1, and assigning 2 afterwards keeps token mode.
            mLoginType = 2;
        }
    }

    /**
     * Password mode shows the forget-password link, which the watchers read as mode 0, hides the
     * SMS button and masks the input.
     */
    private void setInputPassw() {
        mImgLoginType.setImageResource(R.drawable.sign_login_passw);
        mBtnForgetPassw.setVisibility(View.VISIBLE);
        mBtnGetSms.setVisibility(View.GONE);
        mEdtPassw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdtPassw.setHint(R.string.hint_passw);
    }

    /**
     * SMS mode hides the forget-password link, which the watchers read as mode 1, shows the code
     * button and limits input to digits.
     */
    private void setInputSms() {
        mImgLoginType.setImageResource(R.drawable.sign_login_sms);
        mBtnForgetPassw.setVisibility(View.GONE);
        mBtnGetSms.setVisibility(View.VISIBLE);
        mEdtPassw.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdtPassw.setHint(R.string.hint_sms);
    }

    /**
     * Each row shows the phone, or the nickname if the phone is empty; the delete icon opens the
     * delete prompt and a row tap fills the form through setDefaultUser.
     */
    private void initPopupWindow(List<User> list) {
        GMLog.d(TAG, "start to init popupwidow");
        View view = LayoutInflater.from(this).inflate(R.layout.accout_list, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPopupAdapter = new CommonAdapter<User>(this, R.layout.account_list_item, list) {
            @Override
            protected void convert(ViewHolder holder, final User user, int position) {
                String showInfo = user.getPhone();
                if (TextUtils.isEmpty(showInfo)) {
                    showInfo = user.getNickName();
                }
                holder.setText(R.id.txt_view, showInfo);
                holder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAccountDeletePrompt(user);
                    }
                });
            }
        };

        mPopupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from the adapter's current data, which a delete may have replaced, rather
                // than from the list passed in.
                setDefaultUser(mPopupAdapter.getDatas().get(position));
                mPopupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(mPopupAdapter);
        recyclerView.addItemDecoration(new LinearLayoutColorDivider(this,
                R.color.color_gray, R.dimen.divier_height_common, OrientationHelper.VERTICAL));
        // Width matches the account row as measured at build time; the true flag makes the popup
        // focusable, and the background below is a fully transparent color.
        mPopupWindow = new PopupWindow(view, mLayoutAccount.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void showAccountDeletePrompt(final User user) {
        String showInfo = user.getPhone();
        if (TextUtils.isEmpty(showInfo)) {
            showInfo = user.getNickName();
        }
        final AccountDeleteDialog dialog = new AccountDeleteDialog(this, showInfo);
        dialog.setCallBack(new AccountDeleteDialog.ActionCallBack() {
            @Override
            public void onSure() {
                // Removes the account from storage, then reads the list again to choose what to
                // show.
                FileUserInfoManager.getInstance().removeUser(user);
                List<User> list = FileUserInfoManager.getInstance().getUserList();
                // Deleting the last saved account resets the form to empty SMS input, hides the
                // selector and closes the popup; mPopupWindow is set here because this prompt is
                // opened only from popup rows.
                if (list == null || list.size() == 0) {
                    //删除的多最后一条数据
                    setDefaultUser(null);
                    mBtnSelectAccount.setVisibility(View.GONE);
                    mPopupWindow.dismiss();
                } else {
                    // Otherwise the adapter gets the fresh list and redraws, so the deleted row
                    // disappears.
                    mPopupAdapter.setData(FileUserInfoManager.getInstance().getUserList());
                    mPopupAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
