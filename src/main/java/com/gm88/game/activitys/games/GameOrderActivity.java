/*
 * Shows a paged list of upcoming games. initView sets up the adapter, a 10dp gap above each row, a
 * click handler that opens GameInfoActivity with the row's game id, and a scroll listener that
 * adds a loading footer and calls initData again. initData posts a request whose offset is the
 * adapter's current item count, with a page size of 10. Its response callback parses the result
 * entries into BnGameOrderInfo objects and appends them, and it stops further loading when a page
 * comes back short. Every path through the callback, including errors, sends MSG_SETDATA so that
 * the handler removes the footer.
 */
package com.gm88.game.activitys.games;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADGameOrderRecyclerAdapter;
import com.gm88.game.bean.BnGameOrderInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：游戏预告界面
 */

public class GameOrderActivity extends BaseTitleActivity {
    private static final String TAG = GameOrderActivity.class.toString();
    private static final int PAGE_SIZE = 10;
    private OnRecyclerLoadMoreScrollListener mLoadmoreListener;
    private static final int MSG_SETDATA = 0;
    private ADGameOrderRecyclerAdapter mAdapter;
    /**
     * ButterKnife fills this field, so it cannot be private; it must be bound before initView uses
     * it.
     */
    @BindView(R.id.recycler_game_order)
    RecyclerView mRecyclerView;
    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and the footer is removed on the UI thread, whichever thread delivers the HTTP response.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SETDATA:
                    // Removes the loading footer once a response has been handled.
                    mAdapter.removeFooterView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData reads mAdapter.getItemCount() and the callback uses
        // mLoadmoreListener, and both are null until initView creates them.
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_order;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.game_order);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    private void initView() {
        mAdapter = new ADGameOrderRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the top offset is set, so every row, including the first, gets 10dp
                // converted to pixels above it and nothing below.
                outRect.top = U_DimenUtil.dip2px(GameOrderActivity.this, 10);
            }
        });
        mAdapter.setOnclickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(GameOrderActivity.this, "ORDER_LIST_AREA_CLICK");
                Intent intent = new Intent(GameOrderActivity.this, GameInfoActivity.class);
                intent.putExtra("gameId", mAdapter.getItem(position).getGameId());
                startActivity(intent);
            }
        });
        mLoadmoreListener = new OnRecyclerLoadMoreScrollListener(
                (LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The footer added here stays until the response callback sends MSG_SETDATA.
                mAdapter.addFooterView();
                initData();
            }
        };
        mRecyclerView.addOnScrollListener(mLoadmoreListener);
    }

    private void initData() {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("game.new_game");
        // The offset is read from the adapter at call time, so each request asks for the rows
        // after those the adapter already holds; the limit is always "10".
        params.put("offset", "" + mAdapter.getItemCount());
        params.put("limitsize", "" + PAGE_SIZE);
        new HttpInvoker().postAsync("https://m.api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String resultStr) {
                GMLog.d(TAG, "order list:" + resultStr);
                try {
                    boolean status = false;
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // A missing status key leaves status false, which sends the response to the
                    // failure branch.
                    if (jsonObject.has("status")) {
                        status = jsonObject.getBoolean("status");
                    }
                    if (status) {
                        if (jsonObject.has("data")) {
                            JSONArray array = null;
                            // If there is no result array, array stays null and an empty list is
                            // appended; its size of 0 is below PAGE_SIZE, which turns off further
                            // loading.
                            if (jsonObject.getJSONObject("data").has("result")) {
                                array = jsonObject.getJSONObject("data").getJSONArray("result");
                            }
                            List<BnGameOrderInfo> data = new ArrayList<>();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    BnGameOrderInfo info = new BnGameOrderInfo();
                                    // Each missing field defaults to an empty string, so a row is
                                    // still added even when it is incomplete.
                                    info.setTime(json.has("open_time") ? json.getString("open_time") : "");
                                    info.setCount(json.has("count") ? json.getString("count") : "");
                                    info.setGameId(json.has("game_id") ? json.getString("game_id") : "");
                                    info.setImgUrl(json.has("image") ? json.getString("image") : "");
                                    data.add(info);
                                }
                            } else {
                                GMLog.d(TAG, "initData result==null");
                            }
                            mAdapter.addData(data);
                            // For example, a page of 7 rows disables loading more, while a page of
                            // exactly 10 keeps it on, so one more request is made that returns
                            // fewer rows.
                            if (data.size() < PAGE_SIZE) {
                                mLoadmoreListener.setCanLoadMore(false);
                            }
                        }
                        // A response with status true but no data key skips the parsing entirely
                        // and only removes the footer.
                        mHandler.sendEmptyMessage(MSG_SETDATA);
                    } else {//失败
                        String errortext = "";
                        if (jsonObject.has("errortext")) {
                            errortext = jsonObject.getString("errortext");
                        }
                        GMLog.d(TAG, "获取失败：" + errortext);
                        // On failure the server's errortext is only logged; loading more stays
                        // enabled, so a later scroll can retry.
                        mHandler.sendEmptyMessage(MSG_SETDATA);
                    }
                } catch (Exception e) {
                    // Any parse or type error ends up here; the footer is still removed.
                    GMLog.d(TAG, "get order list error," + "", e);
                    // Any JSON parse or type error lands in this catch, and the footer is still
                    // removed, so the list is not left with a loading row.
                    mHandler.sendEmptyMessage(MSG_SETDATA);
                }
            }
        });
    }
}
