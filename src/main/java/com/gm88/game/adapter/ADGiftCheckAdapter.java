/*
 * Lists gift entries, each row showing the name, the remaining percentage with an expiry time, the
 * content, how to obtain it and an image. A button's label and background depend on whether the
 * gift was already received. Tapping a row toggles an extra detail section that every bind
 * collapses again. Tapping the button passes the button and the position to the listener set by
 * setOnItemBtnClickListener. setData only stores the list, so callers notify afterwards.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADGiftCheckAdapter extends RecyclerView.Adapter<ADGiftCheckAdapter.GiftViewHolder> {
    private static final String TAG = ADGiftRecyclerAdapter.class.getName();
    private Activity mContext;
    private List<BnGiftInfo> mList;
    private OnRecyclerItemClickListener mOnBtnClickListener;
    /**
     * Default icon's intrinsic size, used as Glide's override so loaded images decode at the
     * placeholder's size.
     */
    private Point mImgPoint = null;

    public ADGiftCheckAdapter(Activity context) {
        this.mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(mContext,R.drawable.default_game_icon);
    }

    public void setData(List<BnGiftInfo> list) {
        this.mList = list;
    }

    public void setOnItemBtnClickListener(OnRecyclerItemClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the layout's root params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_recycler_item, parent, false);
        GiftViewHolder viewHolder = new GiftViewHolder(view);
        return viewHolder;
    }

    public BnGiftInfo getItem(int position){
        // Throws if no data is set or the position is out of range.
        return mList.get(position);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        BnGiftInfo bean = mList.get(position);

        holder.txtGiftNameView.setText(bean.getName());
        // An activeper of 30 yields 剩余30%  至 followed by the last date formatted as year-month-day
        // hour:minute:second, then 前.
        holder.txtGiftAboutView.setText("剩余" + bean.getActiveper() + "%  至" + UCommUtil.DateFormat(bean.getLastDate(), "yyyy-MM-dd HH:mm:ss") + "前");
        holder.txtGiftContentView.setText(bean.getContent());
        holder.txtGiftWay.setText(bean.getGetway());
        // Loading into the ImageView lets Glide cancel any earlier request for that view, so
        // recycled rows need no manual clearing.
        Glide.with(mContext).load(bean.getImg()).placeholder(R.drawable.default_game_icon).override(mImgPoint.x,mImgPoint.y).into(holder.imgView);

        // Remembers the entry last bound to this holder.
        holder.bean = bean;
        holder.layoutGiftMore.setVisibility(View.GONE);

        //检查当前状态，如果已经领取，按钮变成查看
        holder.btnGitGet.setText(bean.isHasGet()?"查看":"领取");
        // Received gifts get the gray background alongside the view label; others get the normal
        // background and the claim label.
        holder.btnGitGet.setBackgroundResource(bean.isHasGet()?R.drawable.common_btn_bg_gray:R.drawable.common_btn_bg);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtGiftNameView;
        TextView txtGiftAboutView;
        TextView txtGiftContentView;
        TextView txtGiftWay;
        TextView btnGitGet;
        View layoutGiftMore;

        BnGiftInfo bean;

        public GiftViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_gift);
            txtGiftNameView = (TextView) itemView.findViewById(R.id.txt_gift_name);
            txtGiftAboutView = (TextView) itemView.findViewById(R.id.txt_gift_about);
            txtGiftContentView = (TextView) itemView.findViewById(R.id.txt_gift_content);
            txtGiftWay = (TextView) itemView.findViewById(R.id.txt_gift_ways);
            btnGitGet = (TextView) itemView.findViewById(R.id.btn_gift_get);
            layoutGiftMore = itemView.findViewById(R.id.layout_gift_more);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the detail section; the state lives only in the view, and each bind
                    // resets it to hidden.
                    layoutGiftMore.setVisibility(layoutGiftMore.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });

            btnGitGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBtnClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // The button is passed instead of the row; a click at NO_POSITION (-1) is
                        // ignored.
                        mOnBtnClickListener.onItemClick(btnGitGet,getAdapterPosition());
                    }
                }
            });

        }
    }
}
