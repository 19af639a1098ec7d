/*
 * Shows the topic list page by page. initData requests "topic.lists" with the adapter's item count
 * as offset. Each response appends one image URL to the adapter and one BnRecommendInfo (image,
 * topic id) to mSpecialList per result item, which keeps the two index-aligned. A Handler message
 * then refreshes the list. Scrolling near the end calls initData again for the next page, and
 * tapping a row opens GameSpecialActivity with that row's topic id.
 */
package com.gm88.game.activitys.games;

import android.content.Intent;
import android.graphics.Point;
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
import com.gm88.game.adapter.ADImageRecyclerAdapter;
import com.gm88.game.bean.BnRecommendInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容    专题
 */
public class GameSpecialListActivity extends BaseTitleActivity {

    @BindView(R.id.recycler_special)
    RecyclerView mRecyclerView;
    private ADImageRecyclerAdapter mAdapter;
    private static final String TAG = GameSpecialListActivity.class.toString();
    /**
     * Sent as limitsize, the number of topics asked for per request.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Kept parallel to the adapter's rows; it is read only to find a clicked row's topic id.
     */
    private List<BnRecommendInfo> mSpecialList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_spcial_list;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.game_special);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    private void initView() {
        mAdapter = new ADImageRecyclerAdapter(this);
        Point point = new Point();
        // Image width is the screen width minus 20dp converted to pixels.
        point.x = UCommUtil.getScreenWidth(this) - U_DimenUtil.dip2px(this,20);
        point.y = 0;
        mAdapter.setDefaultPic(R.drawable.default_game_suggest_days_pic);
        mAdapter.setImagePoint(point);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A 10dp gap goes between cards.
        final int pxMargin = U_DimenUtil.dip2px(this, 10);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childPosition = parent.getChildLayoutPosition(view);
                //最后一个不需要
                if (childPosition < mAdapter.getItemCount() - 1) {
                    outRect.bottom = pxMargin;
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        //点击
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GameSpecialListActivity.this, GameSpecialActivity.class);
                // The position indexes mSpecialList, relying on the adapter holding one row per
                // entry in the same order.
                intent.putExtra(GameSpecialActivity.INTENT_TOPIC_ID,mSpecialList.get(position).getId());
                startActivity(intent);
            }
        });
        //加载更多的监听
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The next offset is computed when initData runs, from the item count at that
                // moment.
                initData();
            }
        });
        // Must exist before the first response appends to it; onCreate calls initView before
        // initData.
        mSpecialList = new ArrayList<BnRecommendInfo>();
    }

    private void initData() {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("topic.lists");
        // Offset is 0 on the first request and 10 after one full page has been added.
        params.put("offset", mAdapter.getItemCount() + "");
        params.put("limitsize", PAGE_SIZE + "");
        HttpInvoker invoker = new HttpInvoker();
        invoker.getAsync("https://gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status counts as failure.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        if (jsonObject.has("data")) {
                            JSONArray array = null;
                            if (jsonObject.getJSONObject("data").has("result")) {
                                array = jsonObject.getJSONObject("data").getJSONArray("result");
                            }
                            List<String> imageList = new ArrayList<String>();
                            if(array!=null){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);
                                    BnRecommendInfo bnImageInfo = new BnRecommendInfo();
                                    bnImageInfo.setImage(jo.has("image") ? jo.getString("image") : "");
                                    bnImageInfo.setId(jo.has("topic_id") ? jo.getString("topic_id") : "");
                                    // A missing image adds "" here and an entry to mSpecialList,
                                    // so the indices still line up.
                                    imageList.add(jo.has("image") ? jo.getString("image") : "");
                                    mSpecialList.add(bnImageInfo);
                                }
                            }else{
                                GMLog.d(TAG,"initData data result == null");
                            }
                            // An empty or missing result adds nothing, but the refresh below is
                            // still posted.
                            mAdapter.addData(imageList);
                            // The refresh is posted to the Handler so notifyDataSetChanged runs on
                            // the thread that created the activity.
                            mHanlder.sendEmptyMessage(0);
                        } else {
                            GMLog.d(TAG, "获取推荐失败：" + (jsonObject.has("errortext") ? jsonObject.getString("errortext") : ""));
                        }
                    } else {
                        GMLog.d(TAG, "initData data == null");
                    }
                } catch (Exception e) {
                    // The error is logged and no refresh is posted.
                    GMLog.e(TAG, "get topic list error,", e);
                }
            }
        });
    }

    /**
     * Every message, whatever its code, redraws the whole list.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };
}
