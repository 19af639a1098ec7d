/*
 * Shows the reservation page for one game and lets a logged-in user reserve it. onCreate reads the
 * game id, sets up the views and a login broadcast receiver, then requests the game info. The HTTP
 * callback parses the reply and posts the data object through mHandler to initData, which fills
 * the texts, images, screenshot list and both reservation buttons; each login broadcast repeats
 * the request. Scrolling fades the title bar and status overlay from transparent to opaque and,
 * once the bottom bar has a height, sets the content's bottom margin. Either reservation button
 * runs orderGame, whose success is posted back through mHandler to mark both buttons reserved.
 */
package com.gm88.game.activitys.games;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gm88.game.BaseFullScreenActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADImageRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.set.SetPhoneBindActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏预约详情页
 */
public class GameOrderDetailActivity extends BaseFullScreenActivity implements View
        .OnClickListener {
    /**
     * Intent extra key whose string value becomes gameId, which is sent as game_id in both the
     * info and the reservation requests; a missing extra leaves gameId null.
     */
    public static final String GAME_ID = "gameId";

    private static final String TAG = GameOrderDetailActivity.class.getName();

    /**
     * Handler message codes: MSG_SET_DATA carries the parsed data object in msg.obj, while
     * MSG_ORDER_SUCCESS carries nothing.
     */
    private final int MSG_SET_DATA = 0x00;
    private final int MSG_ORDER_SUCCESS = 0x01;

    private RelativeLayout mLayoutGameinfo;
    private View mTopView;

    private LinearLayout mLayoutGameinfoContent;
    private View mStatusView;
    private View mLayoutContent;
    private View mLayoutDownload;
    private NestedScrollView mNestScrollView;
    @BindView(R.id.game_title)
    View mLayoutTitle;
    private ImageView mImgBgView;

    private RecyclerView recyclerView;

    /**
     * Top margin given to the info content block by setContentViewMargin; added to the top view's
     * height, it sets the scroll distance over which the bars fade in.
     */
    private int mChangeHeight;


    private String gameId;
    private TextView mBtnOrderBottom;
    private Button mBtnOrderTop;
    private GMReceiver mLoginReceiver;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity; the HTTP callbacks post here so view updates run on that thread rather
     * than inside the callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_DATA:
                    JSONObject data = (JSONObject) msg.obj;
                    initData(data);
                    break;
                // Mirrors the already-reserved branch of initData, so both buttons show the
                // reserved text and stop accepting clicks.
                case MSG_ORDER_SUCCESS:
                    mBtnOrderTop.setText("已预约");
                    mBtnOrderTop.setClickable(false);
                    mBtnOrderBottom.setText("已预约");
                    mBtnOrderBottom.setClickable(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: gameId must be read before getData builds its request, and the views must
        // exist before any response can reach initData.
        gameId = getIntent().getStringExtra(GAME_ID);
        initView();
        registerReceiver();
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_order_detail;
    }


    private void registerReceiver() {
        // Refetches on the login-success broadcast, so the page, including the reserved flag, is
        // reloaded after a login.
        mLoginReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();
            }
        };
        registerReceiver(mLoginReceiver, new IntentFilter("com.gm88.game.login.succ"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when registration never happened, since unregistering a receiver that was not
        // registered throws IllegalArgumentException.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
    }

    /**
     * Set once checkBottomMargin has applied the bottom margin, so the margin is applied at most
     * once.
     */
    private boolean mFlaghasSetMargin = false;

    private void initView() {
        // mLayoutTitle is a bound field and must already be bound here; its background starts
        // fully transparent, matching alpha 0 at scroll position 0.
        mLayoutTitle.getBackground().setAlpha(0);
        mImgBgView = ((ImageView) findViewById(R.id.img_gameinfo_bg));
        mLayoutGameinfo = (RelativeLayout) findViewById(R.id.layout_gameinfo);
        mTopView = findViewById(R.id.layout_gameinfo_top);
        mLayoutGameinfoContent = (LinearLayout) findViewById(R.id.layout_gameinfo_content);
        mStatusView = ULocalUtil.createStatusView(this, R.color
                .gm_colorPrimary);
        mLayoutGameinfo.addView(mStatusView);
        // The status bar overlay also starts transparent and fades together with the title bar in
        // setAlpha.
        mStatusView.getBackground().setAlpha(0);
        mLayoutContent = findViewById(R.id.layout_game_order_detail_content);
        mLayoutDownload = findViewById(R.id.layout_gameinfo_bottom);
        mNestScrollView = ((NestedScrollView) findViewById(R.id
                .nestedScrollview_gameinfo));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_game_order_pics);

        mNestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            //根据滑动距离渐变标题栏和状态栏的透明度

            int height = 0; //topview的高度+mChangeHeight的高度
            int alpha = 0;// 渐变的透明值
            int count = 0;

            float scale = 0.0f;//透明比例

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int
                    oldScrollX, int oldScrollY) {
                checkBottomMargin();//判断是否设置底部信息margin

                // Recomputed on each scroll because the top view's height is only known after
                // layout. Example: mChangeHeight 300 and a top height of 200 give 500; scrollY 250
                // gives scale 0.5 and alpha (int) 127.5 = 127.
                height = mChangeHeight + mTopView.getHeight();
                if (scrollY <= height) {
                    scale = ((float) scrollY) / height;
                    alpha = (int) (255 * scale);
                    setAlpha(alpha);
                } else {
                    // Past the fade distance, alpha is pinned at 255 once; the check keeps it from
                    // being reset on every later scroll event.
                    if (alpha < 255) {
                        GMLog.e(TAG, "执行次数=" + (++count));
                        alpha = 255;
                        setAlpha(alpha);
                    }
                }
            }
        });
        // Must run after mLayoutGameinfoContent is found, and it sets mChangeHeight, which the
        // scroll listener reads.
        setContentViewMargin();

        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitleImageRight(R.drawable.ic_more);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    /**
     * 初始化数据
     */
    private void initData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each field falls back to false or an empty string when its key is absent. A
                // value of the wrong type instead throws, and the catch below abandons the
                // remaining setup, leaving later views unfilled.
                Boolean isordered = jsonObject.has("ordered") ? jsonObject.getBoolean
                        ("ordered") : false;
                RelativeLayout expandlayout = (RelativeLayout) findViewById(R.id.game_order_news);
                expandlayout.setVisibility(View.GONE);
                //设置顶部背景
                Point point = ULocalUtil.getDrawableSize(this, R.drawable.gameinfo_bg);
                // The banner is scaled to the screen width and to the local background drawable's
                // height, so it fills the same area as the default header.
                Glide.with(this).load(jsonObject.has("banner") ? jsonObject.getString("banner")
                        : "")
                        .centerCrop().override(UCommUtil.getScreenWidth(this), point.y).into(mImgBgView);
                //设置tags
                TextView txtTags = (TextView) findViewById(R.id.txt_game_tags);
                txtTags.setText(jsonObject.has("type") ? jsonObject.getString("type") : "");
                //设置标题
                TextView txtGameName = (TextView) findViewById(R.id.txt_game_name);
                txtGameName.setText(jsonObject.has("game_name") ? jsonObject.getString("game_name")
                        : "");

                //设置游戏图片
                ImageView imageIcon = (ImageView) findViewById(R.id.top_game_icon);
                Point iconPoint = ULocalUtil.getDrawableSize(this, R.drawable.gameinfo_icon);
                Glide.with(this).load(jsonObject.has("game_icon") ? jsonObject.getString
                        ("game_icon") : "")
                        .centerCrop().override(iconPoint.x, iconPoint.y).into(imageIcon);
                //发行商
                TextView txtGameIssue = (TextView) findViewById(R.id.txt_game_issue);
                txtGameIssue.setText("发行商：" + (jsonObject.has("game_corp") ? jsonObject
                        .getString("game_corp") : ""));
                //分数
                TextView txtGameScore = (TextView) findViewById(R.id.txt_game_score);
                txtGameScore.setVisibility(View.GONE);

                //顶部预约按钮
                mBtnOrderTop = (Button) findViewById(R.id.btn_order);
                // Listeners are attached here, after data arrives, and assigned again on every
                // refetch.
                mBtnOrderTop.setOnClickListener(this);

                //按钮
                mBtnOrderBottom = (TextView) findViewById(R.id.txt_order_btn);

                mBtnOrderBottom.setOnClickListener(this);

                //开启时间
                TextView txtDataTime = (TextView) findViewById(R.id.txt_open_time);
                txtDataTime.setText(jsonObject.has("open_time") ? jsonObject.getString("open_time")
                        : "");
                //预约专享
                TextView txtSpecial = (TextView) findViewById(R.id.txt_game_order_special);
                txtSpecial.setText(jsonObject.has("privilege") ? jsonObject.getString
                        ("privilege") : "");
                //详情
                TextView txtDetail = (TextView) findViewById(R.id.txt_game_detail);
                txtDetail.setText(jsonObject.has("game_desc") ? jsonObject.getString("game_desc")
                        : "");
                // The server flag decides both buttons together; the explicit else branch resets
                // them, so a refetch after login can re-enable reserving.
                if (isordered) {
                    mBtnOrderTop.setText("已预约");
                    mBtnOrderTop.setClickable(false);
                    mBtnOrderBottom.setText("已预约");
                    mBtnOrderBottom.setClickable(false);
                } else {
                    mBtnOrderTop.setText("预约");
                    mBtnOrderTop.setClickable(true);
                    mBtnOrderBottom.setText("预约");
                    mBtnOrderBottom.setClickable(true);
                }

                JSONArray array = null;
                if (jsonObject.has("imgs")) {
                    array = jsonObject.getJSONArray("imgs");
                }

                // An absent imgs key yields an empty list, so the adapter is still set, just with
                // no images.
                List<String> imgUrlArr = new ArrayList<String>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        imgUrlArr.add(array.getString(i));
                    }
                } else {
                    GMLog.d(TAG, "initData imgs ==null");
                }
                ADImageRecyclerAdapter adapter = new ADImageRecyclerAdapter
                        (this);
                adapter.setDefaultPic(R.drawable.default_gameinfo_banner);
                adapter.setData(imgUrlArr);
                LinearLayoutColorDivider divider = new LinearLayoutColorDivider(this,
                        LinearLayoutManager.HORIZONTAL);
                // The divider is added only on the first load; on a refetch the adapter is already
                // set, and a second decoration would stack on the first.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.addItemDecoration(divider);
                }
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                recyclerView.setFocusable(false);
            } catch (Exception e) {
                GMLog.e(TAG, "parse json order info error,", e);
            }

        } else {
            GMLog.d(TAG, "initData jsonObject == null");
        }
    }

    /**
     * 修改底部Margin
     */
    private void checkBottomMargin() {
        // Called from the scroll listener. The bottom bar reports height 0 until it is laid out,
        // so the margin waits for a real height and is then set once.
        if (!mFlaghasSetMargin) {
            if (mLayoutDownload.getHeight() != 0) {
                setBottomMargin();
                mFlaghasSetMargin = true;
            }
        }
    }

    /**
     * 设置底部Margin
     */
    private void setBottomMargin() {
        // Example: a status bar of 50, a toolbar of 100 and a bottom bar of 120 give a 270-pixel
        // bottom margin, so the end of the content can scroll clear of these bars.
        int marginSize = ULocalUtil.getStatusbarHeight(this) + ULocalUtil.getToolbarHeight(this) +
                mLayoutDownload.getHeight();
        // New LinearLayout params replace the old ones, which assumes the content's parent is a
        // LinearLayout and drops any other settings the old params had.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, marginSize);
        mLayoutContent.setLayoutParams(lp);
    }

    /**
     * 重设text容器的margin
     */
    private void setContentViewMargin() {
        Drawable bgDrawable = UCommUtil.getDrawable(this, R.drawable.gameinfo_bg);
        int drawableHeight = bgDrawable.getMinimumHeight();
        Drawable contentDrawable = UCommUtil.getDrawable(this, R.drawable.gameinfo_bg_bottom);
        int contentDrawableHeigt = contentDrawable.getMinimumHeight();
        // Places the text block so it overlaps the lower half of the bottom drawable under the
        // header image. Example: background 600, status bar 50, toolbar 100 and bottom drawable 80
        // give 600 - 50 - 100 - 40 = 410.
        int marginTop = drawableHeight - ULocalUtil.getStatusbarHeight(this) - ULocalUtil
                .getToolbarHeight(this) - (contentDrawableHeigt / 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutGameinfoContent
                .getLayoutParams();
        mChangeHeight = marginTop;
        // The existing params object is changed in place; this runs from onCreate, before the
        // first layout pass reads it.
        params.setMargins(0, marginTop, 0, 0);
    }

    /**
     * Applies one alpha to both bars so the title and status bar fade in step; 0 is transparent
     * and 255 is opaque.
     */
    private void setAlpha(int alpha) {
        mLayoutTitle.getBackground().setAlpha(alpha);
        mStatusView.getBackground().setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        // Both reservation buttons take the same path: the two events are recorded and the request
        // is sent only when checkLogin returns true.
        switch (v.getId()) {
            case R.id.btn_order: {
                if (ULocalUtil.checkLogin(this)) {
                    UStatisticsUtil.onEvent(this, "ORDER_GAMEDELT_CLICK", gameId);
                    UStatisticsUtil.onEvent(this, "SUBMIT_ORDER_BINDMOB_CLICK");
                    orderGame();
                }

                break;
            }
            case R.id.txt_order_btn: {
                if (ULocalUtil.checkLogin(this)) {
                    UStatisticsUtil.onEvent(this, "ORDER_GAMEDELT_CLICK", gameId);
                    UStatisticsUtil.onEvent(this, "SUBMIT_ORDER_BINDMOB_CLICK");
                    orderGame();
                }
                break;
            }
        }

    }

    /**
     * Only a response whose status is true reaches the UI, through MSG_SET_DATA. A false or
     * missing status just logs errortext, and a missing data object is passed on as null, which
     * initData logs and ignores.
     */
    private void getData() {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game" +
                ".new_game_info");
        parameter.put("game_id", gameId);
        HttpInvoker http = new HttpInvoker();
        http.getAsync("https://api.example/gateway/index.php/", parameter, new HttpInvoker
                .OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        JSONObject object = json.has("data") ? json.getJSONObject("data") : null;
                        Message message = new Message();
                        message.what = MSG_SET_DATA;
                        message.obj = object;
                        mHandler.sendMessage(message);

                    } else {
                        GMLog.d(TAG, "获取失败：" + (json.has("errortext") ? json.getString
                                ("errortext") : ""));
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "get order info error,", e);
                }
            }
        });
    }

    private void orderGame() {
        // Reserving needs a bound phone. An empty number shows a toast and opens the binding
        // screen instead of sending the request; otherwise the number is sent as phone_mob.
        if (UCommUtil.isStrEmpty(UserCentral.getInstance().getUserInfo().getPhoneMob())) {
            ToastHelper.toast(this, "需要绑定手机后才能预约哦 ~ ~");
            Intent intent = new Intent(this, SetPhoneBindActivity.class);
            startActivity(intent);
        } else {
            Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game" +
                    ".new_game_order");
            parameter.put("game_id", gameId);
            parameter.put("phone_mob", UserCentral.getInstance().getUserInfo().getPhoneMob());
            HttpInvoker http = new HttpInvoker();
            http.getAsync("https://api.example/gateway/index.php/", parameter, new HttpInvoker
                    .OnResponsetListener() {

                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG, result);
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean status = json.has("status") ? json.getBoolean("status") : false;
                        // Success disables both buttons through the handler. A false status
                        // records ORDER_FAILED and toasts the server's errortext, or an empty
                        // string if it is absent. A parse error records ORDER_FAILED and only
                        // logs.
                        if (status) {
                            UStatisticsUtil.onEvent(GameOrderDetailActivity.this, "ORDER_SUCC");
                            mHandler.sendEmptyMessage(MSG_ORDER_SUCCESS);
                        } else {
                            GMLog.d(TAG, "预约失败：" + (json.has("errortext") ? json.getString
                                    ("errortext") : ""));
                            UStatisticsUtil.onEvent(GameOrderDetailActivity.this, "ORDER_FAILED");

                            ToastHelper.toast(GameOrderDetailActivity.this, json.has("errortext") ? json.getString
                                    ("errortext") : "");
                        }
                    } catch (Exception e) {
                        UStatisticsUtil.onEvent(GameOrderDetailActivity.this, "ORDER_FAILED");

                        GMLog.e(TAG, "do order game error,", e);
                    }
                }
            });
        }
    }
}
