package com.gm88.game.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * SwipeRefreshLayout for content that holds a ViewPager of lists (tabs above, pages below):
 * a mostly sideways drag is left to the pager and never starts a refresh, and the pull only starts
 * when the list on the page now shown is at its top, not only when the direct child is.
 */
public class DFSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSideways;

    public DFSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    mSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when view, or a shown view inside it, is scrolled away from its top. Inside a ViewPager
     * only the page now on screen counts.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (group instanceof ViewPager) {
                int shownX = group.getScrollX() + group.getPaddingLeft();
                if (shownX < child.getLeft() || shownX >= child.getRight()) {
                    continue;
                }
            }
            if (canScrollUp(child)) {
                return true;
            }
        }
        return false;
    }
}
