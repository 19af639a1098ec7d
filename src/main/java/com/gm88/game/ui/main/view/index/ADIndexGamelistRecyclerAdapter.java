/*
 * A game list with an optional footer row. setData replaces the games and addData appends to them,
 * while mKeyList keeps their ids in the same order. onBindViewHolder fills in the icon, name,
 * size-and-download text, chips from the comma-separated tags, and the download control.
 * addFooterView and removeFooterView toggle one extra trailing row, which getItemViewType
 * identifies as the last position while the flag is set. Clicks on game rows go to the registered
 * listener with the adapter position.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.adapter.ViewHolderFooter;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.DFTextViewMarquee;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ADIndexGamelistRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final static String TAG = ADIndexGamelistRecyclerAdapter.class.getName();
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_FOOTER = 1;
    private OnRecyclerItemClickListener mOnClickListener;
    private Activity mContext;
    private List<BnGameInfo> mList;
    /**
     * Ids of the games in mList, in the same order. setData rebuilds it and addData extends it, so
     * changes made to mList through getData are not reflected here.
     */
    private List<String> mKeyList; //这个用来记录所有数据的key
    private Point mImagePoint;
    private int mTagMargin;

    /**
     * Read in the holder constructor, so it must be set before holders are created; a later change
     * only affects holders created after it.
     */
    private boolean mIsNameAlawaysFocus = false;     //游戏名称总是聚焦？
    private boolean mIsFooterShow = false;          //底部提示是否显示

    public ADIndexGamelistRecyclerAdapter(Activity context){
        mContext = context;
        // Icon requests are resized to the intrinsic size of this placeholder drawable.
        mImagePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon_gift);
        // A 2dp margin on the left and right of each tag chip.
        mTagMargin = U_DimenUtil.dip2px(mContext, 2);
        mKeyList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter. A null list throws in the id
     * loop.
     */
    public void setData(List<BnGameInfo> list){
        mList = list;
        mKeyList.clear();

        for(BnGameInfo g : list){
            mKeyList.add(g.getId());
        }
    }

    /**
     * mList is appended in place, so if it came from setData, the caller's own list grows too.
     * This does not notify the adapter.
     */
    public void addData(List<BnGameInfo> list){
        if(mList == null) mList = new ArrayList<>();
        mList.addAll(list);

        for(BnGameInfo g : list){
            mKeyList.add(g.getId());
        }
    }

    public void setIsNameAlawaysFocus(boolean flag){
        mIsNameAlawaysFocus = flag;
    }

    /**
     * Returns the live backing list.
     */
    public List<BnGameInfo> getData(){
        return mList;
    }

    public List<String> getKeyList(){
        return mKeyList;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        mOnClickListener = listener;
    }

    /**
     * Both footer toggles rebind every row through notifyDataSetChanged.
     */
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

        // Any view type other than the two constants would leave holder null; getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_NORMAL:
                holder = new ViewHolderGameList(LayoutInflater.from(mContext).inflate(R.layout.index_info_gamelist_item, parent, false));
                break;
            case TYPE_FOOTER:
                holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The footer row carries no data; binding it only sets its visibility from the flag.
        if(getItemViewType(position) == TYPE_FOOTER){
            viewHolder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        }else if (viewHolder instanceof ViewHolderGameList){
            ViewHolderGameList holder = (ViewHolderGameList) viewHolder;
            BnGameInfo bean = mList.get(position);
            holder.nameView.setText(bean.getName());
            holder.gameSizeDownloadView.setText(bean.getSize() + " | " + bean.getDownloadCount() + " 人下载");
            // Both fields are looked up with the same view id, so this later call sets the text
            // that is shown. Example: size "120M" and count 3000 give "120M | 3000人下载".
            holder.sizeAndDownload.setText(bean.getSize() + " | " + bean.getDownloadCount() +"人下载");
            Glide.with(mContext).load(bean.getIconUrl())
                    .override(mImagePoint.x, mImagePoint.y)
                    .into(holder.imgView);

            // Holders are recycled, so the chips from the previously bound game are removed first.
            holder.typeLayout.removeAllViews();
            if(!UCommUtil.isStrEmpty(bean.getTags())){
                // Example: the tags "A,B" produce two chips; index 0 gets stroke_01 with
                // color_type_01, and index 1 gets stroke_02 with color_type_02.
                String[] tags = bean.getTags().split(",");
                for (int i = 0; i<tags.length; i++) {
                    TextView tagView = new TextView(mContext);
                    //背景图
                    tagView.setBackgroundResource((i % 2) == 0 ? R.drawable.common_btn_white_stroke_01 : R.drawable.common_btn_white_stroke_02);
                    //文字大小
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.txt_size_smallest));
                    //文字颜色
                    tagView.setTextColor(ContextCompat.getColor(mContext, (i % 2) == 0 ? R.color.color_type_01 : R.color.color_type_02));
                    tagView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(mTagMargin, 0, mTagMargin, 0);
                    tagView.setLayoutParams(lp);
                    //显示内容
                    tagView.setText(tags[i]);

                    holder.typeLayout.addView(tagView);
                }
            }

            //游戏状态为"2"时隐藏下载按钮
            if(bean.getGameStatus() != null && bean.getGameStatus().equals("2")){
                holder.btnDownload.setVisibility(View.GONE);
            }else{
                // Set to visible explicitly, because a recycled holder may have been hidden for an
                // earlier game with status "2".
                holder.btnDownload.setVisibility(View.VISIBLE);
                // The control is bound to this game only when it is shown.
                holder.btnDownload.setGameInfo(bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 games give 11 rows with the footer and 10 without; with the footer and no
        // list there is 1 row.
        return mIsFooterShow ? (mList == null ? 1 : mList.size() + 1) : (mList == null ? 0 : mList.size());
    }

    /**
     * Counts only the games, excluding the footer row, unlike getItemCount.
     */
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the footer is shown it is always the last row; every other position indexes mList
        // directly.
        if (mIsFooterShow && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    public class ViewHolderGameList extends RecyclerView.ViewHolder {
        ImageView imgView;
        DFTextViewMarquee nameView;
        LinearLayout typeLayout;
        TextView gameSizeDownloadView;
        public DFProgress btnDownload;
        TextView sizeAndDownload;

        public ViewHolderGameList(View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.img_game);
            nameView = itemView.findViewById(R.id.txt_game_name);
            // The marquee focus behaviour is fixed when the holder is created, from the flag's
            // value at that moment.
            nameView.setIsAlawaysFocus(mIsNameAlawaysFocus);
            typeLayout = itemView.findViewById(R.id.layout_type_list);
            gameSizeDownloadView = itemView.findViewById(R.id.txt_game_size_and_download);
            btnDownload = itemView.findViewById(R.id.btn_download);
            sizeAndDownload = itemView.findViewById(R.id.txt_game_size_and_download);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer comes last, so any position reported from a game row indexes
                    // mList directly.
                    if(mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });

        }
    }
}
