/*
 * Builds the tab bar from a pager and two icon lists, then keeps the tab and the page in step both
 * ways. A tap selects the tab, which moves the pager without animation, and a page change from the
 * pager calls selectTab back, where the mSelected check prevents repeated restyling. createItem
 * fills mIconViews, mTitleViews and mPromptViews together, so entry i of each list belongs to tab
 * i. setUpWithViewPager must run before selectTab or showPrompt can do anything, since until then
 * these lists are empty.
 */
package com.gm88.game.views.bottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.DFNoScrollViewpager;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar, one tab per page of a ViewPager: each tab shows an icon over the
 * page title, swaps to its active icon and colour when its page is shown, and can carry a red dot.
 * Tapping a tab shows its page; two taps on the same tab within DOUBLE_CLICK_TIME ms also report a
 * double click.
 */
public class BottomNavigationView extends LinearLayout {

    private static final String TAG = BottomNavigationView.class.getName();
    /**
     * Longest gap in milliseconds between two taps on the same tab that still counts as a double
     * click.
     */
    private static final long DOUBLE_CLICK_TIME = 500;

    private ViewPager mViewPager;
    private List<Integer> mIcons = new ArrayList<>();
    private List<Integer> mActiveIcons = new ArrayList<>();
    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<TextView> mTitleViews = new ArrayList<>();
    private final List<View> mPromptViews = new ArrayList<>();
    private OnBottomNavigationItemClickListener mListener;
    /**
     * Index of the tab now styled as active; -1 means none, so the next selectTab restyles every
     * tab.
     */
    private int mSelected = -1;
    /**
     * Tab of the last single tap; it is reset to -1 after a double click, so a third quick tap
     * starts a new pair.
     */
    private int mLastClickIndex = -1;
    private long mLastClickTime;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Builds one tab per icon: icons[i] and activeIcons[i] are tab i's normal and active icons, its
     * title is the pager adapter's page title i.
     */
    public void setUpWithViewPager(ViewPager viewPager, List<Integer> icons, List<Integer> activeIcons) {
        mViewPager = viewPager;
        // The lists are kept as given; activeIcons needs at least icons.size() entries, because
        // selectTab reads both lists at each tab index.
        mIcons = icons;
        mActiveIcons = activeIcons;
        // Clears the old tabs and their view lists, so calling this again rebuilds the bar instead
        // of adding to it.
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        mPromptViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < icons.size(); i++) {
            // The number of tabs follows icons, not the adapter; a tab beyond the adapter's pages,
            // or any tab when there is no adapter, gets an empty title.
            CharSequence title = adapter != null && i < adapter.getCount() ? adapter.getPageTitle(i) : null;
            // A width of 0 with a weight of 1 splits the bar equally among the tabs.
            addView(createItem(i, title), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The reset makes the selectTab below style the new tabs even when the pager's page equals
        // the old selection.
        mSelected = -1;
        selectTab(viewPager.getCurrentItem());
    }

    private View createItem(final int index, CharSequence title) {
        Context context = getContext();
        FrameLayout item = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = U_DimenUtil.dip2px(context, 4);
        content.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        // The normal icon is set here; selectTab swaps in the active icon.
        icon.setImageResource(mIcons.get(index));
        content.addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(title == null ? "" : title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        content.addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View prompt = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        prompt.setBackground(dot);
        int dotSize = U_DimenUtil.dip2px(context, 8);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // To the upper right of the icon.
        dotParams.leftMargin = U_DimenUtil.dip2px(context, 24);
        // Lines the dot up with the top padding above the icon.
        dotParams.topMargin = padding;
        // Hidden until showPrompt turns it on.
        prompt.setVisibility(GONE);
        item.addView(prompt, dotParams);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(index);
            }
        });
        // The views are added in tab order, so a list index equals a tab index in selectTab and
        // showPrompt.
        mIconViews.add(icon);
        mTitleViews.add(text);
        mPromptViews.add(prompt);
        return item;
    }

    private void onItemClick(int index) {
        long now = System.currentTimeMillis();
        // For example, taps on tab 2 at 1000 ms and at 1300 ms make a double click, since 300 <
        // 500; a tap on another tab, or one 500 ms or more later, does not.
        boolean doubleClick = index == mLastClickIndex && now - mLastClickTime < DOUBLE_CLICK_TIME;
        mLastClickIndex = doubleClick ? -1 : index;
        mLastClickTime = now;
        // The tab is selected before the listener runs, so the listener already sees the new page.
        selectTab(index);
        if (mListener != null) {
            mListener.onNavigationItemClick(index);
            // A double click is reported after the normal click for the same tap, so the listener
            // gets both calls.
            if (doubleClick) {
                mListener.onNavigationItemDoubleClick(index);
            }
        }
    }

    /**
     * Marks tab position as the active one and shows its page.
     */
    public void selectTab(int position) {
        // Out-of-range positions, including every position before setUpWithViewPager, are logged
        // and ignored.
        if (position < 0 || position >= mIconViews.size()) {
            GMLog.w(TAG, "selectTab: no tab " + position);
            return;
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            // The pager is moved only when it shows another page; its page listener may call this
            // method again, and the mSelected check below keeps the tabs from being styled twice.
            mViewPager.setCurrentItem(position, false);
        }
        // Skips restyling when this tab is already active, which also ends a repeated call coming
        // from the pager listener.
        if (position == mSelected) {
            return;
        }
        mSelected = position;
        int activeColor = ContextCompat.getColor(getContext(), R.color.gm_colorPrimary);
        int normalColor = ContextCompat.getColor(getContext(), R.color.txt_color_light);
        for (int i = 0; i < mIconViews.size(); i++) {
            boolean active = i == position;
            // Every tab is restyled, not just the old and new ones, so the bar matches mSelected
            // whatever it showed before.
            mIconViews.get(i).setImageResource(active ? mActiveIcons.get(i) : mIcons.get(i));
            mTitleViews.get(i).setTextColor(active ? activeColor : normalColor);
        }
    }

    /**
     * Shows or hides the red dot on tab index.
     */
    public void showPrompt(int index, boolean show) {
        if (index < 0 || index >= mPromptViews.size()) {
            GMLog.w(TAG, "showPrompt: no tab " + index);
            return;
        }
        // The dot sits in the tab's FrameLayout, so hiding it with GONE leaves the icon and title
        // where they are.
        mPromptViews.get(index).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Pages change only through the tabs, not by swiping the pager.
     */
    public void disableViewPagerSlide() {
        // Only a DFNoScrollViewpager can turn swiping off; any other pager, or a null pager before
        // setUpWithViewPager, is left as is and a warning is logged.
        if (mViewPager instanceof DFNoScrollViewpager) {
            ((DFNoScrollViewpager) mViewPager).setCanScroll(false);
        } else {
            GMLog.w(TAG, "disableViewPagerSlide: the pager cannot turn swiping off");
        }
    }
}
