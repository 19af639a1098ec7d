/*
 * Shows one bill record. It reads the record id from the launching intent and posts a
 * user.bills_info request with the user's token. The reply's "data" object is passed through
 * mHandler to initData on the main thread. initData fills the game title, loads the icon at the
 * default icon's size, shows the amount with a ￥ prefix and hands the whole object to a detail
 * list adapter.
 */
package com.gm88.game.user;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADBillsDetailRecyclerAdapter;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账单详情
 */
public class UserBillDetailActivity extends BaseTitleActivity {
    /**
     * The intent extra key under which the list screen passes the record id.
     */
    public static final String BILL_ID = "billsid";
    @BindView(R.id.df_game_info)
    DFImgAndTxtView mDfGameinfo;
    @BindView(R.id.txt_amount)
    TextView mTxtAmount;
    @BindView(R.id.recycler_bill_detail)
    RecyclerView mRecyclerView;
    private ADBillsDetailRecyclerAdapter mAdapter;
    private final int MSG_SET_DATA = 0;
    private String billId;
    /**
     * The pixel size of the default game icon, used so the loaded icon is drawn at the same size
     * as the placeholder.
     */
    private Point point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null if the extra is absent, and it is still sent as record_id.
        billId = getIntent().getStringExtra(BILL_ID);

        // Measured before getData so it is set by the time initData uses point.x and point.y.
        point = ULocalUtil.getDrawableSize(this, R.drawable.default_game_icon);

        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_bill_detail;
    }

    @Override
    public void setTitleMenu() {
        setTitleLayoutBg(R.color.color_white);
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitle(R.string.bills_detail);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler uses the main looper. Messages sent from the HTTP callback are therefore handled
     * where the views can be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_DATA:
                    initData((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * A null object, which the sender passes on when "data" is missing, is only logged. Each call
     * builds a new adapter from the full object and attaches it to the list.
     */
    private void initData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                mDfGameinfo.setTxtContent(jsonObject.has("title") ? jsonObject.getString("title") : "");
                // A missing image gives Glide an empty string to load, and the target is still
                // sized to the default icon.
                Glide.with(this).load(jsonObject.has("image") ? jsonObject.getString("image") : "").override(point.x, point.y).into(mDfGameinfo.mImgView);
                mTxtAmount.setText("￥" + (jsonObject.has("coins") ? jsonObject.getString("coins") : ""));
                mAdapter = new ADBillsDetailRecyclerAdapter(this);
                mAdapter.setData(jsonObject);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            } catch (Exception e) {
                GMLog.e(TAG, "解析出错", e);
            }


        } else {
            GMLog.d(TAG, "jsonObject == null");
        }
    }

    private void getData() {
        String url = "https://m.game-portal.example/gateway/index.php/";
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "user.bills_info");
        parameter.put("token", UserCentral.getInstance().getUserInfo().getToken());
        parameter.put("record_id", billId);
        new HttpInvoker().postAsync(url, parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        // This may be null and is sent anyway; initData handles the null case.
                        JSONObject object = json.has("data") ? json.getJSONObject("data") : null;
                        Message message = new Message();
                        message.what = MSG_SET_DATA;
                        message.obj = object;
                        mHandler.sendMessage(message);
                    } else {
                        GMLog.d(TAG, "获取账单失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                    }

                } catch (Exception e) {
                    GMLog.d(TAG, "请求异常");
                }

            }
        });
    }
}
