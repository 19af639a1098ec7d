/*
 * Shows a splash advertisement reachable at a router path. onCreate requests the splash info. When
 * data arrives, the image is loaded and the screen closes itself after five seconds; with null
 * data or an error it closes at once. Tapping the image turns the advertisement link into a router
 * path plus string extras and navigates there. The static handler carries the delayed close, and
 * onDestroy clears it.
 */
package com.gm88.game;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gm88.game.api.ApiSplash;
import com.gm88.game.base.BaseActivity;
import com.gm88.game.bean.EtyBaseResponse;
import com.gm88.game.bean.EtySplashInfo;
import com.gm88.game.utils.RxUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.jalravex.utils.GMLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@Route(path = "/gm88/splash")
public class SplashActivity extends BaseActivity {

    private final static String TAG = SplashActivity.class.getName();
    /**
     * Stays null until onNext runs; the click listener ignores taps while it is null, so early
     * taps do nothing.
     */
    private EtySplashInfo mSplashInfo;

    private ImageView mImageView;
    /**
     * Static, so a newer splash instance replaces the reference; it stays null if startSplash
     * never ran, which is why onDestroy checks it.
     */
    private static Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageView = (ImageView) findViewById(R.id.splashView);
        ImmersionBar.with(this).reset().init();
        // The request starts as soon as the view is found; every outcome either starts the
        // countdown or finishes the activity.
        RetrofitFactory.getRetrofit().create(ApiSplash.class)
                .getSplashInfo()
                .compose(RxUtils.ioTomain())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new Observer<EtyBaseResponse<EtySplashInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EtyBaseResponse<EtySplashInfo> splash) {
                        // Saved to the field before branching because the click listener reads it
                        // later, independent of this callback.
                        SplashActivity.this.mSplashInfo = splash.getData();
                        if (SplashActivity.this.mSplashInfo != null) {
                            SplashActivity.this.startSplash(mSplashInfo);
                        } else {
                            GMLog.w(TAG,"get splash info is null");
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path finishes without ever showing an image.
                        SplashActivity.this.finish();
                        GMLog.d(TAG,"get splash info error,", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

       mImageView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                           // Without splash info or with an empty link, the tap is
                                           // ignored.
                                           if (mSplashInfo != null && !TextUtils.isEmpty(mSplashInfo.getAdv_link())) {
                                              // Only links starting with the router prefix are
                                              // navigated; any other link is just logged.
                                              if (mSplashInfo.getAdv_link().startsWith("/gm88/")) {
                                                   // Example: "/gm88/x?id=(12)&&tab=2" gives path
                                                   // "/gm88/x" and query "id=(12)&&tab=2", which split
                                                   // into "id=(12)" and "tab=2".
                                                   int paramIndex = mSplashInfo.getAdv_link().indexOf("?");
                                                   //链接不带参数时直接跳转
                                                   if (paramIndex < 0) {
                                                       ARouter.getInstance().build(mSplashInfo.getAdv_link()).navigation();
                                                       return;
                                                   }
                                                   String url = mSplashInfo.getAdv_link().substring(0, paramIndex);
                                                   String paramUrl = mSplashInfo.getAdv_link().substring(paramIndex + 1, mSplashInfo.getAdv_link().length());
                                                   Postcard postCard = ARouter.getInstance().build(url);

                                                   //参数以&&分隔，值可用括号包裹
                                                   String[] params = paramUrl.split("&&");
                                                   if (params != null && params.length > 0) {
                                                       for (String params2 : params) {
                                                           // A pair without "=" is dropped. Only the first "="
                                                           // splits, so "a=b=c" gives key "a" and value "b=c".
                                                           int paramIndex2 = params2.indexOf("=");
                                                           if (paramIndex2 < 0) {
                                                               continue;
                                                           }
                                                           String paramk = params2.substring(0, paramIndex2);
                                                           String paramv = params2.substring(paramIndex2 + 1, params2.length());
                                                           // At most one leading "(" and one trailing ")" are
                                                           // removed, each on its own: "(12)" becomes "12" and
                                                           // "(12" becomes "12".
                                                           if (paramv.startsWith("(")) {
                                                               paramv = paramv.substring(1, paramv.length());
                                                           }
                                                           if (paramv.endsWith(")")) {
                                                               paramv = paramv.substring(0, paramv.length() - 1);
                                                           }
                                                           // Every value is passed as a string extra, whatever
                                                           // type the target expects.
                                                           postCard.withString(paramk, paramv);
                                                       }
                                                   }

                                                   // Navigation runs only after all pairs are attached
                                                   // to the postcard.
                                                   postCard.navigation();
                                               } else {
                                                   GMLog.w(TAG, "splash link is wrong !!!");
                                               }
                                           }
                                          }
                                      });
     }

    @Override
    public int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();   //必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        // Dropping pending messages stops the delayed finish from running after this activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void startSplash(EtySplashInfo splash) {
        // Glide loads the advertisement image into the view while the countdown runs.
        Glide.with(this).load(splash.getAdv_img()).into(mImageView);

        // A fresh handler replaces the static reference on each call; its runnable closes the
        // splash 5000 ms later.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }

}
