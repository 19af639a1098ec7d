/*
 * Shows one daily recommendation. onCreate reads the recommendation id from the launching Intent
 * and initData requests its detail asynchronously. The response callback hands the "data" object
 * to the main-thread handler, and setData uses it to fill the WebView, banner, title, source and
 * game row. setData also builds mGameInfo, which the game-row click and the download broadcast
 * receiver both read; each does nothing while it is still null. The receiver is registered in
 * onCreate and unregistered in onDestroy, and onResume and onPause together report how long the
 * page stayed visible.
 */
package com.gm88.game.activitys.games;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFProgress;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

/**
 * 每日才推荐页面
 */

public class GameSuggestDaysDetailActivity extends BaseTitleActivity {
    /**
     * Sent as the recommend_id request parameter; it is null when the launching Intent carries no
     * such extra.
     */
    private String mRecommendId;

    /**
     * Message code that routes the network response to setData through the handler.
     */
    private static final int MSG_SET_DAT = 0;

    @BindView(R.id.suggest_days_detail_webview)
    WebView mWebView;
    @BindView(R.id.img_banner)
    ImageView mImgBanner;

    @BindView(R.id.txt_info_title)
    TextView mTxtInfoTitle;
    @BindView(R.id.txt_info_source)
    TextView mTxtInfoSource;

    @BindView(R.id.img_game)
    ImageView mImgGameIcon;
    @BindView(R.id.txt_game_name)
    TextView mTxtGameName;
    @BindView(R.id.txt_game_preview)
    TextView mTxtGameSize;
    @BindView(R.id.txt_download_btn)
    DFProgress mBtnDownload;
    /**
     * Stays null until setData parses a response, so every reader checks for null first.
     */
    private BnGameInfo mGameInfo;

    /**
     * Extra key under which callers pass the recommendation id that onCreate reads.
     */
    public static final String INTENT_RECOMMENT_ID = "recommendId";
    /**
     * Timestamp taken in onResume; onPause subtracts it to get the visible duration in
     * milliseconds.
     */
    private long time;

    /**
     * Pixel size of the default game icon, used as the Glide override size so the loaded icon
     * matches the placeholder.
     */
    private Point mGameIconPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //游戏icon所占额宽高
        mBtnDownload.setGameInfo(null);
        mGameIconPoint = ULocalUtil.getDrawableSize(this, R.drawable.default_game_icon);
        mRecommendId = getIntent().getStringExtra(INTENT_RECOMMENT_ID);
        initData();
        registerDownloadReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_suggest_days_detail;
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

    /**
     * Wired by the binding class through a debounced listener on the whole game row.
     */
    @OnClick(R.id.layout_game_item)
    void onClickGmae(){
        // 数据未加载完成时不跳转
        if(mGameInfo == null){
            return;
        }
        Intent intent = new Intent(this,GameInfoActivity.class);
        intent.putExtra("gameId",mGameInfo.getId());
        startActivity(intent);
    }

    private GMReceiver mDownloadRecevier;
    /**
     * The receiver listens for download broadcasts and keeps the button in step with the download
     * state of the shown game.
     */
    private void registerDownloadReceiver() {
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(mGameInfo == null){
                    return;
                }
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                // Only broadcasts for the shown game are applied: if the page shows game "123", a
                // broadcast whose DownloadInfo has game id "456" is ignored.
                if (downloadInfo != null && mGameInfo.getId().equals(downloadInfo.getGameId())){
                    mGameInfo.setDownloadInfo(downloadInfo);
                    mBtnDownload.setGameInfo(mGameInfo);
                }
            }
        };
        registerReceiver(mDownloadRecevier,new IntentFilter("com.gm88.game.download.broadcast"));
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and therefore
     * setData run there, where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SET_DAT:
                    setData((JSONObject) msg.obj);
                    break;
                default:break;
            }
        }
    };

    /**
     * On null input it only logs. Any JSON error inside the try is logged and skips the remaining
     * steps, so views set before the failure keep their new values.
     */
    private void setData(JSONObject jsonObject){
        String content,bannerImg;
        if(jsonObject != null ){
            try {
                //webview不能获得焦点
                mWebView.setFocusable(false);
                // 加载内容
                content = "<html><body>" + (jsonObject.has("content") ? jsonObject.getString("content") : "") + "</body></html>";
                // 图片宽度适应屏幕
                String customStyle = "<style> img {width: 100%;} </style>";
                // The style block is appended after the closing tags; it sets every img to the
                // full width of its container.
                content = content + customStyle;
                // 显示文本内容
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                /*游戏数据*/ {

                    // A new object is built on each call, and keys missing from the response
                    // become empty strings.
                    mGameInfo = new BnGameInfo();
                    mGameInfo.setDownUrl(jsonObject.has("down_url") ? jsonObject.getString("down_url") : "");
                    mGameInfo.setIconUrl(jsonObject.has("image") ? jsonObject.getString("image") : "");
                    mGameInfo.setName(jsonObject.has("game_name") ? jsonObject.getString("game_name") : "");
                    mGameInfo.setSize(jsonObject.has("size") ? jsonObject.getString("size") : "");
                    mGameInfo.setId(jsonObject.has("game_id") ? jsonObject.getString("game_id") : "");
                    // Only game_type "2" marks an H5 game; a missing key defaults to "1", so the
                    // game counts as not H5.
                    boolean isH5 = (jsonObject.has("game_type") ? jsonObject.getString("game_type") : "1").equals("2");
                    mGameInfo.setH5(isH5);
                    mGameInfo.setPackageName(jsonObject.has("package_name") ? jsonObject.getString("package_name") : "");
                    // A missing or non-numeric versionCode counts as 0.
                    mGameInfo.setVersionCode(UCommUtil.parseVersionCode(jsonObject));
                    // An empty banner URL is still handed to Glide below.
                    bannerImg = jsonObject.has("banner") ? jsonObject.getString("banner") : "";
                }
               //横幅图片适应屏幕
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The height is scaled to keep the aspect ratio at screen width: a 750x300
                        // banner on a 1080-pixel screen gives 300*1080/750 = 432. Multiplying
                        // first keeps integer division from truncating the ratio to 0.
                        int height = resource.getHeight() * UCommUtil.getScreenWidth(GameSuggestDaysDetailActivity.this) / resource.getWidth();
                        Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, UCommUtil.getScreenWidth(GameSuggestDaysDetailActivity.this), height);
                        if (bitmap != null) {
                            mImgBanner.setImageBitmap(bitmap);
                        }
                    }
                };
                // Glide.with(this) ties the load to this activity's lifecycle.
                Glide.with(this).load(bannerImg).asBitmap().into(target);

                //游戏图标
                Glide.with(this).load(mGameInfo.getIconUrl()).override(mGameIconPoint.x,mGameIconPoint.y).into(mImgGameIcon);

              //标题
                mTxtInfoTitle.setText(jsonObject.has("title") ? jsonObject.getString("title") : "");
              //来源
                String source = jsonObject.has("source") ? jsonObject.getString("source") : "";
                // The source text is inserted into the localized source_with_params format string.
                mTxtInfoSource.setText(String.format(getResources().getString(R.string.source_with_params),source));
              //游戏名字
                mTxtGameName.setText(mGameInfo.getName());
                //游戏大小
                mTxtGameSize.setText(mGameInfo.getSize());

                //设置按钮的状态
                DownloadInfo downInfo = DBUtil.Games.getGameByGameId(this,""+mGameInfo.getId());
                mGameInfo.setDownloadInfo(downInfo);
                mBtnDownload.setGameInfo(mGameInfo);

            }catch (Exception e){
                // Parsing or view errors are only logged; the page keeps whatever was set before
                // the failure.
                GMLog.e(TAG,"解析出错",e);
            }
        }else {
            GMLog.d(TAG,"setData jsonObject==null");
        }
    }

    /**
     * initData is called once from onCreate and only sends the request; the view work happens
     * later in setData.
     */
    private void initData(){
        //获取推荐详情数据
        Map<String, String> map = ULocalUtil.buildParamsWithToken("game.recommend_detail");
        map.put("recommend_id",mRecommendId);
        HttpInvoker http = new HttpInvoker();
        http.getAsync("https://m.appgateway.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG,result);
                try {
                    JSONObject jsObj = new JSONObject(result);
                    // The response counts as successful only when "status" is present and true;
                    // otherwise errortext is logged and nothing is shown.
                    boolean status = jsObj.has("status") && jsObj.getBoolean("status");
                    if (status) {
                        // A missing "data" key sends a null obj, which setData logs and ignores.
                        JSONObject jsonObject = jsObj.has("data") ? jsObj.getJSONObject("data") : null;
                        Message msg = new Message();
                        msg.obj = jsonObject;
                        msg.what = MSG_SET_DAT;
                        // The callback touches no views; it posts to the handler so setData runs
                        // on the main thread.
                        handler.sendMessage(msg);
                    } else {
                        String err = jsObj.has("errortext") ? jsObj.getString("errortext") : "";
                        GMLog.d(TAG, "获取首页失败：" + err);
                    }
                }catch (Exception e){
                    GMLog.e(TAG, "get data error,", e);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "DAILYREC_DETL_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计
        UStatisticsUtil.onEvent(this, "DAILYREC_DETL_P_HOLDTIME", System.currentTimeMillis() - time);
        time = 0;
    }

    @Override
    protected void onDestroy() {
        // The page's WebView is released with the screen, before the views are unbound.
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
        // The receiver is unregistered only when one was created, after the base class has
        // finished its own teardown.
        if(mDownloadRecevier != null){
            unregisterReceiver(mDownloadRecevier);
        }
    }
}
