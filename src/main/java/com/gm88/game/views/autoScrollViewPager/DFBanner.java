/*
 * Drives the banner from two pieces of shared state: mImages, which the adapter, the dots and the
 * timer all read, and mAutoScroll, which gates the repeating mScrollTask on a main-thread handler.
 * setImages refills the list, rebuilds the pages and dots, and jumps to a page in the middle of a
 * long virtual range of pages. Page changes relight the dots. scheduleNext keeps at most one step
 * pending; the step is cancelled on touch down and on detach, and posted again on touch up and on
 * attach.
 */
package com.gm88.game.views.autoScrollViewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of the images at the given URLs (loaded with Glide) with a row of dots at the
 * bottom showing the current one. With more than one image it loops (swiping past the last shows the
 * first) and, once startAutoScroll() is called, turns to the next image every INTERVAL ms until
 * stopAutoScroll(); a finger on the banner holds it. A tap on an image reports that image's index
 * to the onBannerClickListener.
 */
public class DFBanner extends RelativeLayout {

    private static final String TAG = DFBanner.class.getName();
    /**
     * Milliseconds between automatic page turns, and also the wait before scrolling resumes after
     * a touch.
     */
    private static final long INTERVAL = 4000;
    /** Pages on each side of the start page, so the loop can be swiped both ways for a long time. */
    private static final int LOOP_PAGES = 1000;

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private final List<String> mImages = new ArrayList<>();
    private BannerAdapter mAdapter;
    private onBannerClickListener mOnBannerClickListener;
    private boolean mAutoScroll = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so it may touch the pager; each run posts the next one through
     * scheduleNext.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // Turns one page forward with animation; because the adapter's page range repeats
                // the images, the last image flows into the first.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            // Reposting from inside the task makes the steps repeat; scheduleNext posts nothing
            // once auto-scroll is off.
            scheduleNext();
        }
    };

    public DFBanner(Context context) {
        this(context, null);
    }

    public DFBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        // The pager fills the banner, and the dots are added after it, so they are drawn on top of
        // the images.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDotsLayout.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(CENTER_HORIZONTAL);
        dotsParams.bottomMargin = U_DimenUtil.dip2px(context, 8);
        addView(mDotsLayout, dotsParams);

        mAdapter = new BannerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Every page change, by swipe or by the timer, moves the lit dot.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /**
     * Shows these images from the first one; null or empty shows none.
     */
    public void setImages(List<String> images) {
        // The images are copied into mImages, so later changes to the caller's list do not reach
        // the banner.
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        } else {
            GMLog.w(TAG, "setImages: null list");
        }
        mAdapter.notifyDataSetChanged();
        // With more than one image, the banner starts at mImages.size() * LOOP_PAGES, which is the
        // middle of the adapter's count and a multiple of the size, so the first image shows with
        // room to swipe either way: 3 images start at page 3000 of 6000, and 3000 % 3 = 0.
        mViewPager.setCurrentItem(mImages.size() > 1 ? mImages.size() * LOOP_PAGES : 0, false);
        buildDots();
        // When auto-scroll is on, the full interval restarts from the new first image.
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    public void setOnBannerClickListener(onBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Posts the first step INTERVAL ms from now; calling this again restarts that wait.
        scheduleNext();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        // Clears the flag as well as the pending step, so neither a touch up nor an attach posts
        // the step again.
        mHandler.removeCallbacks(mScrollTask);
    }

    private void scheduleNext() {
        // Removing the pending step first keeps at most one step queued, so calls from setImages,
        // startAutoScroll, touch up and attach never stack up into faster turning.
        mHandler.removeCallbacks(mScrollTask);
        // Nothing is posted while auto-scroll is off or with fewer than two images.
        if (mAutoScroll && mImages.size() > 1) {
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending step so the page does not turn under the finger;
            // super still gets the event, so swipes and taps work.
            mHandler.removeCallbacks(mScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger restarts the full interval, but only when auto-scroll is on.
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the steps when the banner is attached again, if auto-scroll is on.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending step on detach keeps the handler from turning pages of a banner
        // that is off screen.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    private int realPosition(int position) {
        // Maps a virtual page to an image index by remainder; for example, page 3004 with 3 images
        // is image 1. The empty check avoids a division by zero when no images are set.
        return mImages.isEmpty() ? 0 : position % mImages.size();
    }

    private void buildDots() {
        mDotsLayout.removeAllViews();
        // One image or none gets no dots, since there is nothing to switch between.
        if (mImages.size() <= 1) {
            return;
        }
        int size = U_DimenUtil.dip2px(getContext(), 6);
        int margin = U_DimenUtil.dip2px(getContext(), 3);
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mDotsLayout.addView(dot, params);
        }
        updateDots();
    }

    private void updateDots() {
        // The lit dot comes from the virtual page: with 3 images, page 3005 lights dot 2.
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A new oval is made for each dot every time: the current dot is solid white and the
            // others are 0x80FFFFFF, which is white at about half opacity.
            circle.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mDotsLayout.getChildAt(i).setBackground(circle);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Only more than one image loops: 3 images give 3 * 1000 * 2 = 6000 pages, while one
            // image gives one page and none gives no pages.
            return mImages.size() > 1 ? mImages.size() * LOOP_PAGES * 2 : mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is a plain ImageView returned as its own key by instantiateItem, so the
            // key and the view are compared directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image index is captured for the click handler. Because getItemPosition returns
            // POSITION_NONE, pages built for an old list are rebuilt after notifyDataSetChanged,
            // so this index stays in step with mImages.
            final int index = realPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        // The listener is read at tap time, so one set after the pages were built
                        // still gets the click; the value passed is the image index, not the
                        // virtual page.
                        mOnBannerClickListener.onClick(index);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The default banner drawable shows while the image loads and when the load fails.
            Glide.with(getContext()).load(mImages.get(index)).placeholder(R.drawable.default_index_banner)
                    .error(R.drawable.default_index_banner).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the pager keep only the pages near the current one alive out
            // of the thousands in getCount.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the image list changes.
            return POSITION_NONE;
        }
    }

    public interface onBannerClickListener {
        /**
         * Receives an index into the image list, from 0 to the list size minus 1.
         */
        void onClick(int position);
    }
}
