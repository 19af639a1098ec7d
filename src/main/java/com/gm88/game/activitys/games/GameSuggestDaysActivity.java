/*
 * Lists daily recommendations page by page. initData requests "game.recommend" with the adapter's
 * item count as offset and PAGE_SIZE as limit. It turns each result item into a BnRecommendInfo
 * (image, recommend_id, tag, title) and appends the page to the adapter. Scrolling near the end
 * shows a footer and fetches the next page, and a Handler message sent from the response listener
 * takes the footer away. Tapping a row opens GameSuggestDaysDetailActivity with that row's
 * recommend id.
 */
package com.gm88.game.activitys.games;

import android.content.Intent;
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
import com.gm88.game.adapter.ADGameSuggestDaysRecyclerAdapter;
import com.gm88.game.bean.BnRecommendInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容   每日推荐
 */
public class GameSuggestDaysActivity extends BaseTitleActivity {
    @BindView(R.id.recycler_game_suggest_days)
    RecyclerView mRecyclerView;
    /**
     * Holds the recommendation rows and the load-more footer.
     */
    private ADGameSuggestDaysRecyclerAdapter mAdapter;
    /**
     * Removes the load-more footer once a response has been handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mAdapter.removeFooterView();
        }
    };
    private static final String TAG = GameSuggestDaysActivity.class.toString();
    /**
     * Sent as limitsize, the number of recommendations asked for per request.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_suggest_days;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.suggest_days);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    private void initView() {
        mAdapter = new ADGameSuggestDaysRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click is counted before the detail page opens.
                UStatisticsUtil.onEvent(GameSuggestDaysActivity.this, "DAILYREC_LIST_AREA_CLICK");
                Intent intent = new Intent(GameSuggestDaysActivity.this, GameSuggestDaysDetailActivity.class);
                // getItem(position) supplies the id, passed under "recommendId".
                intent.putExtra("recommendId", mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The footer is shown before the request. Every handled response
                // removes it.
                mAdapter.addFooterView();
                initData();
            }
        });
    }

    private void initData() {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("game.recommend");
        // Offset is 0 on the first request and 10 after one full page.
        params.put("offset", mAdapter.getItemCount() + "");
        params.put("limitsize", PAGE_SIZE + "");
        HttpInvoker invoker = new HttpInvoker();
        invoker.getAsync("https://gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "get recommend:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status counts as failure and is only logged.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        if (jsonObject.has("data")) {
                            JSONArray array = null;
                            if (jsonObject.getJSONObject("data").has("result")) {
                                array = jsonObject.getJSONObject("data").getJSONArray("result");
                            }
                            // When "result" is absent, an empty list is still passed to the
                            // adapter.
                            List<BnRecommendInfo> infoList = new ArrayList<BnRecommendInfo>();
                            if(array!=null){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);
                                    BnRecommendInfo bnRecommendInfo = new BnRecommendInfo();
                                    // Any missing field becomes "".
                                    bnRecommendInfo.setImage(jo.has("image") ? jo.getString("image") : "");
                                    bnRecommendInfo.setId(jo.has("recommend_id") ? jo.getString("recommend_id") : "");
                                    bnRecommendInfo.setTag(jo.has("tag") ? jo.getString("tag") : "");
                                    bnRecommendInfo.setTitle(jo.has("title") ? jo.getString("title") : "");
                                    infoList.add(bnRecommendInfo);
                                }
                            }else{
                                GMLog.d(TAG,"initData data result==null");
                            }
                            // The page is appended after the rows already shown.
                            mAdapter.addData(infoList);
                        } else {
                            GMLog.d(TAG, "initData data==null");
                        }
                    } else {
                        GMLog.d(TAG, "获取推荐失败：" + (jsonObject.has("errortext") ? jsonObject.getString("errortext") : ""));
                    }
                } catch (Exception e) {
                    // The error is logged and nothing is added.
                    GMLog.e(TAG, "get recommend error,", e);
                } finally {
                    // The finally block also runs after the catch, so a JSON error still sends the
                    // message. It is also sent after the first load from onCreate, which added no
                    // footer.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }
}
