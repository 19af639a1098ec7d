/*
 * Shows a game's feature page in a full-screen WebView, using the URL passed to startGameFeatures,
 * and gives the page a GameFeatures script bridge to read and trigger the game's subscription. The
 * first load adds a timestamp parameter and an X-Origin header. A login-success broadcast then
 * appends the user's token to both the URL and the header and reloads. The bridge's subscribe
 * sends a logged-out user to login, closes the page if the game is already ordered, and opens
 * phone binding when no phone is set. Otherwise it posts SetPhoneSuccEvent, which this activity
 * receives through EventBus and answers by finishing. onDestroy reports time on screen, then
 * releases the receiver, the bus registration and the WebView.
 */
package com.gm88.game.ui.gameinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gm88.game.BaseFullScreenActivity;
import com.gm88.game.R;
import com.gm88.game.eventbus.SetPhoneSuccEvent;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.set.SetPhoneBindActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.UStatisticsUtil;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFeaturesActivity extends BaseFullScreenActivity{


    /**
     * Class.toString yields "class " followed by the full class name, so log lines carry that
     * prefix.
     */
    private static String TAG = GameFeaturesActivity.class.toString();
    private WebView mWebView;
    private WebViewClient mWebClient;
    /**
     * The three extra keys are written by startGameFeatures and read back in onCreate.
     */
    public static String INTENT_H5URL = "h5url";
    public static String INTENT_IS_ORDER = "mIsOrder";
    public static String GAME_ID = "game_id";
    /**
     * Set at the end of onCreate. onDestroy subtracts it from the current time to report
     * milliseconds on screen.
     */
    private long time;

    /**
     * Grows over the activity's life: the timestamp is appended once in onCreate, and each login
     * broadcast appends another token parameter to the already extended URL.
     */
    private String mUrl;
    private Map<String,String> mHeader;

    private GMReceiver mLoginReceiver;
    /**
     * onActivityResult closes the page when a result with this request code is not RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 10;

    private String gameId;
    private boolean mIsOrder;
    /**
     * With a null or empty url, only a warning is logged and no activity is started.
     */
    public static void startGameFeatures(Context context, String url, boolean isOrder, String gameId) {
        Intent i = new Intent(context, GameFeaturesActivity.class);
        if (TextUtils.isEmpty(url))
            GMLog.w(TAG,"h5 url can not be null !!!");
        else {
            i.putExtra(INTENT_H5URL,url);
            i.putExtra(INTENT_IS_ORDER,isOrder);
            i.putExtra(GAME_ID,gameId);
            context.startActivity(i);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(INTENT_H5URL);
        // A missing extra counts as not subscribed.
        mIsOrder = getIntent().getBooleanExtra(INTENT_IS_ORDER,false);
        gameId = getIntent().getStringExtra(GAME_ID);
        mWebView = findViewById(R.id.activity_h5_webview);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);

        // setMediaPlaybackRequiresUserGesture exists from API 17, so the check lets pages start
        // media without a tap only where the call is available.
        if(Integer.valueOf(DeviceInfo.getDeviceVersionInfo()[4]) >= 17){
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        mWebClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                GMLog.d(TAG,"override url:" + url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation.
                handler.cancel();
            }
        };

        mWebView.setWebViewClient(mWebClient);
        mWebView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= 19) {
            // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale. The _ts parameter
            // added below makes each opening's page URL new, so the page itself is fetched fresh.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        // Cookie acceptance is configured before the first loadUrl so the first request already
        // uses it.
        AddcooKie();

        // Exposed to page script as window.GameFeatures. WebView calls @JavascriptInterface
        // methods on its own background thread, not the main thread.
        mWebView.addJavascriptInterface(new GameFeatures(),"GameFeatures");
        // The page can detect the app from the " gmapp/" suffix plus version name on the user
        // agent.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " gmapp/" + UCommUtil.getVersionName(this));
        // Registered before mHeader exists, but broadcasts to a receiver registered this way are
        // delivered on the main thread, so onReceive cannot run until onCreate has returned and
        // mHeader is set.
        registerReceiver();

        mHeader = new HashMap();
        mHeader.put("X-Origin","gm88://gameinfo");
        mUrl = UCommUtil.addParamsToUrl(mUrl,"_ts","" + System.currentTimeMillis());
        GMLog.d(TAG,"load url:" + mUrl);

        mWebView.loadUrl(mUrl,mHeader);
        EventBus.getDefault().register(this);
        UStatisticsUtil.onEvent(this,"GAMEORDER_FEATURES_P_LOADED",gameId);
        time=System.currentTimeMillis();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GMLog.d(TAG,"requestCode："+requestCode+"    result code:"+resultCode);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }




    private void registerReceiver() {
        mLoginReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Assumes user info is present whenever this broadcast arrives. The token goes
                // both into the URL and into a "token" header for this and any later reload.
                mUrl = UCommUtil.addParamsToUrl(mUrl, "token", UserCentral.getInstance().getUserInfo().getToken());
                mHeader.put("token",UserCentral.getInstance().getUserInfo().getToken());
                // The url carries the login token, so it is not logged
                GMLog.d(TAG, "login succ, reload url");
                mWebView.loadUrl(mUrl, mHeader);
            }
        };

        registerReceiver(mLoginReceiver, new IntentFilter("com.gm88.game.login.succ"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    private void AddcooKie() {

        // createInstance must run before CookieSyncManager.getInstance, which the pre-21 branch
        // below uses.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager;
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager = CookieManager.getInstance();
            // Third-party cookie control exists only from API 21. Older versions have no such
            // per-WebView setting.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // CookieSyncManager.sync persists cookies before API 21, and CookieManager.flush replaces
        // it from 21 on.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }


    @Override
    protected void onResume() {
        GMLog.d(TAG, "onResume ------ ");
        super.onResume();

        // Reapplied on every resume so the system bars stay hidden after returning from another
        // screen.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .keyboardEnable(true)
                .init();

        mWebView.onResume();

    }

    @Override
    protected void onPause() {
        GMLog.d(TAG, "onPause ------ ");
        // Pairs with mWebView.onResume, pausing page activity while the activity is not in front.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GMLog.d(TAG, "onDestory ------ ");

	    // The hold time is reported before teardown, using the time stored at the end of onCreate.
	    UStatisticsUtil.onEvent(this,"GAMEORDER_FEATURES_P_HOLDTIME",gameId,System.currentTimeMillis()-time);
        super.onDestroy();

        // These two calls undo the receiver and EventBus registrations made in onCreate. Each is
        // required exactly once.
        unregisterReceiver(mLoginReceiver);
        EventBus.getDefault().unregister(this);

        mWebView.stopLoading();
        // The bridge is removed and the view detached from its parent before destroy, so the
        // destroyed WebView is no longer attached to the layout.
        mWebView.removeJavascriptInterface("GameFeatures");
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetPhoneSuccEvent event){

        finish();
    }


    public class GameFeatures{

        @JavascriptInterface
        public String isGameSubscribe(){
            // The page receives the strings "true" or "false", not a script boolean.
            return mIsOrder?"true":"false";
        }

        @JavascriptInterface
        public void subscribe(){
            GMLog.d(TAG,"start to order game ............");
	        UStatisticsUtil.onEvent(GameFeaturesActivity.this,"GAMEORDER_FEATURES_CLICK", gameId);


	        // A null user info is treated as logged out, and the user is sent to login instead.
	        if (UserCentral.getInstance().getUserInfo() != null){
                if (mIsOrder ){
                    finish();
                } else {
                    if (TextUtils.isEmpty(UserCentral.getInstance().getUserInfo().getPhoneMob())){
                        Intent i = new Intent(GameFeaturesActivity.this, SetPhoneBindActivity.class);
                        startActivity(i);
                    } else {
                        // Posting the event, rather than finishing here, moves the close onto the
                        // main thread through onMessageEvent.
                        EventBus.getDefault().post(new SetPhoneSuccEvent());
                    }
                }
            } else {
                LoginActivity.toLoginNormal(GameFeaturesActivity.this);
            }

        }
    }


}
