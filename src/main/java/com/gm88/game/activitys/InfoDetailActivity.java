/*
 * Shows one article fetched by id from a remote gateway: onCreate reads the id and title from the
 * Intent, getData posts the request, disposeData moves the parsed data object onto the UI thread,
 * and setData fills the WebView body, headline, source line and an optional linked-game card. A
 * download broadcast receiver, registered in onCreate and unregistered in onDestroy, keeps the
 * card's download button in step with progress for that game. The title also sets CODE, which
 * onResume and onPause use to pick statistics event names, with time carrying the resume timestamp
 * between them.
 */
package com.gm88.game.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class InfoDetailActivity extends BaseTitleActivity {

    public final static String INTENT_NEWS_ID = "news_id";
    public final static String INTENT_TITLE = "title";
    @BindView(R.id.info_detail_webview)
    WebView mWebView;

    @BindView(R.id.txt_info_title)
    TextView mTxtInfoTitle;//新闻标题
    @BindView(R.id.txt_info_source_and_readcount)
    TextView mTxtInfoSourceAndReadcount;
    @BindView(R.id.layout_game_item)
    View mGameItem;
    @BindView(R.id.img_game)
    ImageView mImgGameIcon;
    @BindView(R.id.txt_game_name)
    TextView mTxtGameName;
    @BindView(R.id.txt_game_preview)
    TextView mTxtGameSize;
    @BindView(R.id.txt_download_btn)
    DFProgress mBtnDownload;

    private BnGameInfo mGameInfo;


    private GMReceiver mDownloadRecevier;
    private String newsId;
    /**
     * Page kind used for statistics: 0 info, 1 news, 2 raider; a title that matches none of the
     * three strings keeps the initial 0.
     */
    private int CODE = 0;
    /**
     * Millisecond timestamp set in onResume and read in onPause to compute how long the page
     * stayed visible; reset to 0 while paused.
     */
    private long time = 0;
    /**
     * Pixel size of the default icon drawable, used as the Glide override so loaded game icons are
     * resized to the same width and height.
     */
    private Point mGameIconPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        newsId = intent.getStringExtra(INTENT_NEWS_ID);
        String title = intent.getStringExtra(INTENT_TITLE);
        // An empty or missing title falls back to the generic info title and counts as info (CODE
        // 0).
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.info);
            CODE = 0;
        } else {
            setTitle(title);
            // Matching is against localized resource strings, so the caller must pass exactly one
            // of these strings for CODE to change.
            if (title.equals(getString(R.string.info))) {
                CODE = 0;
            } else if (title.equals(getString(R.string.raider))) {
                CODE = 2;
            } else if (title.equals(getString(R.string.news))) {
                CODE = 1;
            }

        }
        mGameIconPoint = ULocalUtil.getDrawableSize(this, R.drawable.default_game_icon);
        getData();
        // Broadcasts that arrive before setData has created mGameInfo are ignored by the
        // receiver's null check.
        registerDownloadReceiver();
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_detail;
    }

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @OnClick(R.id.layout_game_item)
    void onClickGmae() {
        // Passes the id of the game parsed in setData as the gameId extra.
        Intent intent = new Intent(this, GameInfoActivity.class);
        intent.putExtra("gameId", mGameInfo.getId());
        startActivity(intent);
    }

    /**
     * 注册广播接收者，用于监听下载状态变化
     */
    private void registerDownloadReceiver() {
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Applies only broadcasts whose downloadInfo carries the same game id as the card,
                // so downloads of other games leave this button unchanged.
                if (mGameInfo != null) {
                    DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                    if (info != null && mGameInfo.getId().equals(info.getGameId())) {
                        mGameInfo.setDownloadInfo(info);
                        mBtnDownload.setGameInfo(mGameInfo);
                    }
                }
            }
        };
        // Listens for the app-wide download action; the matching unregister happens in onDestroy.
        registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
    }


    private void setData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Keeps the WebView from taking focus; with the requestFocus on the game name
                // below, focus stays on the native views.
                mWebView.setFocusable(false);
                // A missing content key yields an empty body; the style block is appended after
                // the closing html tag, e.g. "<html><body><p>x</p></body></html><style> img
                // {width: 100%;} </style>", and scales every img to the WebView width.
                String data = "<html><body>" + ((jsonObject.has("content")) ? jsonObject.getString("content") : "") + "</body></html>";
                String css = "<style> img {width: 100%;} </style>";
                mWebView.loadDataWithBaseURL(null, data + css, "text/html", "utf-8", null);

                //标题
                mTxtInfoTitle.setText(jsonObject.has("title") ? jsonObject.getString("title") : "");
                String source = (jsonObject.has("source")) ? jsonObject.getString("source") : "";
                String readCount = (jsonObject.has("view_cnt")) ? jsonObject.getString("view_cnt") : "";
                // Missing source or view_cnt become empty strings, so the formatted line still
                // renders with blanks in their places.
                mTxtInfoSourceAndReadcount.setText(String.format(getResources().getString(R.string.source_and_readcount_with_params), source, readCount));

                // The card is filled only when game is a JSON object; any other value leaves
                // mGameItem at its layout visibility and mGameInfo unchanged.
                if (jsonObject.has("game") && jsonObject.get("game") instanceof JSONObject) {
                    mGameItem.setVisibility(View.VISIBLE);
                    JSONObject gameJson = jsonObject.getJSONObject("game");
                    mGameInfo = new BnGameInfo();
                    mGameInfo.setId((gameJson.has("game_id")) ? gameJson.getString("game_id") : "");
                    mGameInfo.setIconUrl(gameJson.has("image") ? gameJson.getString("image") : "");
                    mGameInfo.setName(gameJson.has("title") ? gameJson.getString("title") : "");
                    mGameInfo.setSize(gameJson.has("game_size") ? gameJson.getString("game_size") : "");
                    mGameInfo.setDownloadCount(gameJson.has("down_cnt") ? gameJson.getString("down_cnt") : "");
                    mGameInfo.setDownUrl(gameJson.has("down_url") ? gameJson.getString("down_url") : "");
                    // Only game_type "2" marks an H5 game; a missing key defaults to "1", so an
                    // absent or "1" type gives setH5(false).
                    String gameType = gameJson.has("game_type") ? gameJson.getString("game_type") : "1";
                    mGameInfo.setH5((gameType.equals("2")));
                    mGameInfo.setPackageName((gameJson.has("package_name")) ? gameJson.getString("package_name") : "");
                    // A missing or non-numeric versionCode counts as 0.
                    mGameInfo.setVersionCode(UCommUtil.parseVersionCode(gameJson));

                    Glide.with(this)
                            .load(mGameInfo.getIconUrl())
                            .override(mGameIconPoint.x, mGameIconPoint.y)
                            .into(mImgGameIcon);

                    mTxtGameName.setText(mGameInfo.getName());
                    mTxtGameSize.setText(mGameInfo.getSize());
                    // Restores any locally stored download record for this game so the button
                    // shows its saved state before the next broadcast arrives.
                    mGameInfo.setDownloadInfo(DBUtil.Games.getGameByGameId(this, "" + mGameInfo.getId()));
                    mBtnDownload.setGameInfo(mGameInfo);
                    mTxtGameName.requestFocus();
                }
            } catch (Exception e) {
                // Any JSON or view error stops the remaining steps, so views already set keep
                // their values and the rest stay as laid out.
                GMLog.e(TAG, "dispose info detail data error,", e);
            }

        } else {
            GMLog.w(TAG, "initData jsonObject ==null");
        }

    }

    private void getData() {
        // Builds the token-carrying parameter map for the news.info action; the id is sent only
        // when the Intent supplied a non-empty newsId.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("news.info");
        if (!UCommUtil.isStrEmpty(newsId))
            params.put("id", newsId);
        params.put("game_type", "1");
        UCommUtil.testMapInfo(params);
        new HttpInvoker().postAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A missing status counts as failure; only an explicit true leads to
                    // disposeData.
                    boolean status = resultObject.has("status") && resultObject.getBoolean("status");
                    if (status) {
                        //请求数据成功
                        GMLog.d(TAG, "请求数据成功");
                        // A success without a data key passes null, which setData only logs.
                        disposeData(resultObject.has("data") ? resultObject.getJSONObject("data") : null);
                    } else {
                        GMLog.d(TAG, "请求数据失败：" + (resultObject.has("errortext") ? resultObject.getString("errortext") : ""));
                    }
                } catch (Exception e) {
                    //请求异常
                    GMLog.d(TAG, "请求异常");
                }
            }
        });
    }

    private void disposeData(JSONObject json) {
        final JSONObject obj = json;
        // The response listener may run off the main thread, so setData, which touches views, is
        // posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setData(obj);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page-loaded event matching CODE; a value other than 0, 1 or 2 logs nothing.
        switch (CODE) {
            case 0:
                UStatisticsUtil.onEvent(this, "INFODETL_P_LOADED");
                break;
            case 2:
                UStatisticsUtil.onEvent(this, "STRATEGYDETL_P_LOADED");
                break;
            case 1:
                UStatisticsUtil.onEvent(this, "NEWSDETL_P_LOADED");
                break;
        }
        time = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (CODE) {
            case 0:
                // Reports visible time in milliseconds, e.g. resumed at 10000 and paused at 13500
                // gives 3500.
                UStatisticsUtil.onEvent(this, "INFODETL_P_HOLDTIME", (System.currentTimeMillis() - time));
                break;
            case 2:
                UStatisticsUtil.onEvent(this, "STRATEGYDETL_P_HOLDTIME", (System.currentTimeMillis() - time));
                break;
            case 1:
                UStatisticsUtil.onEvent(this, "NEWSDETL_P_HOLDTIME", (System.currentTimeMillis() - time));
                break;
        }
        time = 0;
    }

    @Override
    protected void onDestroy() {
        // The page's WebView is released with the screen, before the views are unbound.
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
        // Unregistering pairs with registerDownloadReceiver in onCreate and runs after the base
        // teardown.
        if (mDownloadRecevier != null)
            unregisterReceiver(mDownloadRecevier);
    }
}
