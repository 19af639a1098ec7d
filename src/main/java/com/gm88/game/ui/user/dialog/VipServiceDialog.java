/*
 * Describes the VIP customer-service perk and, for users at level 3 or above, fetches a contact
 * number from the gateway and opens a chat with it. The click handler calls getQQ, which posts an
 * async request. Its response handler chooses between qqWithCS and toService, and both hop to the
 * UI thread before starting an activity. Any failure along the way, such as a false status,
 * missing data or a parse exception, falls back to the in-app service page. The dialog is
 * dismissed right after the request is sent, so the response is handled through the stored
 * Activity rather than the dialog.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.haozhang.lib.SlantedTextView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class VipServiceDialog extends Dialog {

    private static final String TAG = VipServiceDialog.class.getName();

    private Activity mContext;
    private DFImgAndTxtView mDfTitleView;

    public VipServiceDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public VipServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义样式
        final BnUserInfo userInfo = UserCentral.getInstance().getUserInfo();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_service, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        SlantedTextView txtTagView = (SlantedTextView) view.findViewById(R.id.txt_tag);
        TextView txtCheckOrClose = (TextView) view.findViewById(R.id.txt_btn_check_or_close);
        // Below level 3 the perk is locked: the tag is shown, the icon is greyed and the button
        // reads close.
        if (userInfo.getVipLevel() < 3) {
            txtTagView.setVisibility(View.VISIBLE);
            mDfTitleView.setImagePic(Integer.valueOf(R.drawable.vip_item_service_gray));
            txtCheckOrClose.setText(R.string.close);
        }
        TextView txtContent = (TextView) view.findViewById(R.id.txt_content);
        // At level 9 or above, the content and title switch to the super variants. This check is
        // separate from the level-3 check, so level 9 users also keep the unlocked button.
        if (userInfo.getVipLevel() >= 9) {
            txtContent.setText(R.string.vip_service_super_content);
            mDfTitleView.setTxtContent(mContext.getResources().getString(R.string.vip_service_super_title));
        }
        txtCheckOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(),"CONTACTSERVICE_CLICK");
                // Same threshold as the lock above; for example, level 2 only closes the dialog,
                // while level 3 starts the lookup.
                if (userInfo.getVipLevel() >= 3) {
                    getQQ();
                }
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // 计算宽度
        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 70% of the display width; on 1080 pixels this gives 756.
        p.width = (int) (point.x * 0.7);
        getWindow().setAttributes(p);
    }

    private void getQQ() {
        // Builds the request parameters with the user's token for the customer_service_info
        // method.
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("user.customer_service_info");
        HttpInvoker http = new HttpInvoker();
        http.postAsync("https://m.gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG,result);
                //拿出qq
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean flag = false;
                    // A missing status key leaves flag false, which is treated the same as a false
                    // status.
                    if (jsonObject.has("status")) {
                        flag = jsonObject.getBoolean("status");
                    }
                    if (flag) {
                        JSONObject job = null;
                        if (jsonObject.has("data")) {
                            // getJSONObject throws if data is not an object; the catch below then
                            // opens the service page.
                            job = jsonObject.getJSONObject("data");
                        }
                        // 如果Job为空，则直接打开客服页面
                        if (job == null) {
                            GMLog.d(TAG,"获取客服 QQ 出错，没有 data 数据");
                            toService();
                        } else {
                            String qq = null;
                            if (job.has("qq_number")) {
                                // qq stays null when qq_number is absent, and qqWithCS treats that
                                // like an empty number.
                                qq = job.getString("qq_number");
                            }
                            qqWithCS(qq);
                        }
                    } else {
                        GMLog.d(TAG,"位获取到客服 QQ");
                        toService();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,e+"");
                    toService();
                }
            }
        });
    }

    private void toService() {
        // runOnUiThread is used so the activity is started on the main thread whichever thread
        // delivers the response. Already on the main thread, the runnable runs at once.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty strings and the VIP label are passed straight to openServiceActivity.
                ULocalUtil.openServiceActivity(mContext, "", "VIP", "");
            }
        });
    }

    private void qqWithCS(final String qq) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null number falls back to the service page.
                if (TextUtils.isEmpty(qq)) {
                    GMLog.d(TAG,"获取的 QQ 号为空");
                    toService();
                } else {
                    // When the chat app is missing, checkHasQQ shows a toast and nothing else
                    // opens.
                    if (checkHasQQ()) {
                        // The number is appended to the chat URI as uin; an installed app that
                        // handles the mqqwpa scheme is expected to receive the intent.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }
        });
    }

    private boolean checkHasQQ(){
        boolean result;
        // The check is by package name through ApkIsInstall; a false result also shows a toast to
        // the user.
        if(ULocalUtil.ApkIsInstall(mContext,"com.tencent.mobileqq")){
            result = true;
        }else{
            result = false;
            ToastHelper.toast(mContext, "您还没有安装QQ哦~");
        }
        return result;
    }
}
