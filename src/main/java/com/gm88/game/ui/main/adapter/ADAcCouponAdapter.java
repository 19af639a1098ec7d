/*
 * Shows coupons in a RecyclerView, one row per BnCouponInfo, with amount, use limit, expiry date,
 * game limit and a receive button. The caller passes the list with setData and registers listeners
 * for the receive button and the 'more' text. Each click reports the tapped view and the row's
 * adapter position. The list is held by reference and nothing here calls a notify method, so the
 * caller must do so after setData or after changing the list.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class ADAcCouponAdapter extends RecyclerView.Adapter<ADAcCouponAdapter.TempViewHolder> {
    private Context mContext;
    private List<BnCouponInfo> mList;
    /**
     * Either listener may stay null; the matching click then does nothing.
     */
    private OnRecyclerItemClickListener mReceiveCouponListener;
    private OnRecyclerItemClickListener mMoreClickListener;

    public ADAcCouponAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BnCouponInfo> list) {
        this.mList = list;
    }

    public void setOnReceiveCouponListener(OnRecyclerItemClickListener listener) {
        this.mReceiveCouponListener = listener;
    }

    public void setOnMoreClickListener(OnRecyclerItemClickListener listener) {
        this.mMoreClickListener = listener;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the layout parameters of the layout's root
        // element, so the row gets the RecyclerView's default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activities_item_coupon, null);
        TempViewHolder holder = new TempViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        BnCouponInfo bean = mList.get(position);
        holder.txtTitle.setText(bean.getTitle());

        // The int cast truncates rather than rounds: an amount of 9.9 shows as 9.
        double amount = Double.valueOf(bean.getAmount());
        String amountShow = String.format(mContext.getResources().getString(R.string.sign_rmb_with_params), (int) amount);
        Spannable spannable = new SpannableString(amountShow);
        // The span starts at index 1, so the first character of the formatted text keeps its
        // normal size and every later character is drawn at 34sp. For a three-character text the
        // span covers indexes 1 and 2.
        spannable.setSpan(new AbsoluteSizeSpan(U_DimenUtil.sp2px(mContext, 34f)), 1, amountShow.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtAmount.setText(spannable);

        // The use limit is truncated the same way as the amount before formatting.
        double amountLimit = Double.valueOf(bean.getUseLimit());
        holder.txtUseLimit.setText(String.format(mContext.getResources()
                .getString(R.string.activities_amount_limit_with_params), (int) amountLimit));

        // The date is formatted as year-month-day before it goes into the expiry string.
        String lastDate = UCommUtil.DateFormat(bean.getDate(), "yyyy-MM-dd");
        holder.txtDate
                .setText(String.format(mContext.getResources().getString(R.string.activities_lastdate_with_params), lastDate));

        holder.txtGameLimit.setText(String.format(mContext.getResources()
                .getString(R.string.activities_game_limit_with_params), bean.getGameLimit()));
        // Only the label follows the received flag; the button stays clickable and its clicks
        // still reach the receive listener.
        holder.btnGet.setText(bean.isHasReceive() ? R.string.get_already : R.string.get);
    }

    @Override
    public int getItemCount() {
        // With no list set the adapter reports zero rows, so a RecyclerView attached before
        // setData shows nothing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds its views once per holder. Its listeners read the adapter position at click time, so
     * they stay correct when the holder is reused for another row.
     */
    class TempViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmount;
        TextView txtUseLimit;
        TextView txtTitle;
        TextView txtDate;
        TextView btnGet;
        TextView txtGameLimit;
        TextView txtMore;

        public TempViewHolder(View itemView) {
            super(itemView);
            txtAmount = (TextView) itemView.findViewById(R.id.txt_coupon_amount);
            txtUseLimit = (TextView) itemView.findViewById(R.id.txt_coupon_use_limit);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_coupon_name);
            txtDate = (TextView) itemView.findViewById(R.id.txt_coupon_date);
            btnGet = (TextView) itemView.findViewById(R.id.txt_get_coupon);
            txtGameLimit = (TextView) itemView.findViewById(R.id.txt_coupon_limit);
            txtMore = (TextView) itemView.findViewById(R.id.txt_more);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click at NO_POSITION (-1), when the item was just removed or a layout is
                    // pending, is ignored.
                    if (mReceiveCouponListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mReceiveCouponListener.onItemClick(btnGet, getAdapterPosition());
                }
            });
            txtMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the receive button.
                    if (mMoreClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mMoreClickListener.onItemClick(txtMore, getAdapterPosition());
                    }
                }
            });
        }
    }
}
