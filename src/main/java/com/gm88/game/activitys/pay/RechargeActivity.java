/*
 * Recharge screen where the user picks a preset amount or types one, then pays with Alipay or
 * WeChat. Either pay button sends the edit field's amount and a payment code to the gateway. The
 * reply's data.order_str then goes to the Alipay SDK on a worker thread, or is turned into a
 * WeChat PayReq. Outcomes travel as PAY_SUCCESS, PAY_FAILED or PAY_CANCEL messages through the
 * static mHandler created in onCreate, which shows a toast and, on success, closes with RESULT_OK.
 * Preset taps write into the edit field, and its filter and watcher limit the decimals and the
 * range.
 */
package com.gm88.game.activitys.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.config.Const;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.views.DFAmoutView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户充值
 * */
public class RechargeActivity extends BaseTitleActivity  implements View.OnClickListener{

    private static String TAG = RechargeActivity.class.toString();

    private TextView mTitleView;

    /**
     * Preset amount options; setSelect keeps at most one of them highlighted, tracked in
     * mTempView.
     */
    private DFAmoutView mAmount10,mAmount50,mAmount100,mAmount200,mAmount500,mAmount800;
    private EditText mEdtAmount;
    private TextView mBtnPayAli,mBtnPayWechat;

    private TextView mTxtAll;


    /**
     * The highlighted preset, or null after setSelect(null) clears the highlight.
     */
    private DFAmoutView mTempView;
    /**
     * WeChat API client, registered with Const.WXAPPID in onCreate so it is ready before a pay
     * button can reach startWX.
     */
    private IWXAPI msgApi;

    //消息
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;
    /**
     * Static so the worker thread and the response callbacks can post results without holding the
     * activity; the default Handler constructor in onCreate binds it to the main looper, so
     * handleMessage runs on the UI thread.
     */
    public static Handler mHandler;
    /**
     * This instance's own handler, kept so onDestroy can tell whether the static mHandler still
     * belongs to this activity.
     */
    private Handler mPayHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Assigned to both fields at once; a later RechargeActivity replaces the static field with
        // its own handler, which is why onDestroy compares the two before resetting.
        mPayHandler = mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PAY_SUCCESS:
                        GMLog.d(TAG,"支付成功");
                        ToastHelper.toast(RechargeActivity.this,"支付成功");

                        // RESULT_OK tells the caller the recharge went through; failure and cancel
                        // only show a toast and leave the screen open for another try.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case PAY_FAILED:
                        GMLog.d(TAG,"支付失败");
                        ToastHelper.toast(RechargeActivity.this,"支付失败");
                        break;
                    case PAY_CANCEL:
                        GMLog.d(TAG,"支付取消");
                        ToastHelper.toast(RechargeActivity.this,"支付取消");
                        break;
                }
            }
        };

        initView();

        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Const.WXAPPID);

    }

    @Override
    protected void onDestroy() {
        // The static handler is reset only while it is still this one; if another recharge screen
        // has since installed its handler, replacing it would drop that screen's results. Pending
        // messages are removed so none reach this finished activity.
        if (mHandler == mPayHandler) {
            mHandler.removeCallbacksAndMessages(null);
            // Results that arrive after this screen is gone go to a handler that holds no activity.
            mHandler = new Handler();
        }
        mPayHandler = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_recharge;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.recharge);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }
    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    private void initView() {
        mTitleView = findViewById(R.id.txt_title);
        mTitleView.setText(R.string.recharge);

        mAmount10 = findViewById(R.id.df_amount_10);
        mAmount50 = findViewById(R.id.df_amount_50);
        mAmount100 = findViewById(R.id.df_amount_100);
        mAmount200 = findViewById(R.id.df_amount_200);
        mAmount500 = findViewById(R.id.df_amount_500);
        mAmount800 = findViewById(R.id.df_amount_800);
        mEdtAmount = findViewById(R.id.edt_rechare_amount);
        mBtnPayAli = findViewById(R.id.btn_pay_ali);
        mBtnPayWechat = findViewById(R.id.btn_pay_wechat);
        mTxtAll  = findViewById(R.id.txt_pay_all);

        mAmount10.setOnClickListener(this);
        mAmount50.setOnClickListener(this);
        mAmount100.setOnClickListener(this);
        mAmount200.setOnClickListener(this);
        mAmount500.setOnClickListener(this);
        mAmount800.setOnClickListener(this);
        mBtnPayAli.setOnClickListener(this);
        mBtnPayWechat.setOnClickListener(this);

        // Starts with the 10 option highlighted, so the field opens filled with its sale price.
        mTempView = mAmount10;
        setSelect(mAmount10);

        //小数点的位数限制
        mEdtAmount.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if(dest.toString() != ""){
                            //清除功能
                            setSelect(null);
                        }
                        // A dot typed into an empty field becomes "0.", so the amount never begins
                        // with a bare dot.
                        if(source.equals(".") && dest.toString().length() == 0){
                            return "0.";
                        }
                        if(dest.toString().contains(".")){
                            // Once two digits follow the dot, further input is refused: for
                            // "12.34" the substring from the dot is ".34", length 3, so the filter
                            // returns "" and the keystroke is dropped, while returning null keeps
                            // the typed text.
                            int index = dest.toString().indexOf(".");
                            //掉用sbustring方法，
                            String mSubstring = dest.toString().substring(index);
                            //判断是否是小数点后两位。mSubString即是小数点后面的数字
                            if(mSubstring.length() == 3){
                                return "";
                            }
                        }
                        else {
                            // With no dot in the field yet, any input is kept.
                            return null;
                        }
                        return null;
                    }
                }
        });

        //数量限制
        mEdtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Clamps the amount to 1..9999; setText calls this listener again with the clamped
                // text, which then passes both checks. For example "12000" becomes "9999" and
                // "0.5" becomes "1".
                if (!TextUtils.isEmpty(mEdtAmount.getText().toString()) && Float.valueOf(mEdtAmount.getText().toString()) > 9999) {
                    mEdtAmount.setText("9999");
                }

                if(!TextUtils.isEmpty(mEdtAmount.getText().toString()) && Float.valueOf(mEdtAmount.getText().toString()) < 1){
                    mEdtAmount.setText("1");
                }
                // A typed amount shows the same figure as coins and as yuan, one coin per yuan.
                mTxtAll.setText("合计："+mEdtAmount.getText() + "猫币   支付：¥"+mEdtAmount.getText());
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        // Preset taps only change the selection and the field; the pay buttons order whatever
        // amount the edit field holds.
        switch (view.getId()) {
            case R.id.df_amount_10:
                setSelect(mAmount10);
                break;
            case R.id.df_amount_50:
                setSelect(mAmount50);
                break;
            case R.id.df_amount_100:
                setSelect(mAmount100);
                break;
            case R.id.df_amount_200:
                setSelect(mAmount200);
                break;
            case R.id.df_amount_500:
                setSelect(mAmount500);
                break;
            case R.id.df_amount_800:
                setSelect(mAmount800);
                break;
            case R.id.btn_pay_ali:
                getAlipayorder();
                break;
            case R.id.btn_pay_wechat:
                getWXprepayId();
                break;
        }
    }

    /**
     * 点击选中事件
     * */
    private void setSelect(DFAmoutView selectView){
        // A null argument only clears the highlight and leaves the field's text alone.
        if (null!=selectView) {
            if(null!=mTempView){
                mTempView.setSelect(false);
            }
            selectView.setSelect(true);
            mTempView = null;
            // Writing the sale price into the field runs its filter and watcher; the summary is
            // set after that, so it ends up pairing the view's coin amount from getAmount with the
            // price from getAmountSale instead of the watcher's equal figures.
            mTempView = selectView;
            //文本
            mEdtAmount.setText(""+selectView.getAmountSale());
            //光标放到最后
            mEdtAmount.setSelection(mEdtAmount.getText().length());

            //小计支付
            mTxtAll.setText("合计："+selectView.getAmount()+"猫币   支付：¥"+selectView.getAmountSale());
        }else {
            if(null!=mTempView){
                mTempView.setSelect(false);
                mTempView = null;
            }
        }
    }

    /**
     * 支付宝下单请求
     * */
    private void getAlipayorder(){

        // An empty field stops here with a prompt; a non-empty field has already been kept within
        // 1..9999 by the watcher.
        if(TextUtils.isEmpty(mEdtAmount.getText().toString())){
            ToastHelper.toast(this,"请输入金额");
            return;
        }

        // The request carries action user.pay, the logged-in user's token, the amount as coins and
        // the payment code alipayapp.
        Map<String,String> parameter = new HashMap<String,String>();
        parameter.put("action", "user.pay");
        parameter.put("token",UserCentral.getInstance().getUserInfo().getToken());
        parameter.put("coins",mEdtAmount.getText().toString());
        parameter.put("payment_code","alipayapp");

        new HttpInvoker().getAsync("https://m.gamestore.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG,result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing status counts as failure, as does any parse error caught below;
                    // every failure branch posts PAY_FAILED so the user sees a toast.
                    boolean status = false;
                    if(json.has("status")){
                        status = json.getBoolean("status");
                    }
                    if(status){
                        if(json.has("data")){
                            JSONObject jsonObject = json.getJSONObject("data");
                            if(jsonObject.has("order_str")){
                                // For Alipay, order_str is a string handed unchanged to the SDK.
                                startAlipay(jsonObject.getString("order_str"));
                            }else {
                                GMLog.e(TAG,"支付宝下单没有返回order_str");
                                RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                            }
                        }else {
                            GMLog.e(TAG,"支付宝下单没有返回data");
                            RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                        }

                    }else {
                        GMLog.d(TAG,json.has("errortext")?json.getString("errortext"):"");
                        RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,"请求支付宝出错"+e);
                    RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                }
            }
        });
    }

    /**
     * 支付宝支付
     * */
    private void startAlipay(final String orderInfo){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and reports back
        // only through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo,true);

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为"9000"则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    RechargeActivity.mHandler.sendEmptyMessage(PAY_SUCCESS);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        RechargeActivity.mHandler.sendEmptyMessage(PAY_CANCEL);
                    } else {
                        RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                    }
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信下单接口
     * */
    private void getWXprepayId(){

        if(TextUtils.isEmpty(mEdtAmount.getText().toString())){
            ToastHelper.toast(this,"请输入金额");
            return;
        }

        Map<String,String> parameter = new HashMap<String,String>();
        parameter.put("action", "user.pay");
        parameter.put("token",UserCentral.getInstance().getUserInfo().getToken());
        parameter.put("coins",mEdtAmount.getText().toString());
        // Same request as the Alipay order except for the payment code weixin.
        parameter.put("payment_code","weixin");

        new HttpInvoker().getAsync("https://m.gamestore.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG,result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = false;
                    if(json.has("status")){
                        status = json.getBoolean("status");
                    }
                    if(status){
                        if(json.has("data")){
                            // Here data.order_str is an object rather than a string, so startWX
                            // reads it key by key.
                            startWX(json.getJSONObject("data"));
                        }else {
                            GMLog.e(TAG,"微信，服务器返回缺少data");
                            RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                        }
                    }else {
                        GMLog.d(TAG,json.has("errortext")?json.getString("errortext"):"");
                        RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,"请求微信出错"+e);
                    RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
                }
            }
        });
    }


    /**
     * 唤起微信支付
     * */
    private void startWX(JSONObject jsonObject){
        try {
            // Each PayReq field is copied from the same-named key of order_str; a missing key
            // throws and is reported as PAY_FAILED.
            JSONObject order_str = jsonObject.getJSONObject("order_str");
            PayReq request = new PayReq();
            request.appId = order_str.getString("appid");
            request.partnerId = order_str.getString("partnerid");
            request.prepayId= order_str.getString("prepayid");
            request.packageValue = order_str.getString("package");
            request.nonceStr= order_str.getString("noncestr");
            request.timeStamp= order_str.getString("timestamp");
            request.sign= order_str.getString("sign");
            // sendReq passes the request to the WeChat app; this method posts no PAY_SUCCESS, so a
            // successful WeChat payment gets no message from here.
            msgApi.sendReq(request);
        }catch (Exception e){
            GMLog.e(TAG,"解析微信支付订单出错"+e);
            RechargeActivity.mHandler.sendEmptyMessage(PAY_FAILED);
        }
    }
}
