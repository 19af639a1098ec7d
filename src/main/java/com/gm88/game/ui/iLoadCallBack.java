/*
 * Receives the outcome of an asynchronous data load.
 */
package com.gm88.game.ui;

public interface iLoadCallBack {

    void onLoadDataSucc(Object sourceDt, Object... args);

    void onNetworkError();

    void onLoadDataEmpty();

    void onLoadFailed(String errorMsg);
}
