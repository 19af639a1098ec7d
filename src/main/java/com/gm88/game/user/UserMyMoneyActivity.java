/*
 * Shows the user's coin balance above a grid of games and opens the recharge screen. onCreate
 * draws the balance from UserCentral's cached user info, sets up the empty grid, then fires an
 * async game.fine request. The request's callback parses the list into bnGameInfos and posts
 * MSG_SET_GAMELIST to mHandler, which fills the adapter. After a recharge returns RESULT_OK, the
 * user info is reloaded from the server, the balance is redrawn and an update broadcast is sent.
 */
package com.gm88.game.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.pay.RechargeActivity;
import com.gm88.game.adapter.ADRecyclerImageAndTxtAdapter;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMyMoneyActivity extends BaseTitleActivity {

    @BindView(R.id.txt_money)
    TextView mTxtMoney;
    @BindView(R.id.recycler_money_games)
    RecyclerView mRecyclerView;

    private ADRecyclerImageAndTxtAdapter mRecyclerViewAdapter;
    /**
     * Null until getGames succeeds; the click handler and initData both index into it.
     */
    private List<BnGameInfo> bnGameInfos;

    private static final int MSG_SET_GAMELIST = 0;
    private static final int MSG_SET_COINS = 1;

    /**
     * A no-argument Handler uses the Looper of the thread that creates it. It routes
     * MSG_SET_GAMELIST to initData and MSG_SET_COINS to setCoins, and ignores any other code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_GAMELIST:
                    initData();
                    break;
                case MSG_SET_COINS:
                    setCoins();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initView must create mRecyclerViewAdapter before the getGames result
        // arrives, because initData does nothing while the adapter is null.
        setCoins();
        initView();
        getGames();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_mymoney;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.money_centrel);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }
    @OnClick(R.id.layout_start_recharge)
    void onClickStartRecharge(View v) {
        Intent intent = new Intent(this, RechargeActivity.class);
        // Uses request code 0, but onActivityResult switches on resultCode alone, so any RESULT_OK
        // coming back triggers a refresh.
        startActivityForResult(intent, 0);
    }

    private void setCoins() {
        // Posted with runOnUiThread so it can be called from any thread, such as the user-info
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the coin count followed by a unit label; for example, 120 becomes "120
                // 猫币".
                mTxtMoney.setText(UserCentral.getInstance().getUserInfo().getCoins() + " 猫币");
            }
        });
    }

    private void initView() {
        mRecyclerViewAdapter = new ADRecyclerImageAndTxtAdapter(this);
        mRecyclerViewAdapter.setDeafultPic(this, R.drawable.default_game_icon);
        mRecyclerViewAdapter.setTxtLimit(5);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = U_DimenUtil.dip2px(UserMyMoneyActivity.this, 10);
            }
        });
        // The position indexes bnGameInfos directly, relying on initData having filled the adapter
        // in the same order.
        mRecyclerViewAdapter.setOnclickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(UserMyMoneyActivity.this, GameInfoActivity.class);
                intent.putExtra("gameId", bnGameInfos.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Each call rebuilds both lists in full, then notifyDataSetChanged redraws every cell.
        if (mRecyclerViewAdapter != null) {
            List<Object> images = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for(int i = 0 ; i < bnGameInfos.size() ; i ++) {
                images.add(bnGameInfos.get(i).getCoverUrl());
                names.add(bnGameInfos.get(i).getName());
            }
            mRecyclerViewAdapter.setImages(images);
            mRecyclerViewAdapter.setNames(names);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GMLog.d(TAG, "onActivityResult...");
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Reloads the user info from the server so the new balance shows. On success it
                // redraws the balance and broadcasts com.gm88.game.userinfo.update so other
                // screens can refresh. The empty, failed and network-error outcomes change
                // nothing.
                UserCentral.getInstance().getUserInfoFromServer(new iLoadCallBack() {
                    @Override
                    public void onLoadDataSucc(Object data, Object... args) {
                        setCoins();
                        sendBroadcast(new Intent("com.gm88.game.userinfo.update"));
                    }

                    @Override
                    public void onLoadDataEmpty() {

                    }

                    @Override
                    public void onLoadFailed(String errorInfo) {

                    }

                    @Override
                    public void onNetworkError() {

                    }
                });
                break;
        }
    }


    private void getGames() {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.fine");
        // Uses getAsync with a plain callback rather than an Rx chain. Failures are only logged,
        // so the grid stays empty.
        new HttpInvoker().getAsync("https://m.games.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        JSONArray array = json.has("data") ? json.getJSONArray("data") : null;
                        bnGameInfos = disposeData(array);
                        // The list is assigned before the message is sent, so initData sees it.
                        mHandler.sendEmptyMessage(MSG_SET_GAMELIST);
                    } else {
                        GMLog.d(TAG, "获取失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "get game error,", e);
                }
            }
        });
    }
    /**
     * Reads only id, cover and name, which is all this grid and its click handler use. Missing
     * keys become "". A parse error keeps the items parsed so far, and a null array gives an empty
     * list.
     */
    private List<BnGameInfo> disposeData(JSONArray array){
        List<BnGameInfo> bnGameInfos = new ArrayList<>();
        if (array != null) {
            try {
                for(int i = 0 ; i < array.length() ; i++ ) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    BnGameInfo bnGameInfo = new BnGameInfo();
                    bnGameInfo.setId(jsonObject.has("game_id") ? jsonObject.getString("game_id"):"");
                    bnGameInfo.setCoverUrl(jsonObject.has("game_icon") ? jsonObject.getString("game_icon"):"");
                    bnGameInfo.setName(jsonObject.has("game_name") ? jsonObject.getString("game_name"):"");
                    bnGameInfos.add(bnGameInfo);
                }
            } catch (Exception e) {
                GMLog.e(TAG, "parser data error,", e);
            }
        } else {
            GMLog.d(TAG, "disposeData array == null");
        }
        return bnGameInfos;
    }
}
