/*
 * Shows one topic's detail page. onCreate reads the topic id from the intent, builds the list,
 * requests the topic and registers a download broadcast receiver. The response listener checks the
 * envelope and passes the inner data object through a Handler message, so setData fills the
 * banner, description, colors and game rows on the thread that created the activity. Because
 * setData writes into mAdapter, initView has to run before initData. Download broadcasts later
 * update single rows by game id, the receiver is removed in onDestroy, and onResume/onPause report
 * how long the page was visible.
 */
package com.gm88.game.activitys.games;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADGameSpcialRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容    专题详情
 */
public class GameSpecialActivity extends BaseTitleActivity {

    /**
     * Filled by GameSpecialActivity_ViewBinding from the layout given by getLayoutId; mRootView
     * receives the topic's background color in setData.
     */
    @BindView(R.id.layout_root)
    View mRootView;
    @BindView(R.id.txt_special_introduce)
    TextView mTxtIntroduce;
    @BindView(R.id.img_banner)
    ImageView mImgBanner;
    @BindView(R.id.recycler_game_special)
    RecyclerView mRecyclerView;
    private ADGameSpcialRecyclerAdapter mAdapter;
    /**
     * Created and registered in registerDownloadReceiver, unregistered in onDestroy.
     */
    private GMReceiver mDownloadRecevier;
    /**
     * Taken from the INTENT_TOPIC_ID extra and sent as topic_id; it stays null when the extra is
     * absent.
     */
    private String mTopicID;
    /**
     * Raw color strings from the response.
     */
    private String mColorBg;
    /**
     * Cleared to empty in setData when it fails to parse, so later steps only need to test for
     * emptiness.
     */
    private String mColorText;
    private static final String TAG = GameSpecialActivity.class.toString();
    public static final String INTENT_TOPIC_ID = "topic_id";
    /**
     * Milliseconds recorded in onResume; onPause subtracts it to get the time the page was
     * visible.
     */
    private long time=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before initData, which puts it into the request.
        mTopicID = intent.getStringExtra(INTENT_TOPIC_ID);
        initView();
        initData();
        registerDownloadReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_spcial;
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
        mAdapter = new ADGameSpcialRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击
                UStatisticsUtil.onEvent(GameSpecialActivity.this, "SPCLREC_LIST_AREA_CLICK");
                Intent intent=new Intent(GameSpecialActivity.this,GameInfoActivity.class);
                // The position indexes the adapter's data list directly, and that row's game id
                // goes to the detail page under "gameId".
                intent.putExtra("gameId",mAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 数据填充
     */
    private void setData(JSONObject jsonObject) {
        // Null arrives when the response had status true but no "data" object.
        if (jsonObject != null) {
            try {
                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Scales the height to keep the aspect ratio at full screen width. For
                        // example, a 750x300 image on a 1080-pixel-wide screen gives 300*1080/750
                        // = 432. Multiplying before dividing keeps integer precision.
                        int height = resource.getHeight() * UCommUtil.getScreenWidth(GameSpecialActivity.this) / resource.getWidth();
                        Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, UCommUtil.getScreenWidth(GameSpecialActivity.this),
                                height);
                        // When no thumbnail comes back, the banner keeps whatever it already
                        // shows.
                        if (bitmap != null) {
                            mImgBanner.setImageBitmap(bitmap);
                        }
                    }
                };
                Glide.with(this).load(jsonObject.has("image") ? jsonObject.getString("image") : "").asBitmap().into(simpleTarget);
                mTxtIntroduce.setText(jsonObject.has("topic_desc") ? jsonObject.getString("topic_desc") : "");
                mColorBg = jsonObject.has("bg_color") ? jsonObject.getString("bg_color") : "";
                if (!TextUtils.isEmpty(mColorBg)) {
                    // Color.parseColor throws IllegalArgumentException on an unknown format; the
                    // default background then stays.
                    try {
                        mRootView.setBackgroundColor(Color.parseColor(mColorBg));
                    } catch (IllegalArgumentException e) {
                        GMLog.e(TAG, "setData bad bg_color " + mColorBg, e);
                    }
                }
                mColorText = jsonObject.has("font_color") ? jsonObject.getString("font_color") : "";
                if (!TextUtils.isEmpty(mColorText)) {
                    // Checked once here so the parse in the branch below cannot throw; an invalid
                    // value is dropped and treated as missing.
                    try {
                        Color.parseColor(mColorText);
                    } catch (IllegalArgumentException e) {
                        GMLog.e(TAG, "setData bad font_color " + mColorText, e);
                        mColorText = "";
                    }
                }
                // The divider takes the font color when one is valid, otherwise the color_divider
                // resource.
                if (!TextUtils.isEmpty(mColorText)) {
                    mTxtIntroduce.setTextColor(Color.parseColor(mColorText));
                    mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, mColorText, R.dimen.divier_height_common, LinearLayout.VERTICAL));
                } else {
                    mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, LinearLayout.VERTICAL));
                }
                JSONArray array = null;
                List<BnGameInfo> gameResultList = new ArrayList<BnGameInfo>();
                List<String> keyList = new ArrayList<String>();
                // Without "games" the array stays null and an empty list still reaches the
                // adapter.
                if (jsonObject.has("games")) {
                    array = jsonObject.getJSONArray("games");
                }
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        BnGameInfo bnGameInfo = new BnGameInfo();
                        bnGameInfo.setId(json.has("game_id") ? json.getString("game_id") : "");
                        bnGameInfo.setName(json.has("game_name") ? json.getString("game_name") : "");
                        bnGameInfo.setIconUrl(json.has("image") ? json.getString("image") : "");
                        bnGameInfo.setDownUrl(json.has("down_url") ? json.getString("down_url") : "");
                        bnGameInfo.setDescribe(json.has("game_desc") ? json.getString("game_desc") : "");
                        // A missing score becomes 0.
                        bnGameInfo.setScore(json.has("score") ? json.getDouble("score") : 0);
                        bnGameInfo.setCoverUrl(json.has("banner") ? json.getString("banner") : "");
                        // Only game_type "2" marks an H5 game; a missing key defaults to "1", so
                        // the game is not H5.
                        boolean isH5 = (json.has("game_type") ? json.getString("game_type") : "1").equals("2");
                        bnGameInfo.setH5(isH5);
                        bnGameInfo.setPackageName(json.has("package_name") ? json.getString("package_name") : "");
                        // A missing or non-numeric versionCode counts as 0.
                        bnGameInfo.setVersionCode(UCommUtil.parseVersionCode(json));
                        // keyList holds the ids in the same order as gameResultList, one per
                        // parsed game.
                        keyList.add(bnGameInfo.getId());
                        gameResultList.add(bnGameInfo);
                    }
                } else {
                    GMLog.d(TAG, "setData games==null");
                }
                // Both lists go to ULocalUtil.checkAndSetGameList before the adapter receives
                // them.
                ULocalUtil.checkAndSetGameList(GameSpecialActivity.this, gameResultList, keyList);
                mAdapter.setData(gameResultList);
                // The adapter gets an empty string when no valid font color was supplied.
                mAdapter.setTextColor(mColorText);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                GMLog.e(TAG, "parse json setData error,", e);
            }
        } else {
            GMLog.d(TAG, "setData jsonObject == null");
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Builds token-bearing parameters for the "topic.info" method; topic_id and game_type are
        // added below.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("topic.info");
        params.put("topic_id", mTopicID);
        params.put("game_type","1");
        HttpInvoker invoker = new HttpInvoker();
        invoker.getAsync("https://gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status counts as failure, which is only logged.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        // A missing "data" still posts the message with a null object, which
                        // setData logs and ignores.
                        jsonObject = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
                        // Going through the Handler makes setData run on the activity's own
                        // thread, where the views may be changed.
                        Message message = new Message();
                        message.what = BACK;
                        message.obj = jsonObject;
                        handler.sendMessage(message);
                    } else {
                        GMLog.d(TAG, "获取专题失败：" + (jsonObject.has("errortext") ? jsonObject.getString("errortext") : ""));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the page stays empty.
                    GMLog.d(TAG, "请求异常");
                }
            }
        });
    }

    /**
     * Built without a Looper while the activity's fields are initialised, so it handles messages
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // BACK is the only message code handled; any other code is ignored.
                case BACK:
                    setData((JSONObject) msg.obj);
                    break;
            }
        }
    };
    private static final int BACK = 0;

    private void registerDownloadReceiver() {
        //下载广播
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //游戏下载信息更新
                DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                // Broadcasts for games outside this topic are ignored. The row lookup relies on
                // the adapter's key list being in the same order as its data list.
                if (mAdapter.getKeyList().contains(info.getGameId())) {
                    int position = mAdapter.getKeyList().indexOf(info.getGameId());
                    mAdapter.getData().get(position).setDownloadInfo(info);
                    mAdapter.notifyItemChanged(position);
                }
            }
        };
        // Only intents with this action reach the receiver.
        registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
    }

    @Override
    public void onResume() {
        super.onResume();
        UStatisticsUtil.onEvent(this, "SPCLRECDETL_P_LOADED");
        time=System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, resuming at 10000 ms and pausing at 15000 ms reports 5000 ms; time is then
        // reset to 0.
        UStatisticsUtil.onEvent(this, "SPCLRECDETL_P_HOLDTIME",System.currentTimeMillis()-time);
        time=0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when no receiver was created.
        if (mDownloadRecevier != null) {
            unregisterReceiver(mDownloadRecevier);
        }
    }
}
