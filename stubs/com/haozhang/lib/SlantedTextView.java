// Stand-in for the SlantedTextView library (not served by any registry here): only the members this app calls.
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import java.util.Arrays;

/**
 * A corner label: a band slanted at 45 degrees across one corner of the view, with text along it.
 * Set from the layout with android attributes: {@code android:text}, {@code android:textColor}
 * (default white), {@code android:textSize} (default 12sp), {@code android:color} (the band,
 * default red) and {@code android:gravity} (the corner: top|left, top|right (the default),
 * bottom|left or bottom|right).
 */
public class SlantedTextView extends View {

    private static final int[] ATTRS = sorted(android.R.attr.text, android.R.attr.textColor,
            android.R.attr.textSize, android.R.attr.color, android.R.attr.gravity);

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBand = new Path();
    private CharSequence mText = "";
    private int mGravity = Gravity.TOP | Gravity.RIGHT;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBandPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            CharSequence text = a.getText(index(android.R.attr.text));
            if (text != null) mText = text;
            mTextPaint.setColor(a.getColor(index(android.R.attr.textColor), mTextPaint.getColor()));
            mTextPaint.setTextSize(a.getDimension(index(android.R.attr.textSize), mTextPaint.getTextSize()));
            mBandPaint.setColor(a.getColor(index(android.R.attr.color), mBandPaint.getColor()));
            mGravity = a.getInt(index(android.R.attr.gravity), mGravity);
        } finally {
            a.recycle();
        }
    }

    private static int[] sorted(int... attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float outer = Math.min(w, h);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float thickness = (fm.descent - fm.ascent) * 1.6f;
        float inner = Math.max(0f, outer - thickness * (float) Math.sqrt(2));

        // The band in the top-left corner, between the lines x + y = inner and x + y = outer ...
        mBand.reset();
        mBand.moveTo(inner, 0);
        mBand.lineTo(outer, 0);
        mBand.lineTo(0, outer);
        mBand.lineTo(0, inner);
        mBand.close();
        float middle = (inner + outer) / 2f;
        float[] centre = {middle / 2f, middle / 2f};
        float angle = -45f;

        // ... mirrored into the corner asked for.
        boolean right = (Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        boolean bottom = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        Matrix mirror = new Matrix();
        mirror.setScale(right ? -1 : 1, bottom ? -1 : 1, w / 2f, h / 2f);
        mBand.transform(mirror);
        mirror.mapPoints(centre);
        if (right != bottom) {
            angle = 45f;
        }
        canvas.drawPath(mBand, mBandPaint);

        canvas.save();
        canvas.rotate(angle, centre[0], centre[1]);
        canvas.drawText(mText, 0, mText.length(), centre[0], centre[1] - (fm.ascent + fm.descent) / 2f, mTextPaint);
        canvas.restore();
    }
}
