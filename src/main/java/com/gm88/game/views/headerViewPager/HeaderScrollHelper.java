package com.gm88.game.views.headerViewPager;

import android.view.View;

/**
 * Keeps the page now shown under a DFHeaderViewPager and answers questions about its scrollable
 * view.
 */
public class HeaderScrollHelper {

    /**
     * A page under the header: gives the view that scrolls its content.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /**
     * The current page's scrollable view, or null when there is none (yet).
     */
    public View getScrollableView() {
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    /**
     * True when the current page's content is at its top (or there is nothing to scroll).
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
