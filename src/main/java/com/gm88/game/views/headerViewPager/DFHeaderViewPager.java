package com.gm88.game.views.headerViewPager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the pages below it do.
 * The children after the header (tabs, then the ViewPager) get the whole height left once the
 * header has scrolled up to topOffset px from the top, where it stops (maxY = header height -
 * topOffset). Scrolling up first moves the header out, then the content of the current page
 * (set with setCurrentScrollableContainer); scrolling down first brings that content back to its
 * top, then the header. Pages that do nested scrolling (RecyclerView, NestedScrollView) hand their
 * scroll over through nested scrolling; for drags on the header, or on a page that does not, this
 * view takes the drag itself and passes what the header does not use on to the page.
 */
public class DFHeaderViewPager extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = DFHeaderViewPager.class.getName();

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private int mTopOffset;
    private int mHeaderHeight;
    private int mMaxY;
    private OnScrollListener mOnScrollListener;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public DFHeaderViewPager(Context context) {
        this(context, null);
    }

    public DFHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The page now shown: a Fragment that implements HeaderScrollHelper.ScrollableContainer.
     */
    public void setCurrentScrollableContainer(Fragment fragment) {
        mScrollHelper.setCurrentScrollableContainer(fragment instanceof HeaderScrollHelper.ScrollableContainer
                ? (HeaderScrollHelper.ScrollableContainer) fragment : null);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * How far from the top the header stops (e.g. the height of a bar drawn over this view).
     */
    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        requestLayout();
    }

    public int getMaxY() {
        return mMaxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        mHeaderHeight = 0;
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            mHeaderHeight = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        mMaxY = Math.max(0, mHeaderHeight - mTopOffset);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The content is maxY taller than this view, so the pages fill the view once the header is up.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null && mMaxY > 0) {
            mOnScrollListener.onScroll(t, mMaxY);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void flingHeader(float velocityY) {
        mScroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, mMaxY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Scrolls by dy px (positive: content moves up): up, the header goes first, then the page;
     * down, the page goes back to its top first, then the header.
     */
    private void scrollContent(int dy) {
        View inner = mScrollHelper.getScrollableView();
        if (dy > 0) {
            int header = Math.min(dy, mMaxY - getScrollY());
            scrollBy(0, header);
            if (dy > header && inner != null && inner.canScrollVertically(1)) {
                inner.scrollBy(0, dy - header);
            }
        } else if (dy < 0) {
            if (inner != null && inner.canScrollVertically(-1)) {
                inner.scrollBy(0, dy);
            } else {
                scrollBy(0, dy);
            }
        }
    }

    /**
     * True when the point (in this view's coordinates) lies on the page's scrollable view and that
     * view does nested scrolling, so it should get the drag itself.
     */
    private boolean onNestedScrollingPage(float x, float y) {
        View inner = mScrollHelper.getScrollableView();
        if (inner == null || !ViewCompat.isNestedScrollingEnabled(inner) || !inner.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        inner.getDrawingRect(rect);
        try {
            offsetDescendantRectToMyCoords(inner, rect);
        } catch (IllegalArgumentException e) {
            // Not (or no longer) inside this view.
            return false;
        }
        rect.offset(-getScrollX(), -getScrollY());
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    return true;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = mDownY - ev.getY();
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx && !onNestedScrollingPage(mDownX, mDownY)) {
                    boolean up = dy > 0 && (getScrollY() < mMaxY || canInnerScroll(1));
                    boolean down = dy < 0 && (getScrollY() > 0 || canInnerScroll(-1));
                    if (up || down) {
                        mDragging = true;
                        mLastY = ev.getY();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private boolean canInnerScroll(int direction) {
        View inner = mScrollHelper.getScrollableView();
        return inner != null && inner.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Touches that reach here are on no child that wants them (e.g. bare header).
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(mDownY - ev.getY()) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    scrollContent((int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocityY = -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        flingHeader(velocityY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    // Nested scrolling from the page's RecyclerView / NestedScrollView.

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        int used = 0;
        if (dy > 0 && scrollY < mMaxY) {
            used = Math.min(dy, mMaxY - scrollY);
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            used = Math.max(dy, -scrollY);
        }
        if (used != 0) {
            scrollBy(0, used);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        int scrollY = getScrollY();
        if ((velocityY > 0 && scrollY < mMaxY) || (velocityY < 0 && scrollY > 0 && !target.canScrollVertically(-1))) {
            flingHeader(velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (!consumed && velocityY < 0 && getScrollY() > 0) {
            flingHeader(velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    public interface OnScrollListener {
        /**
         * currentY: how far the header has scrolled, 0..maxY (maxY &gt; 0).
         */
        void onScroll(int currentY, int maxY);
    }
}
