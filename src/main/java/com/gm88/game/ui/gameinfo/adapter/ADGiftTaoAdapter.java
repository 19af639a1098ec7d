/*
 * Lists gift-tao results in a RecyclerView, one row per BnGiftTaoInfo, each showing a formatted
 * count and a coupon text. setData supplies the list, getItemCount follows it and returns zero
 * while it is null, and onBindViewHolder fills each row by position. A tap anywhere on a row
 * reports the row view and its adapter position to the listener set with setOnItemClickListener.
 */
package com.gm88.game.ui.gameinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnGiftTaoInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.List;

public class ADGiftTaoAdapter extends RecyclerView.Adapter<ADGiftTaoAdapter.TaoViewHolder> {
    private List<BnGiftTaoInfo> mList;
    private OnRecyclerItemClickListener mClicklistener;
    private Context context;

    public ADGiftTaoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BnGiftTaoInfo> list) {
        this.mList = list;
    }

    public BnGiftTaoInfo getItem(int position) {
        // Unlike getItemCount there is no null check here, so setData must already have supplied a
        // list and the position must be in range.
        return mList.get(position);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mClicklistener = listener;
    }

    @Override
    public TaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout's own root layout params are not
        // applied; the next two lines give the row full width and wrap-content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_tao_result_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new TaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaoViewHolder holder, int position) {
        BnGiftTaoInfo info = mList.get(position);
        // The count fills the gift_tao_count_with_params format string, while the coupon text is
        // shown unchanged.
        holder.txtCount.setText(String.format(context.getResources().getString(R.string.gift_tao_count_with_params),
                info.getCount()));
        holder.txtCoupon.setText(info.getCoupon());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class TaoViewHolder extends RecyclerView.ViewHolder {

        TextView txtCoupon;
        TextView txtCount;

        public TaoViewHolder(View itemView) {
            super(itemView);
            txtCount = (TextView) itemView.findViewById(R.id.txt_count);
            txtCoupon = (TextView) itemView.findViewById(R.id.txt_coupon);
            // The whole row is the click target, and the listener receives the row view itself
            // rather than a child view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), while a layout is pending, is ignored.
                        mClicklistener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
