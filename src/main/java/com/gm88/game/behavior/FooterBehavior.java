package com.gm88.game.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Behavior of the main screen's bottom bar: a content scroll down (finger moving up) slides the bar
 * out below the screen, a scroll up slides it back. setWork(false) turns this off and brings the bar
 * back at once.
 */
public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = FooterBehavior.class.getName();
    private static final long DURATION = 200;

    private boolean mWork = true;
    private boolean mHidden = false;
    private View mChild;

    public FooterBehavior() {
        super();
    }

    public void setWork(boolean work) {
        mWork = work;
        if (!work && mChild != null) {
            show(mChild);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        mChild = child;
        // false: the CoordinatorLayout lays the bar out as usual.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        mChild = child;
        return mWork && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        if (!mWork) {
            return;
        }
        if (dy > 0) {
            hide(child);
        } else if (dy < 0) {
            show(child);
        }
    }

    private void hide(View child) {
        if (mHidden) {
            return;
        }
        mHidden = true;
        int distance = child.getHeight();
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            distance += ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;
        }
        child.animate().cancel();
        child.animate().translationY(distance).setDuration(DURATION).start();
    }

    private void show(View child) {
        if (!mHidden && child.getTranslationY() == 0) {
            return;
        }
        mHidden = false;
        child.animate().cancel();
        child.animate().translationY(0).setDuration(DURATION).start();
    }
}
