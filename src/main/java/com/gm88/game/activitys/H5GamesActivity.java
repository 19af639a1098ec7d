/*
 * Hosts an H5 game full screen in a WebView. startH5Game builds the launch intent. onCreate
 * configures the WebView, its clients, cookies and JavaScript bridge, and registers a login
 * receiver. It then builds the URL and headers from channel id, session id or user token and a
 * timestamp, and loads the page. If there is no session id and the user is not logged in, login is
 * opened and nothing is loaded. A failed login result finishes the activity, and a login-success
 * broadcast reloads the page with the token. onDestroy shows the toolbar again, clears cookies and
 * tears down the WebView.
 */
package com.gm88.game.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gm88.game.BaseFullScreenActivity;
import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.toolbar.H5ToolBar;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.util.HashMap;
import java.util.Map;

public class H5GamesActivity extends BaseFullScreenActivity{

    private static String TAG=H5GamesActivity.class.toString();

    /**
     * Intent extra keys shared by startH5Game and onCreate.
     */
    public static String INTENT_H5URL = "h5url";
    public static String INTENT_SID = "h5Sid";
    public static String INTENT_ICON = "h5icon";

    /**
     * Both request codes are matched in onActivityResult to tell a file-chooser result from a
     * login result.
     */
    private final static int REQUEST_CODE_FILE_CHOSE = 5;
    private final static int REQUEST_CODE_LOGIN = 10;

    private String mUrl;
    private String gameIcon;

    private WebView mWebView;
    private WebViewClient mWebClient;

    /**
     * Held from onShowFileChooser until onActivityResult delivers the chosen files.
     */
    ValueCallback<Uri[]> umUploadMessages;
    WebChromeClient.FileChooserParams mfileChooserParams;

    /**
     * Sent with every loadUrl; the login receiver adds a token entry to it later.
     */
    private Map<String,String> mHeader;

    private GMReceiver mLoginReceiver;

    /**
     * With an empty URL it only logs: no activity starts and the toolbar stays. Session id and
     * icon extras are added only when non-empty.
     */
    public static void startH5Game(Context context, String h5url, String icon, String sid) {
        Intent intent = new Intent(context, H5GamesActivity.class);
        if (TextUtils.isEmpty(h5url)) {
            GMLog.w(TAG, "h5 url can not be null !!!");
        } else {
            if (!TextUtils.isEmpty(sid)) {
                intent.putExtra(INTENT_SID, sid);
            }
            if (!TextUtils.isEmpty(icon)) {
                intent.putExtra(INTENT_ICON,icon);
            }
            // A non-activity context has no task to start into, so NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(INTENT_H5URL, h5url);
            context.startActivity(intent);
            // The toolbar is hidden once the game screen has been requested.
            H5ToolBar.hide(context);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(INTENT_H5URL);
        gameIcon = getIntent().getStringExtra(INTENT_ICON);
        mWebView = (WebView) findViewById(R.id.activity_h5_webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true); //打开本地缓存提供JS调用


        mWebView.getSettings().setGeolocationEnabled(true);
        //设置在当前的WebView里支持多窗口,一般结合WebChromeClient中的onCreateWindow设置
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //设置是否可以访问本地文件,默 认值 true
        //当WebViewClient.WebResourceResponse shouldInterceptRequest (WebView view,String url)返回为null时，
        // 内核继续加载数据时，本地文件的访问需要用到该api
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);


        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置此属性，可任意比例缩放。
        mWebView.getSettings().setUseWideViewPort(true);
        //设为false可允许H5媒体不需要用户手势即可自动播放
        if (Integer.valueOf(DeviceInfo.getDeviceVersionInfo()[4]) >= 17) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Returns true only for the two app schemes, after handing the URL to the system as
        // ACTION_VIEW. If startActivity throws, for example because no app handles the scheme,
        // prevent stays false and the WebView tries to load it itself.
        mWebClient = new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                GMLog.d(TAG, "override url:" + url);
                boolean prevent = false;
                try {
                    if (url != null && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        H5GamesActivity.this.startActivity(intent);
                        prevent = true;
                    }
                } catch (Exception e) {
                } finally {
                    return prevent;
                }
            }

            // Cancelling makes a page with a certificate error stop loading rather than continue.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时中止加载
                handler.cancel();
            }
        };
        mWebView.setWebViewClient(mWebClient);
        // Returning true tells the WebView the app owns the callback and will answer it in
        // onActivityResult.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                umUploadMessages = filePathCallback;
                mfileChooserParams = fileChooserParams;
                //选择要处理的文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra("return-data", true);
                intent.setType("image/*"); //选择图片
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(intent, "选择相册"), REQUEST_CODE_FILE_CHOSE);
                return true;
            }
        });

        // From API 19, cached resources are used even when stale, and the network is used only on
        // a cache miss.
        if (Build.VERSION.SDK_INT >= 19) {

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Cookies are enabled before the first loadUrl, so the page can set them from its first
        // response.
        AddcooKie();
        // The page reaches this object as window.GmGameInfo; only its @JavascriptInterface methods
        // are callable.
        mWebView.addJavascriptInterface(new GmGameInfo(), "GmGameInfo"); //js调用
        // The user agent ends with " gmapp/" plus the app version name, so the page can tell it
        // runs inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " gmapp/" + UCommUtil.getVersionName(this));

        // Registered before the login check, so a login finished later still triggers the reload;
        // onDestroy unregisters it.
        registerReceiver();

        mHeader = new HashMap<>();
        mHeader.put("X-Origin", "gm88://gameinfo");
        //渠道
        if(! ConfigManager.getBindAid(this).equals("-1")) {
            mUrl = UCommUtil.addParamsToUrl(mUrl, "channelid", ConfigManager.getBindAid(this));
            mHeader.put("channelid", ConfigManager.getBindAid(this));
        }

        String token = null;
        // A passed session id takes priority over the logged-in user's token; either way the value
        // ends up in the "sid" header.
        if (getIntent().hasExtra(INTENT_SID)) {
            token = getIntent().getStringExtra(INTENT_SID);
            mUrl = UCommUtil.addParamsToUrl(mUrl,"sid",token);
        } else {
            // Returning here leaves the page unloaded; it loads only when the login broadcast
            // arrives, or the activity closes on a failed login result.
            if (!UserCentral.getInstance().isLogin()) {
                LoginActivity.toLoginForH5NoBack(this, REQUEST_CODE_LOGIN);
                return;
            }
            mUrl = UCommUtil.addParamsToUrl(mUrl,"token", UserCentral.getInstance().getUserInfo().getToken());
            token = UserCentral.getInstance().getUserInfo().getToken();
        }
        mHeader.put("sid",token);
        // A millisecond timestamp makes each loaded URL different from the last.
        mUrl = UCommUtil.addParamsToUrl(mUrl,"_ts",""+System.currentTimeMillis());

        GMLog.d(TAG, "webViewActivity:" + this);
        GMLog.d(TAG, "load url:" + mUrl);
        mWebView.loadUrl(mUrl, mHeader);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GMLog.d(TAG, "requestCode：" + requestCode + "    result code:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOSE:
                if (umUploadMessages != null) {
                    if(data != null) {
                        // parseResult turns the result code and intent into a Uri array for the
                        // page; the field is reset so the next chooser gets a fresh callback.
                        umUploadMessages.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        umUploadMessages = null;
                    } else {//data==null
                        umUploadMessages.onReceiveValue(null);
                    }
                }
                break;

            //未登录成功则关闭页面
            case REQUEST_CODE_LOGIN:
                // Any result other than RESULT_OK closes the game screen, since it cannot load
                // without a token.
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void registerReceiver() {
        // On the login-success broadcast, adds the new token to the current URL and headers and
        // reloads the page.
        mLoginReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mUrl = UCommUtil.addParamsToUrl(mUrl,"token", UserCentral.getInstance().getUserInfo().getToken());
                mHeader.put("token", UserCentral.getInstance().getUserInfo().getToken());
                GMLog.d(TAG, "login succ, reload url:" + mUrl);
                mWebView.loadUrl(mUrl, mHeader);
            }
        };
        registerReceiver(mLoginReceiver, new IntentFilter("com.gm88.game.login.succ"));
    }




    /**
     * Bridge methods the page calls; WebView runs them on its own bridge thread, not the UI
     * thread.
     */
    public class GmGameInfo {
        @JavascriptInterface
        public void showGameGift(String value) {
            Intent intent = new Intent(H5GamesActivity.this, GameInfoActivity.class);
            intent.putExtra("gameId", value);
            intent.putExtra("tabIdnex", 2);
            H5GamesActivity.this.startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void showAppIndex() {
            //显示多功能页
            H5ToolBar.show(H5GamesActivity.this, gameIcon, mUrl, null, null);
            //返回平台主页
            Intent intent = new Intent(H5GamesActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromH5", true);
            H5GamesActivity.this.startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void openService() {
            ULocalUtil.openServiceActivity(H5GamesActivity.this, "", "H5SDK", "");
        }

        @JavascriptInterface
        public void makePhoneCall(String phone) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            callIntent.setData(data);
            H5GamesActivity.this.startActivity(callIntent);
        }

        @JavascriptInterface
        public void appLogin() {
            LoginActivity.toLoginForH5(H5GamesActivity.this);

        }

        @JavascriptInterface
        public void appAccountSwitch() {
            LoginActivity.toLoginSwitchFromH5(H5GamesActivity.this);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }


    /**
     * Accepts cookies, including third-party ones on Lollipop and later, then persists them with
     * sync before Lollipop or flush after.
     */
    private void AddcooKie() {

        // 同步一下cookie
        CookieSyncManager.createInstance(this);
        //允许WebView使用第三方cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    @Override
    protected void onResume() {
        GMLog.d(TAG, "onResume ------ ");
        super.onResume();
        // Hides the status and navigation bars while keeping input usable when the keyboard
        // appears.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏和导航栏
                .keyboardEnable(true)
                .init();
        //恢复js运行
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        GMLog.d(TAG, "onPause ------ ");
        //暂停js运行
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GMLog.d(TAG, "onDestory ------ ");
        super.onDestroy();
        // Shows the toolbar again with this game's icon and URL, so the game can be reached from
        // it after this screen closes.
        H5ToolBar.show(this, gameIcon, mUrl, null, null);
        // Matches the registration in onCreate, which runs before any early return.
        unregisterReceiver(mLoginReceiver);
        //清空cookie
        CookieSyncManager.createInstance(SampleApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears cookies in the process-wide CookieManager, affecting every WebView in the app,
        // not just this one.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);

            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            //清除缓存
            mWebView.clearCache(true);
            //清除表单
            mWebView.clearFormData();
            //清除历史记录
            mWebView.clearHistory();

            //销毁WebView
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and only closes the game when there is
        // none left.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            finish();
        }
    }

}
