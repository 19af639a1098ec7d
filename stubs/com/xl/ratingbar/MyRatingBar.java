// Stand-in for the MyRatingBar library (not served by any registry here): only the members this app calls.
package com.xl.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A row of stars showing a rating; stars are filled from the left, a part star partly. Once
 * {@link #setmClickable(boolean)} allows it, the user sets the rating by tapping or dragging along
 * the row, in steps; the listener hears of a new rating when the finger lifts. Set from the layout
 * with android attributes: {@code android:numStars} (default 5), {@code android:rating},
 * {@code android:stepSize} (default 0.5), {@code android:progressTint} (filled stars, default
 * orange) and {@code android:progressBackgroundTint} (empty stars, default light grey). The stars
 * are as high as the view's content height (16dp when the height wraps), a quarter star apart.
 */
public class MyRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(MyRatingBar ratingBar, float rating);
    }

    private static final int[] ATTRS = sorted(android.R.attr.numStars, android.R.attr.rating,
            android.R.attr.stepSize, android.R.attr.progressTint, android.R.attr.progressBackgroundTint);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private int mNumStars = 5;
    private float mStepSize = 0.5f;
    private float mRating;
    private int mFilledColor = 0xFFFFA800;
    private int mEmptyColor = 0xFFDDDDDD;
    private boolean mClickable;
    private float mRatingAtDown;
    private OnRatingChangeListener mListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            mNumStars = Math.max(1, a.getInt(index(android.R.attr.numStars), mNumStars));
            mStepSize = a.getFloat(index(android.R.attr.stepSize), mStepSize);
            if (mStepSize <= 0) mStepSize = 0.5f;
            mFilledColor = a.getColor(index(android.R.attr.progressTint), mFilledColor);
            mEmptyColor = a.getColor(index(android.R.attr.progressBackgroundTint), mEmptyColor);
            setStar(a.getFloat(index(android.R.attr.rating), 0f));
        } finally {
            a.recycle();
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static int[] sorted(int... attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Shows this rating (clamped to 0..number of stars); the listener is not told. */
    public void setStar(float rating) {
        mRating = Math.max(0f, Math.min(rating, mNumStars));
        invalidate();
    }

    /** Whether the user may set the rating by touch. */
    public void setmClickable(boolean clickable) {
        mClickable = clickable;
        setClickable(clickable);
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // n stars and n - 1 gaps of a quarter star fit the width.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (mNumStars + (mNumStars - 1) / 4f);
        return Math.max(1f, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float star = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int height = resolveSize(Math.round(star) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        star = Math.max(1, height - getPaddingTop() - getPaddingBottom());
        int width = Math.round(star * (mNumStars + (mNumStars - 1) / 4f)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        makeStar(size);
        for (int i = 0; i < mNumStars; i++) {
            float left = getPaddingLeft() + i * size * 1.25f;
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(mEmptyColor);
            canvas.drawPath(mStar, mPaint);
            if (fill > 0f) {
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(mFilledColor);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star filling a size x size square, point up. */
    private void makeStar(float size) {
        mStar.reset();
        float c = size / 2f;
        for (int k = 0; k < 10; k++) {
            float r = (k % 2 == 0) ? c : c * 0.4f;
            double a = Math.PI * (-0.5 + k / 5.0);
            float x = c + (float) (r * Math.cos(a));
            float y = c + (float) (r * Math.sin(a)) + c * 0.1f;
            if (k == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
        }
        mStar.close();
    }

    /** The rating at this x, rounded up to a step, 0 left of the first star. */
    private float ratingAt(float x) {
        float size = starSize();
        float pos = x - getPaddingLeft();
        if (pos <= 0) return 0f;
        int star = (int) (pos / (size * 1.25f));
        float within = Math.min(1f, (pos - star * size * 1.25f) / size);
        float raw = Math.min(mNumStars, star + within);
        float stepped = (float) Math.ceil(raw / mStepSize - 1e-4) * mStepSize;
        return Math.min(mNumStars, stepped);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRatingAtDown = mRating;
                // Keeps a scrolling parent from taking the drag along the stars.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setStar(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setStar(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setStar(ratingAt(event.getX()));
                performClick();
                if (mRating != mRatingAtDown && mListener != null) {
                    mListener.onRatingChange(this, mRating);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setStar(mRatingAtDown);
                return true;
            default:
                return true;
        }
    }
}
