/*
 * Runs a third-party login in a WebView for one of two provider types, chosen by the "type" extra.
 * The start URL's host is remembered. Whenever an https page on that host finishes loading,
 * injected JavaScript sends the page body to a bridge object. The bridge parses that body as JSON,
 * stores it as the user's info, broadcasts a login-success action, records a statistic and closes
 * the screen. Leaving by the title back button records a failed login instead.
 */
package com.gm88.game.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;

import org.json.JSONObject;

public class LoginWebView extends BaseTitleActivity {
    public static final int QQ_LOGIN=1;
    public static final int SINA_LOGIN=2;
    private static final int BACK=0;
    private int type;
    /**
     * Written on the UI thread by the WebView client and read by the JavaScript bridge, which
     * Android calls on another thread; volatile makes those writes visible to it.
     */
    private volatile String mLoginHost;
    private volatile String mPageUrl;

    @BindView(R.id.user_webview)
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled, so the
                // login flow stays on this screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                GMLog.d(TAG, "onPageStarted");
                // Recording the URL at start as well as at finish keeps the bridge's check on the
                // page now loading, not the last finished one.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GMLog.d(TAG, "onPageFinished ");
                mPageUrl = url;
                // hand the page body (the login result JSON) to the JS bridge
                if (isLoginPage(url)) {
                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }
        });
        // A missing or unknown type (BACK is 0) only logs and loads nothing.
        type=getIntent().getIntExtra("type",BACK);
        switch (type){
            case QQ_LOGIN:
                loadLoginUrl("https://m.gamecenter.example/index.php?open_code=qq&source=gmapp&app=connect");
                break;
            case SINA_LOGIN:
                loadLoginUrl("https://m.gamecenter.example/index.php?open_code=weibo&source=gmapp&app=connect");
                setTitle(R.string.login_sina);
                break;
            default:
                GMLog.d(TAG,"登录类型有误");
                break;
        }
    }

    private void loadLoginUrl(String url) {
        mLoginHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    /**
     * True only for an https URL whose host equals the start URL's host, ignoring case; a null
     * URL, or no login URL loaded yet, gives false. For example, an http page on the same host is
     * rejected, as is an https page on another host.
     */
    private boolean isLoginPage(String url) {
        String host = mLoginHost;
        if (url == null || host == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
    }

    class InJavaScriptLocalObj {

        public InJavaScriptLocalObj() {
        }
        @JavascriptInterface
        public void showSource(String html) {
            // The check is repeated because the page may have changed between the script being
            // injected and this call arriving.
            if (!isLoginPage(mPageUrl)) {
                GMLog.d(TAG, "showSource ignored for " + mPageUrl);
                return;
            }

            GMLog.d(TAG, html);
            // Any parse or store failure is only logged, and the screen stays open with no
            // broadcast and no statistic.
            try{
                JSONObject jsonObject = new JSONObject(html);
                // User info is stored before the success broadcast is sent.
                UserCentral.getInstance().setUserInfo(jsonObject);
                sendBroadcast(new Intent("com.gm88.game.login.succ"));
                switch (type){
                    case QQ_LOGIN:
                        UStatisticsUtil.onEvent(LoginWebView.this,"LOGIN_SUCC_QQ");
                        break;
                    case SINA_LOGIN:
                        UStatisticsUtil.onEvent(LoginWebView.this,"LOGIN_SUCC_BLOG");
                        break;
                    default:
                        GMLog.d(TAG,"登录类型有误");
                        break;
                }
                finish();
            }catch (Exception e){
                GMLog.e(TAG,"login web error,",e);
            }


        }
    }
    @Override
    public void onTitleLeftClick(View view) {
        // Backing out counts as a failed login for the current type.
        switch (type){
            case QQ_LOGIN:
                UStatisticsUtil.onEvent(LoginWebView.this,"LOGIN_FAILED_QQ");
                break;
            case SINA_LOGIN:
                UStatisticsUtil.onEvent(LoginWebView.this,"LOGIN_FAILED_BLOG");
                break;
            default:
                GMLog.d(TAG,"登录类型有误");
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The page's WebView is released with the screen, before the views are unbound.
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_login_webview;
    }

    @Override
    public void setTitleMenu() {
        setTitleLayoutBg(R.color.color_white);
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitle(R.string.login_others);
    }
}
