/*
 * Binds coupon entries to RecyclerView rows in one of two layouts. getItemViewType picks the VIP
 * layout only for unreceived coupons that carry a VIP type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills the text for that type, then styles the receive button
 * and text colors by coupon status. The list comes in through setData and the two click listeners
 * through their setters. Each holder forwards taps on the receive button, and on the more link
 * when its layout has one, to those listeners.
 */
package com.gm88.game.ui.coupon.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class ADCouponAdapter extends RecyclerView.Adapter<ADCouponAdapter.TempViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * getItemViewType only ever produces these two values.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIP = 1;

    private Context mContext;
    private List<BnCouponInfo> mList;

    /**
     * Both listeners are read at click time inside the holders, so they can be set or replaced
     * after rows exist; while a listener is null, its taps are dropped.
     */
    private OnRecyclerItemClickListener mReceiveCouponListener;
    private OnRecyclerItemClickListener mMoreClickListener;

    public ADCouponAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference and issues no notify call, so the caller refreshes the
     * adapter after swapping or changing the list.
     */
    public void setData(List<BnCouponInfo> list) {
        mList = list;
    }

    public void setOnReceiveCouponListener(OnRecyclerItemClickListener listener) {
        this.mReceiveCouponListener = listener;
    }

    public void setOnMoreClickListener(OnRecyclerItemClickListener listener) {
        this.mMoreClickListener = listener;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated without a parent, so their root layout params are not applied; the
        // params set below give each row full width and content height.
        View view = null;
        switch (viewType) {
            case TYPE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.coupon_mine_item, null);
                break;
            case TYPE_VIP:
                view = LayoutInflater.from(mContext).inflate(R.layout.coupon_mine_item_vip, null);
                break;
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new TempViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only unreceived coupons with a non-empty VIP type get the VIP layout. The model's
        // parsing sets a VIP type only on vip_gift entries, so regular coupons use the normal
        // layout, as do VIP entries whose type was missing and became empty.
        BnCouponInfo info = mList.get(position);
        if (info.getStatus() == BnCouponInfo.COUPON_STATUS.UNRECEIVE && !TextUtils.isEmpty(info.getVipType())) {
            return TYPE_VIP;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        BnCouponInfo bean = mList.get(position);

        // The VIP branch matches the exact strings week and upgrade; any other VIP type sets no
        // title, image or date here.
        if (getItemViewType(position) == TYPE_VIP) {
            if (bean.getVipType().equals("week")) {
                holder.imgVipType.setImageResource(R.drawable.vip_item_week_gift);
                holder.txtTitle.setText(R.string.vip_week_title);

                if (!TextUtils.isEmpty(bean.getDate())) {
                    String lastDate = UCommUtil.DateFormat(bean.getDate(), "yyyy-MM-dd");
                    holder.txtDate.setText(String.format(mContext.getResources().getString(R.string.activities_lastdate_with_params), lastDate));
                }
            } else if (bean.getVipType().equals("upgrade")) {
                holder.imgVipType.setImageResource(R.drawable.vip_item_upgrade_gift);
                holder.txtTitle.setText(R.string.vip_upgrade_title);
                holder.txtDate.setText(String.format(mContext.getResources().getString(R.string.vip_upgrade_with_params), bean.getVipLevel()));
            }
        } else {
            holder.txtTitle.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getAmount())) {
                // Amount strings are parsed as doubles and truncated to int, so 50.8 shows as 50;
                // a non-numeric amount makes Double.valueOf throw NumberFormatException.
                double amount = Double.valueOf(bean.getAmount());
                String amountShow = String.format(mContext.getResources().getString(R.string.sign_rmb_with_params), (int) amount);
                Spannable spannable = new SpannableString(amountShow);
                // The span covers index 1 to the end, so the first character of the formatted text
                // keeps its normal size and the rest is drawn at 34sp converted to pixels.
                spannable.setSpan(new AbsoluteSizeSpan(U_DimenUtil.sp2px(mContext, 34)), 1,
                        amountShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtAmount.setText(spannable);
            }

            if (!TextUtils.isEmpty(bean.getUseLimit())) {
                double amountLimit = Double.valueOf(bean.getUseLimit());
                holder.txtUseLimit.setText(String.format(mContext.getResources().getString(R.string.activities_amount_limit_with_params), (int) amountLimit));
            }
            if (!TextUtils.isEmpty(bean.getDate())) {
                String lastDate = UCommUtil.DateFormat(bean.getDate(), "yyyy-MM-dd");
                holder.txtDate.setText(String.format(mContext.getResources().getString(R.string.activities_lastdate_with_params), lastDate));
            }
            // The game limit is the string the model builds, such as 《 A 》《 B 》, and it is set
            // even when empty.
            holder.txtGameLimit.setText(String.format(mContext.getResources().getString(R.string.activities_game_limit_with_params), bean.getGameLimit()));
        }

        // Status styling runs after the type-specific text, so it applies to both layouts; an
        // unreceived coupon keeps its button and swaps label and background once it is marked
        // received.
        switch (bean.getStatus()) {
            case UNRECEIVE:
                holder.btnGet.setText(bean.isHasReceive() ? R.string.get_already : R.string.get);
                holder.btnGet.setBackgroundResource(bean.isHasReceive() ? R.drawable.common_btn_white_stroke_black : R.drawable.common_btn_white_stroke_01);
                break;
            case UNUSE:
                holder.btnGet.setVisibility(View.GONE);
                break;
            // OVERDUE has no break: it shows the overdue image and then falls through to USED, so
            // both hide the button and grey all five text views.
            case OVERDUE:
                holder.imgOverdue.setVisibility(View.VISIBLE);
            case USED:
                holder.btnGet.setVisibility(View.GONE);
                holder.txtAmount.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
                holder.txtTitle.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
                holder.txtUseLimit.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
                holder.txtDate.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
                holder.txtGameLimit.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing before setData is called.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Clicks report getAdapterPosition() at the moment of the click, not the position at bind
     * time. A click at NO_POSITION (-1), while the item is being removed, is ignored.
     */
    class TempViewHolder extends RecyclerView.ViewHolder {

        TextView txtAmount, txtUseLimit;
        TextView txtTitle, txtDate;
        TextView btnGet, txtGameLimit, txtMore;
        ImageView imgOverdue;
        ImageView imgVipType;

        public TempViewHolder(View itemView) {
            super(itemView);
            txtAmount = (TextView) itemView.findViewById(R.id.txt_coupon_amount);
            txtUseLimit = (TextView) itemView.findViewById(R.id.txt_coupon_use_limit);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_coupon_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_coupon_date);
            btnGet = (TextView) itemView.findViewById(R.id.txt_get_coupon);
            txtGameLimit = (TextView) itemView.findViewById(R.id.txt_coupon_limit);
            txtMore = (TextView) itemView.findViewById(R.id.txt_more);
            imgOverdue = (ImageView) itemView.findViewById(R.id.img_coupon_overdue);
            imgVipType = (ImageView) itemView.findViewById(R.id.img_vip_item);

            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReceiveCouponListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The listener receives the button view itself, so callers can tell a
                        // receive tap from a more tap by the view passed.
                        mReceiveCouponListener.onItemClick(btnGet, getAdapterPosition());
                    }
                }
            });

            // Only layouts that contain txt_more get a more listener; findViewById returns null
            // when the id is absent.
            if (txtMore != null) {
                txtMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMoreClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mMoreClickListener.onItemClick(txtMore, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
