/*
 * Shows a vertical list of games as a padded, white linear section of a vlayout page. setData
 * supplies the games and builds a matching list of their ids. Each bound row shows the name, icon,
 * size and download count, the comma-separated tags as alternately styled labels, and a download
 * control unless the game status is "2". Tapping a row opens GameInfoActivity for that game. Until
 * setData is called the section reports no rows.
 */
package com.gm88.game.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.main.view.index.ADIndexGamelistRecyclerAdapter;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.DFTextViewMarquee;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ADIndexViewGameVerticalAdapter extends DelegateAdapter.Adapter<ADIndexViewGameVerticalAdapter.ViewHolderGameList>{
    private static final String TAG = ADIndexGamelistRecyclerAdapter.class.getName();
    private Activity mContext;
    private List<BnGameInfo> mList;
    /**
     * Game ids in the same order as mList, so index i in one list matches index i in the other.
     */
    private List<String> mKeyList;
    private Point mImagePoint;
    /**
     * Read when each holder is created, so a change affects only holders made afterwards.
     */
    private boolean mIsNameAlawaysFocus = false;
    /**
     * Gap of 2dp, in pixels, on each side of a tag label.
     */
    private int mTagMargin;

    public ADIndexViewGameVerticalAdapter(Activity context) {
        mContext = context;
        mImagePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon_gift);
        mTagMargin = U_DimenUtil.dip2px(mContext , 2);
    }
    /**
     * The list must be non-null, since its entries are iterated here, and it is kept by reference.
     * A new key list is built on each call, so a list returned earlier by getKeyList keeps the old
     * ids.
     */
    public void setData(List<BnGameInfo> list){
        mList = list;
        mKeyList = new ArrayList<>();
        mKeyList.clear();
        for (BnGameInfo info:list){
            mKeyList.add(info.getId());
        }
    }
    public List<String> getKeyList(){
        return mKeyList;
    }
    public List<BnGameInfo> getData(){
        return mList;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        int leftPadding = U_DimenUtil.dip2px(mContext, 10);
        int rightPadding = U_DimenUtil.dip2px(mContext, 10);
        linearLayoutHelper.setPadding(leftPadding, 0, rightPadding, 0);
        linearLayoutHelper.setBgColor(ContextCompat.getColor(mContext, R.color.color_white));
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the constant type 3.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has supplied a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolderGameList onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderGameList(LayoutInflater.from(mContext).inflate(R.layout.index_info_gamelist_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderGameList viewHolder, int position) {
        ViewHolderGameList holder = viewHolder;
        BnGameInfo bean = mList.get(position);
        holder.nameView.setText(bean.getName());
        holder.gameSizeDownloadView.setText(bean.getSize() + " | " + bean.getDownloadCount() + " 人下载");
        holder.sizeAndDownload.setText(bean.getSize()+" | "+bean.getDownloadCount()+"人下载" );

        holder.info = bean;

        // The icon is decoded at the size of the default game icon drawable measured in the
        // constructor.
        Glide.with(mContext).load(bean.getIconUrl()).override(mImagePoint.x, mImagePoint.y).into(holder.imgView);
        // 设置标签，格式：逗号分离
        holder.typeLayout.removeAllViews();
        if (!UCommUtil.isStrEmpty(bean.getTags())) {
            String[] types = bean.getTags().split(",");
            for (int i=0;i<types.length;i++) {
                TextView textView = new TextView(mContext);
                // Styles alternate by position. For tags "A,B,C", A and C get the 01 background
                // and colour, and B gets the 02 pair.
                int index = i % 2;
                textView.setBackgroundResource(index == 0 ? R.drawable.common_btn_white_stroke_01: R.drawable.common_btn_white_stroke_02);
                // getDimensionPixelSize already returns pixels, so the unit is set to
                // COMPLEX_UNIT_PX to avoid scaling the size a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.txt_size_smallest));
                textView.setTextColor(ContextCompat.getColor(mContext, index == 0 ? R.color.color_type_01 : R.color.color_type_02));
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(mTagMargin, 0, mTagMargin, 0);
                textView.setLayoutParams(params);
                textView.setText(types[i]);
                holder.typeLayout.addView(textView);
            }
        }

        // 显示进度条
        if (bean.getGameStatus() != null && bean.getGameStatus().equals("2")) {
            // Visibility is set in both branches, because a recycled holder may arrive with the
            // button hidden or shown for an earlier game.
            holder.btnDownload.setVisibility(View.GONE);
        } else {
            holder.btnDownload.setVisibility(View.VISIBLE);
            holder.btnDownload.setGameInfo(bean);
        }
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount(){
        return mList == null ? 0 : mList.size();
    }

    class ViewHolderGameList extends RecyclerView.ViewHolder {
        ImageView imgView;
        DFTextViewMarquee nameView;
        TextView gameSizeDownloadView;
        LinearLayout typeLayout;
        DFProgress btnDownload;
        BnGameInfo info;
        TextView sizeAndDownload;
        public ViewHolderGameList(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_game);
            nameView = (DFTextViewMarquee) itemView.findViewById(R.id.txt_game_name);
            nameView.setIsAlawaysFocus(mIsNameAlawaysFocus);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.layout_type_list);
            gameSizeDownloadView = (TextView) itemView.findViewById(R.id.txt_game_size_and_download);
            btnDownload = (DFProgress) itemView.findViewById(R.id.btn_download);
            // Uses the same id as gameSizeDownloadView, so both fields refer to one TextView. The
            // second setText in onBindViewHolder sets what is shown.
            sizeAndDownload = (TextView) itemView.findViewById(R.id.txt_game_size_and_download);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is the game bound last, so the click opens the game the row currently
                    // shows. Its id is passed as the "gameId" extra.
                    Intent intent = new Intent(mContext, GameInfoActivity.class);
                    intent.putExtra("gameId", info.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
