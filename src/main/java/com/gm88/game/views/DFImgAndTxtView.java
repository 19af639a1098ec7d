/*
 * Lays out an ImageView and a TextView in a LinearLayout, image first unless the attribute says
 * otherwise. Spacing, text color and text size come from attributes. The setOrientation override
 * reapplies the text's margin, color and size, and initView calls it so attribute values take
 * effect. The public setters each change one piece: image, caption, image size, color resource,
 * spacing or text size resource.
 */
package com.gm88.game.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.jalravex.utils.U_DimenUtil;

/**
 *
 * 包含一张图片和文字的View，朝向属性可选
 */
public class DFImgAndTxtView extends LinearLayout {

    private static final String TAG = DFImgAndTxtView.class.getName();

    public ImageView mImgView;
    private TextView mTxtView;
    private int mImagePic;
    private int mTxtColor, mTxtSize;
    private String mTxtContent;
    private int mOrientation;
    private int mIntervalSize;
    private boolean mFlagImgBefore = true;
    private Context mContext;

    /**
     * Of these values, only ALIGN_NONE and ALIGN_BOTTOM change the layout in this code.
     */
    private static final int ALIGN_NONE = -1;
    private static final int ALIGN_TOP = 1;
    private static final int ALIGN_RIGHT = 2;
    private static final int ALIGN_BOTTOM = 3;
    private static final int ALIGN_LEFT = 4;
    private int mAlign = ALIGN_NONE;

    public DFImgAndTxtView(Context context) {
        super(context);
        initView(context);
    }

    public DFImgAndTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public DFImgAndTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DFImgAndTxtView);

            mImagePic = array.getResourceId(0, 0);
            mTxtContent = array.getString(1);
            // 0 is LinearLayout.HORIZONTAL, so the default is side by side.
            mOrientation = array.getInt(2, 0);

            // Spacing in dp, default 10. mTxtColor and mTxtSize hold resource ids, and 0 means
            // unset.
            mIntervalSize = array.getInteger(4, 10);
            mTxtColor = array.getResourceId(5, 0);
            mTxtSize = array.getResourceId(6, 0);

            mFlagImgBefore = array.getBoolean(7, true);
            mAlign = array.getInt(3, ALIGN_NONE);

            array.recycle();
        }
    }

    private void initView(Context context) {

        mContext = context;

        // Centers the children only when no align value was given.
        if (mAlign == ALIGN_NONE) {
            setGravity(Gravity.CENTER);
        }

        mImgView = new ImageView(context);
        mTxtView = new TextView(context);

        if (mFlagImgBefore) {
            addView(mImgView);
            addView(mTxtView);
        } else {
            addView(mTxtView);
            addView(mImgView);
        }

        if (mImagePic != 0) {
            mImgView.setImageResource(mImagePic);
        }
        mTxtView.setText(mTxtContent);

        // Calls the override rather than the super method, so setTxtAttrs builds the text params
        // before the align step reads them.
        setOrientation(mOrientation);

        switch (mAlign) {
            case ALIGN_BOTTOM:
                // These are the params that setLayoutInfo just created. A later setOrientation or
                // setIntervalSize replaces them and drops this bottom gravity.
                LayoutParams paramsTxt = (LayoutParams) mTxtView.getLayoutParams();
                paramsTxt.gravity = Gravity.BOTTOM;
                LayoutParams paramsImg = (LayoutParams) mImgView.getLayoutParams();
                paramsImg.gravity = Gravity.BOTTOM;
                break;
        }
    }

    private void setTxtAttrs() {
        setLayoutInfo();
        setTxtColor();
        setTxtSize();
    }

    /**
     * The margin goes on the text side that faces the image. With a horizontal layout, the image
     * first and an interval of 10, that is a left margin of dip2px(10).
     */
    private void setLayoutInfo() {

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = U_DimenUtil.dip2px(mContext, mIntervalSize);
        if (mOrientation == HORIZONTAL) {
            if (mFlagImgBefore) {
                params.setMargins(margin, 0, 0, 0);
            } else {
                params.setMargins(0, 0, margin, 0);
            }
        } else {
            if (mFlagImgBefore) {
                params.setMargins(0, margin, 0, 0);
            } else {
                params.setMargins(0, 0, 0, margin);
            }
        }
        mTxtView.setLayoutParams(params);
    }

    private void setTxtColor() {
        if (mTxtColor != 0) {

            mTxtView.setTextColor(ContextCompat.getColor(mContext, mTxtColor));

        }
    }

    private void setTxtSize() {
        if (mTxtSize != 0) {

            // Resolves the dimension resource to pixels and applies it in px, so density is
            // already accounted for.
            mTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(mTxtSize));
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        mOrientation = orientation;
        setTxtAttrs();
    }

    public void setImagePic(Bitmap bitmap) {
        mImgView.setImageBitmap(bitmap);
    }

    public void setTxtContent(String gameinfo) {
        mTxtView.setText(gameinfo);
    }

    public void setImagePic(Integer imageRes) {
        mImgView.setImageResource(imageRes);
    }

    /**
     * Expects LinearLayout params, because the image's parent is this LinearLayout.
     */
    public void setImageLayouParams(LayoutParams lp) {
        mImgView.setLayoutParams(lp);
    }

    public void setTextColorRes(int colorRes) {
        mTxtColor = colorRes;
        setTxtColor();
    }

    /**
     * The value is in dp. It rebuilds the text params with the new margin.
     */
    public void setIntervalSize(int intervalSize) {
        mIntervalSize = intervalSize;
        setLayoutInfo();
    }

    public void setTextSize(int sizeRes) {
        mTxtSize = sizeRes;
        setTxtSize();
    }
}
