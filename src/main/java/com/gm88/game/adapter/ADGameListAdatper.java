/*
 * Shows a ranked game list in a RecyclerView, with an optional footer row after the games that
 * addFooterView and removeFooterView switch on and off. setData and addData keep mList and
 * mKeyList in step, so mKeyList holds each game's id in display order. When the footer is shown,
 * getItemCount adds one slot and getItemViewType marks that last slot as the footer, so
 * onBindViewHolder reads mList only for the rows before it.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

public class ADGameListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private static final String TAG = ADGameListAdatper.class.getName();
    /**
     * When true, one extra row after the data is counted and bound as the footer. Both toggles
     * rebind every row through notifyDataSetChanged.
     */
    private boolean mIsFooterShow = false;
    private Activity mContext;
    private List<BnGameInfo> mList;
    private OnRecyclerItemClickListener mOnClickListener;
    private Point mImgPoint;
    /**
     * Ids of the games in mList, in the same order. setData rebuilds this list and addData appends
     * to it.
     */
    private List<String> mKeyList;

    public ADGameListAdatper(Activity context) {
        mContext = context;
        // The point measured here is passed as the width and height to Glide's override for every
        // icon.
        mImgPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon);
        mKeyList = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference and rebuilds mKeyList from it; a null list leaves the key
     * list empty. No notify call is made, so the caller has to notify the adapter for the change
     * to show.
     */
    public void setData(List<BnGameInfo> list) {
        mList = list;
        if (list == null) {
            mKeyList.clear();
        } else {
            mKeyList.clear();
            for (BnGameInfo info : list) {
                mKeyList.add(info.getId());
            }
        }
    }

    /**
     * Appends to the current list, creating one if none was set, and appends the matching ids; a
     * null argument throws. If setData supplied a list, that same list object grows here.
     */
    public void addData(List<BnGameInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        for (BnGameInfo info : list) {
            mKeyList.add(info.getId());
        }
    }


    /**
     * Returns the live key list rather than a copy, so changes made through it affect the adapter.
     */
    public List<String> getKeyList() {
        return mKeyList;
    }

    public List<BnGameInfo> getData() {
        return mList;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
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
        RecyclerView.ViewHolder holder = null;
        // Only the two types returned by getItemViewType reach this switch; each gets its own
        // layout and holder class.
        switch (viewType) {
            case TYPE_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(R.layout.game_suggest_today_item, parent, false);
                holder = new ViewHolderGameList(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false);
                holder = new ViewHolderFooter(view);
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        // This branch runs only while the footer is shown, because getItemViewType returns
        // TYPE_FOOTER only then.
        if (type == TYPE_FOOTER) {
            viewHolder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else if (viewHolder instanceof ViewHolderGameList) {
            final ViewHolderGameList holder = (ViewHolderGameList) viewHolder;
            BnGameInfo bean = mList.get(position);
            holder.nameView.setText(bean.getName());
            // Without a size the text is only the count, e.g. "1200 人下载"; with a size it becomes
            // "<size> | 1200 人下载".
            if (UCommUtil.isStrEmpty(bean.getSize())) {
                holder.gameSizeDownloadView.setText(bean.getDownloadCount() + " 人下载");
            } else {
                holder.gameSizeDownloadView.setText(bean.getSize() + " | " + bean.getDownloadCount() + " 人下载");
            }
            // Positions 0 to 2 get their own rank backgrounds and no text. From position 3 on, a
            // plain circle shows position + 1, so position 3 shows "4".
            if (position == 0) {
                holder.txtRankView.setBackgroundResource(R.drawable.ic_rank_1);
                // The text is cleared because a recycled holder may still show a number from a
                // lower row.
                holder.txtRankView.setText("");
            } else if (position == 1) {
                holder.txtRankView.setBackgroundResource(R.drawable.ic_rank_2);
                holder.txtRankView.setText("");
            } else if (position == 2) {
                holder.txtRankView.setBackgroundResource(R.drawable.ic_rank_3);
                holder.txtRankView.setText("");
            } else {
                holder.txtRankView.setBackgroundResource(R.drawable.common_circle_bg);
                holder.txtRankView.setText("" + (position + 1));
            }
            //加载图片
            Glide.with(mContext).load(bean.getIconUrl()).override(mImgPoint.x, mImgPoint.y).placeholder(R.drawable.default_game_icon).into(holder.imgView);
            holder.btnDownload.setGameInfo(bean);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 games with the footer shown gives 11 rows; no list with the footer shown
        // gives 1, which is only the footer.
        return mIsFooterShow ? mList == null ? 1 : mList.size() + 1 : mList == null ? 0 : mList.size();
    }

    /**
     * Counts data rows only and never includes the footer.
     */
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With 10 games and the footer shown, getItemCount is 11, so position 10 is the footer and
        // positions 0 to 9 are games.
        return mIsFooterShow && (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Throws if no list was set or if position falls outside it, including the footer position.
     */
    public BnGameInfo getItem(int position) {
        return mList.get(position);
    }


    /**
     * 游戏推荐ViewHolder
     */
    public class ViewHolderGameList extends RecyclerView.ViewHolder {

        TextView txtRankView;

        ImageView imgView;

        TextView nameView;

        LinearLayout typeLayout;

        TextView gameSizeDownloadView;

        /**
         * Each bind passes this row's BnGameInfo to the button.
         */
        public DFProgress btnDownload;

        public ViewHolderGameList(final View itemView) {
            super(itemView);
            txtRankView = (TextView) itemView.findViewById(R.id.txt_game_rank);
            imgView = (ImageView) itemView.findViewById(R.id.img_game);
            nameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.layout_type_list);
            gameSizeDownloadView = (TextView) itemView.findViewById(R.id.txt_game_size_and_download);
            btnDownload = (DFProgress) itemView.findViewById(R.id.btn_download);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), during layout changes, is ignored.
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

}
