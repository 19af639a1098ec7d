// Stand-in for the ChipsLayoutManager library (not served by any registry here): only the members this app calls.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays chips out left to right in rows, starting a new row when a chip does not fit in the width
 * left or the row already holds the most chips allowed; the rows stack downwards and scroll
 * vertically. Built with {@code newBuilder(context)...build()}.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Chips flow along rows, the rows stacking vertically: the only orientation there is (equal to RecyclerView.VERTICAL, rows that stack vertically). */
    public static final int HORIZONTAL = 1;
    /** Row strategy 1: the chips of a row are packed to its start, what width is left stays at its end. */
    private static final int STRATEGY_DEFAULT = 1;

    private final int mMaxViewsInRow;
    /** Each item's place in the whole (unscrolled) content, margins and decorations included. */
    private final List<Rect> mFrames = new ArrayList<>();
    private int mContentHeight;
    private int mScrollY;

    private ChipsLayoutManager(int maxViewsInRow) {
        mMaxViewsInRow = maxViewsInRow;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int mMaxViewsInRow = Integer.MAX_VALUE;

        Builder() {
        }

        public Builder setMaxViewsInRow(int max) {
            if (max < 1) {
                throw new IllegalArgumentException("at least one chip per row: " + max);
            }
            mMaxViewsInRow = max;
            return this;
        }

        /** @param orientation {@link #HORIZONTAL} (RecyclerView.VERTICAL has the same value and meaning) */
        public Builder setOrientation(int orientation) {
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only rows (" + HORIZONTAL + ") are laid out, not " + orientation);
            }
            return this;
        }

        /** @param strategy 1: chips packed to the start of each row */
        public Builder setRowStrategy(int strategy) {
            if (strategy != STRATEGY_DEFAULT) {
                throw new IllegalArgumentException("only row strategy " + STRATEGY_DEFAULT + " is laid out, not " + strategy);
            }
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(mMaxViewsInRow);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mFrames.clear();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            removeAndRecycleView(view, recycler);
            if (inRow > 0 && (inRow >= mMaxViewsInRow || x + w > right)) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            mFrames.add(new Rect(x, y, x + w, y + h));
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        mContentHeight = y + rowHeight + getPaddingBottom();
        mScrollY = Math.max(0, Math.min(mScrollY, maxScroll()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int next = Math.max(0, Math.min(mScrollY + dy, maxScroll()));
        int consumed = next - mScrollY;
        if (consumed != 0) {
            mScrollY = next;
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(mContentHeight, getHeight());
    }

    private int maxScroll() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, mContentHeight - getHeight());
    }

    /** Adds and places the items that are (partly) inside the visible height at the current scroll. */
    private void fill(RecyclerView.Recycler recycler) {
        int bottom = getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : mScrollY + getHeight();
        for (int i = 0; i < mFrames.size(); i++) {
            Rect frame = mFrames.get(i);
            if (frame.bottom <= mScrollY || frame.top >= bottom) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, frame.left, frame.top - mScrollY, frame.right, frame.bottom - mScrollY);
        }
    }
}
