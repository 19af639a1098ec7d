/*
 * Shows the signed-in user's bill records as a list that can be filtered, fetched from the gateway
 * over HTTP, and opens the detail screen for a tapped row. The title text and arrow open a popup
 * with three filters. Each filter sets billType, relabels the title, clears the adapter and calls
 * getData. getData sends the filter, an offset taken from the adapter's row count and a page size,
 * and tags the request with a sequence number so that only the newest reply reaches disposeData.
 * disposeData turns the reply's "result" array into BnBillsInfo rows and appends them to the
 * adapter. While the popup is open the whole window is dimmed, and closing the popup restores it.
 */
package com.gm88.game.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADBillsRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnBillsInfo;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单
 */

public class UserBillActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = UserBillActivity.class.toString();
    private TextView title;
    private ImageView mBtnBackView, mImgTitleView;
    private TextView mTxtTitleView;
    private RecyclerView mRecyclerView;
    private ADBillsRecyclerAdapter mAdapter;
    private PopupWindow mPopupWindow;

    /**
     * Sent as limitsize with every request, so one call asks for at most 100 rows starting at the
     * current offset.
     */
    private static final int BILL_PAGE_SIZE = 100;
    /**
     * A null value means all bill types. Only "pay" and "recharge" are forwarded as the type
     * parameter; getData drops any other value.
     */
    private String billType;
    /**
     * Incremented on each getData call, which runs on the UI thread. A reply is applied only if
     * the number it captured still equals this field. For example, tapping "pay" (request 2) and
     * then "recharge" (request 3) means a late reply to request 2 fails 2 == 3 and is dropped, so
     * stale rows never mix in.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getData, which reads mAdapter.getItemCount() for the offset and would
        // hit a null adapter otherwise.
        initView();
        billType = null;
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_bill;
    }

    @Override
    public void setTitleMenu() {

    }

    /**
     * Binds the views and sends the back, title and arrow clicks to onClick. It also installs the
     * list adapter with a one-unit divider and makes a row tap open the detail screen.
     */
    private void initView() {
        mBtnBackView = (ImageView) findViewById(R.id.btn_back);
        mTxtTitleView = (TextView) findViewById(R.id.txt_title);
        mImgTitleView = (ImageView) findViewById(R.id.img_down_up);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_bill);
        title = (TextView) findViewById(R.id.txt_title_bill);

        mBtnBackView.setOnClickListener(this);
        title.setOnClickListener(this);
        mImgTitleView.setOnClickListener(this);

        //初始化列表
        mAdapter = new ADBillsRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));

        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(UserBillActivity.this, UserBillDetailActivity.class);
                // The detail screen reads this record id back under the same BILL_ID key and sends
                // it as record_id.
                intent.putExtra(UserBillDetailActivity.BILL_ID, mAdapter.getItem(position).getRecordId());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the popup once, on its first show. All three options follow the same steps: dismiss,
     * set the filter, relabel the title, clear the rows, then reload.
     */
    private void initPopupWindow() {
        GMLog.d(TAG, "initApp popopWindown...");
        View view = LayoutInflater.from(this).inflate(R.layout.bill_popup_window, null);
        TextView all = (TextView) view.findViewById(R.id.bill_popup_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                billType = null;
                title.setText(R.string.bills_all);
                // Clearing comes before the reload because disposeData only appends; without it
                // the new filter's rows would land after the old ones.
                mAdapter.clear();
                getData();
            }
        });

        TextView game = (TextView) view.findViewById(R.id.bill_popup_game);
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                billType = "pay";
                title.setText(R.string.bills_game);
                mAdapter.clear();
                getData();
            }
        });

        TextView integral = (TextView) view.findViewById(R.id.bill_popup_integral);
        integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                billType = "recharge";
                title.setText(R.string.bills_recharge);
                mAdapter.clear();
                getData();
            }
        });


        // The final true makes the popup focusable, so it takes touch and key input while shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        //设置PopupTouch外部区域退出也生效
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Runs however the popup closes, whether by picking an option or by an outside touch. It
        // undoes the 0.6 dim applied in showPopupWindow.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Creates the popup lazily, anchors it under the title and dims the activity window to 0.6
     * alpha until dismissal.
     */
    private void showPopupWindow() {
        GMLog.d(TAG, "start to show popup windown");
        if (mPopupWindow == null) {
            initPopupWindow();
        }

        mPopupWindow.showAsDropDown(title);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The title text and the arrow image open the same filter popup.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_title_bill:
            case R.id.img_down_up:
                showPopupWindow();
                break;
        }
    }

    private void getData() {
        String url = "https://m.game-portal.example/gateway/index.php/";
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "user.bills");
        parameter.put("token", UserCentral.getInstance().getUserInfo().getToken());
        // Leaving type out for a null filter requests all bill types.
        if (billType != null && (billType.equals("pay") || billType.equals("recharge"))) {
            parameter.put("type", billType);
        }
        // The offset is taken from the adapter's row count at call time, so rows already held are
        // not requested again.
        parameter.put("offset", "" + mAdapter.getItemCount());
        parameter.put("limitsize", "" + BILL_PAGE_SIZE);
        // Captured per call so the callback can tell whether a newer request has started since.
        final int requestSeq = ++mRequestSeq;
        new HttpInvoker().postAsync(url, parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing status field is treated as a failure, and only errortext is
                    // logged.
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        final JSONObject data = json.has("data") ? json.getJSONObject("data") : null;
                        if (data != null) {
                            // The sequence check and the adapter change are done on the UI thread,
                            // where mRequestSeq is also incremented.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (requestSeq == mRequestSeq) {
                                        disposeData(data);
                                    }
                                }
                            });
                        } else {
                            GMLog.d(TAG, "data == null");
                        }
                    } else {
                        GMLog.d(TAG, "获取账单失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                    }

                } catch (Exception e) {
                    GMLog.d(TAG, "请求异常");
                }
            }
        });
    }

    /**
     * Called on the UI thread from getData's callback. Each missing string field becomes "". An
     * empty "result" array returns without touching the adapter, while a missing array still
     * appends an empty list.
     */
    private void disposeData(JSONObject jsonObject) {
        final List<BnBillsInfo> list = new ArrayList<>();
        try {
            JSONArray array = jsonObject.has("result") ? jsonObject.getJSONArray("result") : null;
            if (array != null) {
                if (array.length() == 0) {
                    return;
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    BnBillsInfo bnBillsInfo = new BnBillsInfo();
                    bnBillsInfo.setGameIcon(json.has("image") ? json.getString("image") : "");
                    bnBillsInfo.setRecordId(json.has("record_id") ? json.getString("record_id") : "");
                    bnBillsInfo.setCoins(json.has("coins") ? json.getString("coins") : "");
                    bnBillsInfo.setRemark(json.has("remark") ? json.getString("remark") : "");
                    bnBillsInfo.setTime(json.has("time") ? json.getString("time") : "");
                    bnBillsInfo.setTitle(json.has("title") ? json.getString("title") : "");
                    bnBillsInfo.setType(json.has("type") ? json.getString("type") : "");
                    list.add(bnBillsInfo);
                }
            } else {
                GMLog.d(TAG, "disposeData result == null");
            }

            // disposeData is already on the UI thread, so Activity.runOnUiThread runs this
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addData(list);
                }
            });

        } catch (Exception e) {
            GMLog.e(TAG, "解析失败");
        }
    }
}
