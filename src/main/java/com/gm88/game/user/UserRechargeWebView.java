/*
 * Shows a recharge page in a WebView with JavaScript enabled, first loading the URL passed in the
 * intent's "url" extra. Every link is opened inside the same view. Each page start is checked: a
 * member URL that is not the pay-with-token page broadcasts the login-success action and closes
 * the screen, and a discount URL opens the bill screen. The stored URL is loaded again after every
 * resume.
 */
package com.gm88.game.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.jalravex.utils.GMLog;

/**
 * 充值界面
 */

public class UserRechargeWebView extends BaseTitleActivity {
    private static final String TAG = UserRechargeWebView.class.toString();
    @BindView(R.id.recharge_webview)
    WebView webView;
    /**
     * Kept from the intent so that onPostResume can reload the same start page.
     */
    private String url;
    public static String URL = "url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        url = getIntent().getStringExtra(URL);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器
                view.loadUrl(url);
                // Returning true after loading the URL in this view keeps every navigation inside
                // the WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                GMLog.d(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
                // indexOf > 0 needs the marker after the first character. Any URL containing
                // "app=member&act=mypay" also contains "app=member", so this branch is taken
                // whenever "app=member" appears past position 0.
                if (url.indexOf("app=member&act=mypay") > 0 || url.indexOf("app=member") > 0) {
                    // The payment page with a token is excluded, so it can load without the screen
                    // closing.
                    if (url.indexOf("app=member&act=pay&token=") < 0) {
                        sendBroadcast(new Intent("com.gm88.game.login.succ"));
                        UserRechargeWebView.this.finish();
                    }
                } else if (url.indexOf("app=game&act=discount") > 0) {
                    Intent i = new Intent(UserRechargeWebView.this, UserBillActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GMLog.d(TAG, "onPageFinished ");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_webview;
    }

    @Override
    public void setTitleMenu() {

        // Hides the title bar supplied by the base activity, so the page fills the screen.
        dismissTitleLayout();
    }

    @Override
    protected void onPostResume() {
        // Reloads the start URL after every resume, including the return from the bill screen, so
        // the page starts again from the beginning.
        super.onPostResume();
        if (webView != null)
            webView.loadUrl(url);
    }
}
