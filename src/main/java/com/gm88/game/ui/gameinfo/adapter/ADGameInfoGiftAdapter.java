/*
 * Shows a game's gifts in a RecyclerView as one header row, one row per gift and an optional
 * footer row at the end. setData and the footer flag decide getItemCount, and getItemViewType maps
 * each position onto one of the three row kinds. onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Gift rows read mList shifted by one to make room for the header, and
 * the header shows text taken from the first gift. A tap on a gift's button is passed, with its
 * adapter position, to the listener set through setOnItemBtnClickListener.
 */
package com.gm88.game.ui.gameinfo.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.adapter.ViewHolderFooter;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADGameInfoGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ADGameInfoGiftAdapter.class.getName();

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Null until setData is called, and the count and type methods treat null like an empty list.
     */
    private List<BnGiftInfo> mList;
    private Activity mContext;
    /**
     * When true, getItemCount adds one row at the end and that row is bound visible; it starts
     * false.
     */
    private boolean mIsFooterShow = false;
    private OnRecyclerItemClickListener mOnBtnClickListener;
    private Point mImgPoint;

    public ADGameInfoGiftAdapter(Activity context) {
        this.mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon);

    }

    public void setData(List<BnGiftInfo> list) {
        this.mList = list;
    }

    /**
     * Indexes mList with no header offset, so for a gift row the list index is the adapter
     * position minus one.
     */
    public BnGiftInfo getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    public void setOnItemBtnClickListener(OnRecyclerItemClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three constants, but getItemViewType only
        // ever returns those three.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TOP:
                holder = new TopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gift_item_gameinfo_top,
                        parent, false));
                break;
            case TYPE_NORMAL:
                holder = new GiftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gift_item_gameinfo,
                        parent, false));
                break;
            case TYPE_FOOTER:
                holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer,
                        parent, false));
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Chooses the branch by row kind rather than by holder class, so the casts below rely on
        // onCreateViewHolder having built the holder for that same type.
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            // The footer row still takes a slot in the list, but its view is hidden unless the
            // footer flag is set.
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else if (type == TYPE_TOP) {
            if (mList != null && mList.size() > 0) {
                ADGameInfoGiftAdapter.TopViewHolder topHolder = (ADGameInfoGiftAdapter.TopViewHolder) holder;
                // Position is 0 here, so the header shows the first gift's getway text with
                // surrounding whitespace trimmed.
                topHolder.txtGiftuseway.setText(mList.get(position).getGetway().trim());
            }
        } else if (type == TYPE_NORMAL) {
            // items start after the top row
            BnGiftInfo bean = mList.get(position - 1);
            ADGameInfoGiftAdapter.GiftViewHolder giftHolder = (ADGameInfoGiftAdapter.GiftViewHolder) holder;
            giftHolder.txtTitle.setText(bean.getName());
            // The left percentage arrives as a string and Integer.valueOf parses it for the bar,
            // so "35" gives progress 35 and non-numeric text throws NumberFormatException.
            giftHolder.progressCount.setProgress(Integer.valueOf(bean.getLeftPrecent()));
            // The same string fills gift_left_precent_with_params, and the percent sign is
            // appended after formatting rather than taken from the format string.
            giftHolder.txtCountLeft.setText(String.format(mContext.getResources().getString(R.string.gift_left_precent_with_params),
                    bean.getLeftPrecent()) + "%");
            giftHolder.txtContent.setText(String.format(mContext.getResources().getString(R.string.gift_content_with_params),
                    bean.getContent().trim()));
            // The last date is formatted by UCommUtil with the pattern yyyy-MM-dd before it fills
            // gift_date_with_params.
            giftHolder.txtDatae.setText(String.format(mContext.getResources().getString(R.string.gift_date_with_params),
                    UCommUtil.DateFormat(bean.getLastDate(), "yyyy-MM-dd")));
            giftHolder.imgNeedVip.setVisibility(bean.isNeedVip() ? View.VISIBLE : View.GONE);
            // There are three button states: an already claimed gift gets gift_check on the
            // black-stroke background, otherwise a left value of "0" gets gift_find, and any other
            // value gets gift_get.
            if (bean.isHasGet()) {
                giftHolder.btnGiftGet.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color));
                giftHolder.btnGiftGet.setBackgroundResource(R.drawable.common_btn_white_stroke_black);
                giftHolder.btnGiftGet.setText(R.string.gift_check);
            } else {
                // This is a string comparison, so only the exact text "0" selects gift_find.
                if (bean.getLeftPrecent().equals("0")) {
                    giftHolder.btnGiftGet.setTextColor(ContextCompat.getColor(mContext, R.color.gift_content_title));
                    giftHolder.btnGiftGet.setBackgroundResource(R.drawable.common_btn_white_stroke_gmcolor);
                    giftHolder.btnGiftGet.setText(R.string.gift_find);
                } else {
                    giftHolder.btnGiftGet.setTextColor(ContextCompat.getColor(mContext, R.color.gift_content_title));
                    giftHolder.btnGiftGet.setBackgroundResource(R.drawable.common_btn_white_stroke_gmcolor);
                    giftHolder.btnGiftGet.setText(R.string.gift_get);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // With 3 gifts this gives 5 rows when the footer is shown (header, 3 gifts, footer) and 4
        // rows when it is not. A null or empty list gives 0 rows without the footer and 1 row with
        // it.
        return mIsFooterShow ? (mList == null || (mList != null && (mList.size() == 0)) ? 1 : mList.size() + 2) : (mList == null || (mList != null && (mList.size() == 0)) ? 0 : mList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and the last position is the footer only while the
        // footer flag is set. With 3 gifts and the footer shown, positions 1 to 3 are gifts and
        // position 4 is the footer.
        return position == 0 ? TYPE_TOP : (mIsFooterShow && position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Finds each view of a gift row once, and hooks the claim button to the adapter's listener.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView imgNeedVip;
        TextView txtTitle;
        ProgressBar progressCount;
        TextView txtCountLeft;
        TextView txtContent;
        TextView txtDatae;
        TextView btnGiftGet;

        public GiftViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_gift_title);
            progressCount = (ProgressBar) itemView.findViewById(R.id.gift_progress);
            txtCountLeft = (TextView) itemView.findViewById(R.id.txt_gift_left);
            txtContent = (TextView) itemView.findViewById(R.id.txt_gift_content);
            txtDatae = (TextView) itemView.findViewById(R.id.txt_gift_date);
            btnGiftGet = (TextView) itemView.findViewById(R.id.txt_get_gift);
            imgNeedVip = (ImageView) itemView.findViewById(R.id.img_vip);
            btnGiftGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position counts the header, so the first gift reports 1. A tap
                    // made while the position is NO_POSITION is dropped.
                    if (mOnBtnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnBtnClickListener.onItemClick(btnGiftGet, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the single text view of the header row.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        TextView txtGiftuseway;

        public TopViewHolder(View itemView) {
            super(itemView);
            txtGiftuseway = (TextView) itemView.findViewById(R.id.txt_gift_use);
        }
    }
}
