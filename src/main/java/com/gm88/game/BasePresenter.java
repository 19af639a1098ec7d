package com.gm88.game;

/**
 * Loading contract for presenters. The arguments are untyped varargs, and each implementation
 * interprets them.
 */
public interface BasePresenter {
    void  startLoad(Object... obj); //第一次开始加载数据

    void  updateLoad(Object... obj); //更新数据
}
