/*
 * Renders a list of coupons, one card per BnCouponInfo, filling in its title, amount, spending
 * threshold and last date. Amount and threshold arrive as numeric strings and are shown as whole
 * numbers through formatted string resources. The amount text also gets an enlarged size span.
 * ADVipGiftViewPagerAdapterNew creates one of these adapters for each page.
 */
package com.gm88.game.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class ADVipGiftAdapter extends RecyclerView.Adapter<ADVipGiftAdapter.TempViewHolder> {

    private Context mContext ;
    private List<BnCouponInfo> mList ;

    public ADVipGiftAdapter(Context context) {
        this.mContext = context ;
    }

    /**
     * Kept by reference; no refresh is triggered here, so set it before the adapter is attached or
     * notify afterwards.
     */
    public void setData(List<BnCouponInfo> list){
        this.mList = list ;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so full-width, wrap-content params are set by hand.
        View v = LayoutInflater.from(mContext).inflate(R.layout.vip_coupon_item , null) ;
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TempViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        BnCouponInfo bean = this.mList.get(position) ;

        holder.txtTitle.setText(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getAmount())){
            // Double.valueOf throws NumberFormatException on non-numeric text, and the int cast
            // drops the fraction, so "50.9" is shown as 50.
            double amount = Double.valueOf(bean.getAmount()) ;
            String amountShow = String.format(this.mContext.getResources().getString(R.string.sign_rmb_with_params) , (int)amount) ;
            Spannable spannable = new SpannableString(amountShow) ;
            // The 34sp span runs from index 1 to the end, so the first character of the formatted
            // text keeps the view's own size while the rest is enlarged.
            spannable.setSpan(new AbsoluteSizeSpan(U_DimenUtil.sp2px(this.mContext , 34)), 1 , amountShow.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtAmount.setText(spannable);
        }

        // Like the amount, the threshold and date are written only when their source string is
        // non-empty.
        if (!TextUtils.isEmpty(bean.getUseLimit())){
            double amountLimit = Double.valueOf(bean.getUseLimit()) ;
            holder.txtUseLimit.setText(String.format(this.mContext.getResources().getString(R.string.activities_amount_limit_with_params), (int)amountLimit));
        }

        if (!TextUtils.isEmpty(bean.getDate())){
            // The raw date string is reformatted to yyyy-MM-dd before it goes into the last-date
            // template.
            String lastDate = UCommUtil.DateFormat(bean.getDate() , "yyyy-MM-dd") ;
            holder.txtDate.setText(String.format(this.mContext.getResources().getString(R.string.activities_lastdate_with_params), lastDate));
        }
    }

    @Override
    public int getItemCount() {
        return this.mList == null ? 0 : this.mList.size() ;
    }

    class TempViewHolder extends RecyclerView.ViewHolder{
        TextView txtAmount ;
        TextView txtUseLimit ;
        TextView txtTitle ;
        TextView txtDate ;
        public TempViewHolder(View itemView) {
            super(itemView);
            this.txtAmount = (TextView) itemView.findViewById(R.id.txt_coupon_amount) ;
            this.txtUseLimit = (TextView) itemView.findViewById(R.id.txt_coupon_use_limit) ;
            this.txtTitle = (TextView) itemView.findViewById(R.id.txt_coupon_name) ;
            this.txtDate = (TextView) itemView.findViewById(R.id.txt_coupon_date) ;
        }
    }
}
