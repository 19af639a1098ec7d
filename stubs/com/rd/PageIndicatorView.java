// Stand-in for the PageIndicatorView library (not served by any registry here): only the members this app calls.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.animation.AnimationType;

/**
 * A row of dots, one per page of a ViewPager, the selected page's dot filled. It follows the pager's
 * page count (also when the adapter's data or the adapter changes) and selection; with the
 * interactive animation on, the fill moves between two dots as the user drags.
 */
public class PageIndicatorView extends View {

    private static final int SPACING_DP = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCount;
    private int mSelected;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mScrollPosition;
    private float mScrollOffset;
    private boolean mInteractive;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.LTGRAY;
    private int mRadius = dp(3);

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            if (mInteractive && mScrollState != ViewPager.SCROLL_STATE_IDLE) {
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            observe(newAdapter);
        }
    };

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The attributes are ignored in this stub, while the library reads its own piv_ layout
        // attributes, such as radius, colours and animation type.
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows one dot per page of this pager and follows its selection. */
    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        mViewPager = pager;
        observe(pager == null ? null : pager.getAdapter());
        if (pager != null) {
            pager.addOnPageChangeListener(mPageListener);
            pager.addOnAdapterChangeListener(mAdapterListener);
            mSelected = pager.getCurrentItem();
            mScrollPosition = mSelected;
            mScrollOffset = 0;
        }
    }

    /** FILL is the only animation: see {@link AnimationType#FILL}. */
    public void setAnimationType(AnimationType type) {
        // Any type other than FILL throws in this stub, while the library draws several other
        // animation types as well, such as WORM and SLIDE.
        if (type != AnimationType.FILL) {
            throw new IllegalArgumentException("unknown animation " + type);
        }
    }

    /** Whether the fill follows the user's drag (true) or jumps once a page is selected (false). */
    public void setInteractiveAnimation(boolean interactive) {
        mInteractive = interactive;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    /** @param radiusDp the dots' radius in dp */
    public void setRadius(int radiusDp) {
        mRadius = dp(radiusDp);
        requestLayout();
        invalidate();
    }

    private void observe(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        updateCount();
    }

    private void updateCount() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mViewPager != null) {
            mSelected = mViewPager.getCurrentItem();
        }
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        invalidate();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (mCount == 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * dp(SPACING_DP));
        int height = getPaddingTop() + getPaddingBottom() + 2 * mRadius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        int spacing = dp(SPACING_DP);
        int rowWidth = mCount * 2 * mRadius + (mCount - 1) * spacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2f + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float ring = Math.max(1f, mRadius / 3f);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mCount; i++, x += 2 * mRadius + spacing) {
            float fill = fillOf(i);
            // A stroke as wide as the radius, drawn at half the radius, is a full disc.
            float stroke = ring + (mRadius - ring) * fill;
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(blend(mUnselectedColor, mSelectedColor, fill));
            canvas.drawCircle(x, y, mRadius - stroke / 2f, mPaint);
        }
    }

    /** How far dot i is selected, from 0 to 1. */
    private float fillOf(int i) {
        if (mInteractive && mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            if (i == mScrollPosition) return 1f - mScrollOffset;
            if (i == mScrollPosition + 1) return mScrollOffset;
            return 0f;
        }
        return i == mSelected ? 1f : 0f;
    }

    private static int blend(int from, int to, float f) {
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
