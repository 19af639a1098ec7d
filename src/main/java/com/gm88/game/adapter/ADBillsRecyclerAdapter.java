/*
 * Shows a paged list of bills, with an optional loading footer row after the data. addData appends
 * a page and refreshes. clear empties the list but keeps the same list object. addFooterView and
 * removeFooterView toggle mIsFooterShow, which getItemCount and getItemViewType both read to add
 * one trailing footer slot. Rows show a game icon, amount, remark and a day and weekday derived
 * from the bill time. Clicks report adapter positions that index bnBillsInfos directly.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnBillsInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

public class ADBillsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = ADBillsRecyclerAdapter.class.getName();
    private Context mContext;
    private List<BnBillsInfo> bnBillsInfos;
    private OnRecyclerItemClickListener mClickListener;
    /**
     * Adds one extra row at the end of the list while true.
     */
    private boolean mIsFooterShow = false;
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_FOOTER = 1;
    /**
     * Size reported for the recharge placeholder drawable, used as the icon request size so loaded
     * icons match the placeholder.
     */
    private Point point;

    public ADBillsRecyclerAdapter(Context context) {
        mContext = context;
        point = ULocalUtil.getDrawableSize(context, R.drawable.bill_recharge);
    }


    /**
     * Stores the reference without notifying. Later addData and clear calls modify this same list
     * object, including one owned by the caller.
     */
    public void setData(List<BnBillsInfo> mBnBillsInfo) {
        this.bnBillsInfos = mBnBillsInfo;
    }

    /**
     * A null list argument throws in addAll.
     */
    public void addData(List<BnBillsInfo> list) {
        if (bnBillsInfos == null)
            bnBillsInfos = new ArrayList<>();
        bnBillsInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The list object is kept, so a list given to setData is emptied in place.
     */
    public void clear() {
        if (bnBillsInfos != null)
            bnBillsInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null only when no list is set. At the footer position, or any other index past the
     * data, the list lookup throws.
     */
    public BnBillsInfo getItem(int position) {
        return bnBillsInfos != null ? bnBillsInfos.get(position) : null;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mClickListener = listener;
    }

    public void addFooterView() {
        mIsFooterShow = true;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the two declared types reach here. Any other value would return null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.user_bill_item, null);
                // The null-parent inflate drops the XML root's layout params, so full width and
                // wrap-content height are set here. The footer instead inflates against parent
                // with attachToRoot false, which keeps its own params.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BillViewHolder(view);
                break;
            }
            case TYPE_FOOTER: {
                holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer detection must come first, because the footer position has no bill and
        // get(position) would throw.
        int type = getItemViewType(position);

        if (type == TYPE_FOOTER) {
            // A position is only typed as footer while mIsFooterShow is true, so at bind time this
            // sets the footer visible.
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else {
            BillViewHolder billViewHolder = (BillViewHolder) holder;

            BnBillsInfo bnBillsInfo = bnBillsInfos.get(position);

            Glide.with(mContext).load(bnBillsInfo.getGameIcon())
                    .placeholder(R.drawable.bill_recharge)
                    .override(point.x, point.y)
                    .into(billViewHolder.imgType);

            billViewHolder.txtAmmount.setText(bnBillsInfo.getCoins());
            billViewHolder.txtContent.setText(bnBillsInfo.getRemark());

            // Day and weekday are set only when a time string is present. Otherwise both views
            // keep whatever text the recycled row last had.
            if (bnBillsInfo.getTime() != null && !bnBillsInfo.getTime().equals("")
                    && bnBillsInfo.getTime().length() > 0) {
                // The time string and a day/month pattern go to UCommUtil.DateFormat. The weekday
                // comes from UCommUtil.DateFormatCH with the "E" pattern.
                billViewHolder.txtDay.setText(UCommUtil.DateFormat(bnBillsInfo.getTime(), "dd/MM"));
                billViewHolder.txtWeek.setText(UCommUtil.DateFormatCH(bnBillsInfo.getTime(), "E"));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, and only while shown.
        return mIsFooterShow && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // For example, 5 bills with the footer on gives 6 rows with the footer at position 5. With
        // no list and the footer on, it gives 1 row, which is only the footer.
        return mIsFooterShow ? (bnBillsInfos == null ? 1 : bnBillsInfos.size() + 1) : (bnBillsInfos == null ? 0 : bnBillsInfos.size());
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        TextView txtWeek;
        TextView txtDay;
        ImageView imgType;
        TextView txtAmmount;
        TextView txtContent;

        public BillViewHolder(final View itemView) {
            super(itemView);

            txtWeek = (TextView) itemView.findViewById(R.id.txt_bill_week);
            txtDay = (TextView) itemView.findViewById(R.id.txt_bill_day);
            imgType = (ImageView) itemView.findViewById(R.id.img_bill_type);
            txtAmmount = (TextView) itemView.findViewById(R.id.txt_bill_amount);
            txtContent = (TextView) itemView.findViewById(R.id.txt_bill_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
