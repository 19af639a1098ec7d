/*
 * Draws a solid colour bar between neighbouring rows of a linear RecyclerView. getItemOffsets
 * reserves mSize pixels after each row, and onDraw fills that gap with mPaint, so both must agree
 * on which row is last. The public constructors turn a colour resource or colour string, and a
 * dimension resource, into a colour value and a pixel size. They then pass these to the private
 * constructor, which stores them.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gm88.game.R;
import com.jalravex.utils.GMLog;

/**
 * Divider for a linear RecyclerView: a bar of one colour and thickness between neighbouring rows
 * (below each row when vertical, right of each item when horizontal), none after the last one.
 * Orientation is 1 (vertical) or 0 (horizontal), as in LinearLayout / LinearLayoutManager.
 */
public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {

    private static final String TAG = LinearLayoutColorDivider.class.getName();
    /**
     * Only this value means vertical; any other orientation, not just 0, is treated as horizontal.
     */
    private static final int VERTICAL = 1;

    private final Paint mPaint = new Paint();
    /**
     * Thickness in pixels, used both as the reserved gap and as the drawn bar's height (vertical)
     * or width (horizontal).
     */
    private final int mSize;
    private final int mOrientation;

    /**
     * The app's common divider colour and thickness.
     */
    public LinearLayoutColorDivider(Context context, int orientation) {
        this(context, R.color.color_divider, R.dimen.divier_height_common, orientation);
    }

    public LinearLayoutColorDivider(Context context, @ColorRes int color, @DimenRes int height, int orientation) {
        // The dimension resource is read as a whole number of pixels.
        this(ContextCompat.getColor(context, color), context.getResources().getDimensionPixelSize(height), orientation);
    }

    /**
     * color is a colour string like "#RRGGBB"; one that does not parse falls back to the common
     * divider colour.
     */
    public LinearLayoutColorDivider(Context context, String color, @DimenRes int height, int orientation) {
        this(parseColor(context, color), context.getResources().getDimensionPixelSize(height), orientation);
    }

    private LinearLayoutColorDivider(int colorValue, int size, int orientation) {
        mPaint.setColor(colorValue);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
        mOrientation = orientation;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a malformed string, and a null string
     * fails as well, so catching RuntimeException sends both to the logged fallback colour.
     */
    private static int parseColor(Context context, String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            GMLog.w(TAG, "bad divider colour: " + color);
            return ContextCompat.getColor(context, R.color.color_divider);
        }
    }

    /**
     * A view counts as last when its adapter position is at or beyond count - 1, when it has no
     * adapter position, or when there is no adapter; such views get neither gap nor bar. With 5
     * items, position 4 is last and positions 0 to 3 each get a divider.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps the bar attached to a row while that row is moved by a
            // translation, such as during item animations.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (mOrientation == VERTICAL) {
                // The bar starts just below the row's bottom margin and spans the parent's width
                // inside its left and right padding.
                int top = child.getBottom() + params.bottomMargin + ty;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + tx;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
