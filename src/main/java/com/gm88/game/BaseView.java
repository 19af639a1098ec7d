package com.gm88.game;

/**
 * Callbacks for a load: one for success and three for different failure displays.
 */
public interface BaseView {
    void onLoadSucc();

    void showUnusualEmtpyData(); //显示异常，空数据

    void showUnusnalLoadFailed(); //显示异常，加载数据失败

    void showUnusualNetworkError(); //显示异常，网络错误
}
