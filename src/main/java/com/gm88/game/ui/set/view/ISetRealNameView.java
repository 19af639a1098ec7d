/*
 * Callbacks a real-name verification screen implements: show and dismiss progress, start a
 * countdown, and report success or failure with an error message.
 */
package com.gm88.game.ui.set.view;

public interface ISetRealNameView {

    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 取消进度
     */
    void dismissProgress();

    /**
     * 启动倒计时
     */
    void startTimeCount();

    /**
     * 成功展示
     */
    void showRealNameSucc();

    /**
     * 失败
     *
     * @param errMsg
     */
    void showRealNameFailed(String errMsg);
}
