/*
 * Fetches the discount activities and shows them as two vertical lists: ordinary discounts and
 * limited-time hot sales. onCreate only starts an asynchronous POST in getData. Its callback
 * checks the status flag and passes the data array to disposeData. disposeData sorts each entry by
 * discount_type into one of the two list fields, then runs initData on the UI thread to build the
 * adapters, layout managers and dividers. On a failed status, a missing array or a parse error,
 * initData is never reached, and both recyclers stay without adapters.
 */
package com.gm88.game.activitys.games;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADActivityGameRecyclerAdapter;
import com.gm88.game.adapter.ADActivityRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnActivitiesInfo;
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

public class ActivitiesActivity extends BaseTitleActivity {

    @BindView(R.id.recycler_activities)
    RecyclerView mRecyclerActivities;
    @BindView(R.id.recycler_activities_game)
    RecyclerView mRecyclerActivitiesGame;

    private ADActivityRecyclerAdapter mAdapterActivities;
    private ADActivityGameRecyclerAdapter mAdapterActivitiesGame;
    /**
     * Rebuilt as a new list each time disposeData runs, and read by initData; it holds only
     * entries whose discount_type is "1".
     */
    private List<BnActivitiesInfo> bnActivitiesInfos;//活动
    /**
     * Rebuilt alongside the ordinary list, and holds only entries whose discount_type is "2".
     */
    private List<BnActivitiesInfo> bnHotActivitiesInfos;//限时热卖

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the request starts here; the lists are bound later, from the response path, once
        // the data is parsed.
        getData();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain recycler_activities, recycler_activities_game and
        // recycler_activities_null_view, which this class looks up by id.
        return R.layout.activity_activities;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.activities);
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitleImageRight(R.drawable.ic_share);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    /**
     * Reads the list fields filled by disposeData, so it is only called after parsing, through
     * runOnUiThread, because it touches views.
     */
    private void initData() {
        //活动
        mAdapterActivities = new ADActivityRecyclerAdapter(this);
        mAdapterActivities.setData(bnActivitiesInfos);
        mRecyclerActivities.setAdapter(mAdapterActivities);
        mRecyclerActivities.setLayoutManager(new LinearLayoutManager(this));
        // The ordinary list uses the big divider height, while the hot-sale list below uses the
        // common height.
        mRecyclerActivities.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_big, 1));
        // Turning off nested scrolling leaves the scrolling to an enclosing scrolling parent
        // instead of this list.
        mRecyclerActivities.setNestedScrollingEnabled(false);
        mAdapterActivities.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        //如活动为空，则不显示
        if (bnActivitiesInfos == null || bnActivitiesInfos.size() == 0) {
            // When there are no ordinary activities, the view with id
            // recycler_activities_null_view is hidden; the hot-sale list gets no such check.
            findViewById(R.id.recycler_activities_null_view).setVisibility(View.GONE);
        }
        //限时热卖
        mAdapterActivitiesGame = new ADActivityGameRecyclerAdapter(this);
        mAdapterActivitiesGame.setData(bnHotActivitiesInfos);
        mRecyclerActivitiesGame.setAdapter(mAdapterActivitiesGame);
        mRecyclerActivitiesGame.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerActivitiesGame.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));
        mRecyclerActivitiesGame.setNestedScrollingEnabled(false);
        mAdapterActivitiesGame.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


    //===========================================接口==================================================
    /**
     * 从网络获取活动信息
     */
    private void getData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "activity.lists");
        // A logged-out user still sends the token key, with an empty value, so the parameter set
        // is the same either way.
        if (UserCentral.getInstance().isLogin()) {
            parameter.put("token", UserCentral.getInstance().getUserInfo().getToken());
        } else {
            parameter.put("token", "");
        }
        // The listener parses the raw response string; success depends on the status field alone,
        // not on the HTTP call.
        new HttpInvoker().postAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status;
                    // A missing status counts as failure; a status that is not a boolean makes
                    // getBoolean throw, which the catch below absorbs.
                    if (json.has("status")) {
                        status = json.getBoolean("status");
                    } else {
                        status = false;
                    }
                    if (status) {
                        JSONArray array;
                        if (json.has("data")) {
                            array = json.getJSONArray("data");
                        } else {
                            // A successful response without data passes null, which disposeData
                            // logs without binding any list.
                            array = null;
                        }
                        disposeData(array);
                    } else {
                        GMLog.d(TAG, "获取活动失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                    }
                } catch (Exception e) {
                    // Any JSON error in the envelope ends here, and the screen keeps its unbound
                    // recyclers.
                    GMLog.d(TAG, "请求异常");
                }
            }
        });
    }

    private void disposeData(JSONArray array) {
        // Both lists are replaced before parsing, so a repeated response never appends to earlier
        // results.
        bnActivitiesInfos = new ArrayList<>();
        bnHotActivitiesInfos = new ArrayList<>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object; the has call
                    // below then throws, and the catch skips the UI update for the whole array.
                    JSONObject jsonObject = array.optJSONObject(i);
                    String discounttype = "";
                    // A missing discount_type leaves the empty string, which matches neither
                    // branch, so the entry is only logged.
                    if (jsonObject.has("discount_type")) {//折扣类型(1:普通折扣 2:限时折扣)
                        discounttype = jsonObject.getString("discount_type");
                    }
                    // For example, types "1", "2" and "3" give one ordinary entry and one hot
                    // entry, and the third is dropped.
                    if (discounttype.equals("1")) {//普通折扣
                        BnActivitiesInfo bnActivitiesInfo = new BnActivitiesInfo();
                        // Each missing field falls back to an empty string, so adapters never see
                        // a null from an absent key.
                        bnActivitiesInfo.setId(jsonObject.has("discount_id") ? jsonObject.getString("discount_id") : "");
                        bnActivitiesInfo.setName(jsonObject.has("discount_name") ? jsonObject.getString("discount_name") : "");
                        bnActivitiesInfo.setType(jsonObject.has("discount_type") ? jsonObject.getString("discount_type") : "");
                        bnActivitiesInfo.setImage(jsonObject.has("discount_image") ? jsonObject.getString("discount_image") : "");
                        bnActivitiesInfo.setEndTime(jsonObject.has("end_view") ? jsonObject.getString("end_view") : "");
                        bnActivitiesInfos.add(bnActivitiesInfo);
                    } else if (discounttype.equals("2")) {//限时折扣
                        BnActivitiesInfo bnActivitiesInfo = new BnActivitiesInfo();
                        bnActivitiesInfo.setId(jsonObject.has("discount_id") ? jsonObject.getString("discount_id") : "");
                        bnActivitiesInfo.setName(jsonObject.has("discount_name") ? jsonObject.getString("discount_name") : "");
                        bnActivitiesInfo.setType(jsonObject.has("discount_type") ? jsonObject.getString("discount_type") : "");
                        bnActivitiesInfo.setImage(jsonObject.has("discount_image") ? jsonObject.getString("discount_image") : "");
                        bnActivitiesInfo.setEndTime(jsonObject.has("end_view") ? jsonObject.getString("end_view") : "");
                        bnHotActivitiesInfos.add(bnActivitiesInfo);
                    } else {
                        GMLog.d(TAG, "未显示活动");
                    }
                }

                //更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            } catch (Exception e) {
                GMLog.e(TAG, "解析出错");
            }
        } else {
            // With no array, both lists stay empty and initData is not called, so no adapter is
            // attached.
            GMLog.d(TAG, "disposeData array==null");
        }
    }
}
