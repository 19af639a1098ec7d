package com.gm88.game.ui.main.view.index;

import android.view.View;

/**
 * 首页View接口
 */

public interface IndexViewParent {

    /**
     * 获取View对象
     */
    View getView();

    /**
     * 获取View Index
     */
    int getViewIndex();

    /**
     * 设置View Index
     */
    void setViewIndex(int index);

    /**
     * 设置数据
     */
    void setData(Object obj);

    /**
     * 刷新界面，可以在setData() 后调用
     */
    void refresh();

    /**
     * 返回View类型
     */
    String getViewType();

    /**
     * 设置View类型
     */
    void setViewType(String viewType);

    /**
     * activity 销毁时调用
     */
    void onDestroy();

}
