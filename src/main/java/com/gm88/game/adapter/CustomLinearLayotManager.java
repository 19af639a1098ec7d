/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime. setScrollEnable
 * returns the manager itself, so the call can be chained at setup.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayotManager extends LinearLayoutManager{

    public CustomLinearLayotManager(Context context) {
        super(context);
    }

    public CustomLinearLayotManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Starts true, so scrolling behaves as in a plain LinearLayoutManager until it is switched
     * off.
     */
    private boolean isScrollEnable = true;

    public CustomLinearLayotManager setScrollEnable(boolean flag){
        this.isScrollEnable = flag;
        return this;
    }

    /**
     * Both conditions must hold, so a horizontal layout never scrolls vertically whatever the flag
     * says.
     */
    @Override
    public boolean canScrollVertically() {
        //return false禁止滚动
        return super.canScrollVertically() && isScrollEnable;
    }
}
