/*
 * Shows one event's detail page in a JavaScript-enabled WebView, taking the address from the
 * intent extra stored under INTENT_URL. Resume and pause mark a timing window, and its length is
 * reported as a statistics event. The WebView is detached and destroyed when the screen goes away.
 */
package com.gm88.game.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;

@Route(path = "/gm88/activity_info")
public class ActivitiesInfoActivity extends BaseTitleActivity {

    /**
     * Extra key for the page address; both list screens put each item's info URL under it.
     */
    public static final String INTENT_URL = "url";

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Wall-clock milliseconds of the last onResume, reset to 0 on pause.
     */
    private long time = 0;

    public static void toActivitesInfo(Context context, String url) {
        Intent intent = new Intent(context, ActivitiesInfoActivity.class);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(INTENT_URL);
        GMLog.d(TAG, "activity url:" + url);
        // Only http and https addresses are loaded; a null or empty value, or any other scheme,
        // leaves the WebView blank while the screen stays open.
        if (!URLUtil.isNetworkUrl(url)) {
            GMLog.w(TAG, "unsupported activity url:" + url);
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activities_info;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.activities_info);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        UStatisticsUtil.onEvent(this, "ACTVDETL_P_LOADED");
        time = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports elapsed milliseconds since onResume; for example, resumed at 10000 and paused at
        // 25000 reports 15000.
        UStatisticsUtil.onEvent(this, "ACTVDETL_P_HOLDTIME", System.currentTimeMillis() - time);
        time = 0;
    }

    @Override
    public void onDestroy() {
        // The page's WebView is released with the screen, before the views are unbound.
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();

    }
}
