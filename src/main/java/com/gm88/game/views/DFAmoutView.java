/*
 * Builds a selectable recharge-amount tile: an inflated layout shows the amount and a formatted
 * sale text, and a check image sits on top of it. Attribute constructors read the amount, the sale
 * value and the initial selection before initView builds the children. setSelect switches the
 * check image, the amount color and the background together. The amount setters keep the stored
 * values and the shown text in step.
 */
package com.gm88.game.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.jalravex.utils.U_DimenUtil;

/**
 * 自定义的充值金额选择View
 */
public class DFAmoutView extends RelativeLayout {

    private TextView mTxtAmount;
    private TextView mTxtAmountSale;
    private ImageView mImgSelect;
    private Float mAmount, mAmountSale;
    private boolean mFlagIsSelect = false;
    private Context mContext;
    private View mLayoutView;

    public DFAmoutView(Context context) {
        super(context);
        initView(context);
    }

    public DFAmoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public DFAmoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    /**
     * Styleable index 0 and 1 are the amount and sale floats, both defaulting to 0; index 2 is the
     * initial selection. This must run before initView, which reads these fields.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DFAmoutView);

            mAmount = array.getFloat(0, 0f);
            mAmountSale = array.getFloat(1, 0f);
            mFlagIsSelect = array.getBoolean(2, false);

            array.recycle();
        }
    }

    private void initView(Context context) {

        int padding = U_DimenUtil.dip2px(context, 4);
        setPadding(padding, padding, padding, padding);

        mContext = context;
        // Inflating with a null root drops the layout root's own params, so explicit WRAP_CONTENT
        // params are set below.
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.pay_rechare_amount_item, null);
        mTxtAmount = (TextView) mLayoutView.findViewById(R.id.txt_pay_amount);
        mTxtAmountSale = (TextView) mLayoutView.findViewById(R.id.txt_pay_amount_sale);

        mTxtAmount.setText(mAmount + "");
        mTxtAmountSale.setText(String.format(context.getResources().getString(R.string.amount_sale), mAmountSale));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the inflated content is centered horizontally in the tile.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mLayoutView.setLayoutParams(lp);
        addView(mLayoutView);

        mImgSelect = new ImageView(context);
        mImgSelect.setImageResource(R.drawable.pay_amount_select);
        // Added after the content with no rules, so the check image draws over the content at the
        // top-left corner.
        addView(mImgSelect);

        // Applied only after both children exist, so the initial selection actually reaches them.
        setSelect(mFlagIsSelect);
    }

    /**
     * The null checks skip child updates if the children are not built yet. The background is
     * switched in every case.
     */
    public void setSelect(boolean isSelect) {

        if (mImgSelect != null) {
            mImgSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }
        if (mTxtAmount != null) {
            mTxtAmount.setTextColor(isSelect ? ContextCompat.getColor(mContext, R.color.pay_amount_select_color)
                    : ContextCompat.getColor(mContext, R.color.color_black));
        }

        setBackgroundResource(isSelect ? R.drawable.pay_amount_item_select_bg : R.drawable.pay_amount_item_bg);
    }

    public Float getAmount() {
        return mAmount;
    }

    public Float getAmountSale() {
        return mAmountSale;
    }

    /**
     * The text comes from string concatenation of the Float, so 30f is shown as "30.0".
     */
    public void setAmount(Float amount) {
        this.mAmount = amount;
        mTxtAmount.setText(mAmount + "");
    }

    public void setAmountSale(Float amountSale) {
        this.mAmountSale = amountSale;
        mTxtAmountSale.setText(String.format(mContext.getResources().getString(R.string.amount_sale), mAmountSale));
    }
}
