/*
 * A ViewPager whose swiping depends on one flag. While mFlagCanScroll is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes drags and pages change only from
 * code. setCanScroll(true) hands events back to ViewPager's own handling.
 */
package com.gm88.game.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DFNoScrollViewpager extends ViewPager {

    private static final String TAG = DFNoScrollViewpager.class.getName();
    /**
     * Starts false, so swiping is off until setCanScroll(true) is called.
     */
    private boolean mFlagCanScroll=false;

    public DFNoScrollViewpager(Context context) {
        super(context);
    }

    public DFNoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean can) {
        this.mFlagCanScroll=can;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFlagCanScroll){
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mFlagCanScroll){
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
