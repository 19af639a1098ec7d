/*
 * Renders gift entries into rows with the name, the remaining share and deadline, the content, the
 * way to obtain it, an image and a claim or view button. The list set by setData is read directly
 * by getItem, getItemCount and each bind, with no notification, so callers notify after setting
 * it. Each bind collapses the detail section that a row tap toggles. Button taps hand the button
 * view and adapter position to the listener from setOnItemBtnClickListener.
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
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADGiftRecyclerAdapter extends RecyclerView.Adapter<ADGiftRecyclerAdapter.GiftViewHolder> {
    private static final String TAG = ADGiftRecyclerAdapter.class.getName();
    private Context mContext;
    private List<BnGiftInfo> mList;
    private OnRecyclerItemClickListener mOnBtnClickListener;
    /**
     * Intrinsic size of the default icon, passed to Glide's override so decoded images match the
     * placeholder.
     */
    private Point mImgPoint = null;

    public ADGiftRecyclerAdapter(Context context) {
        this.mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(mContext,R.drawable.default_game_icon);
    }

    public void setData(List<BnGiftInfo> list) {
        this.mList = list;
    }

    public BnGiftInfo getItem(int position){
        // Returns null when no data is set; an out-of-range position still throws.
        return mList==null?null:mList.get(position);
    }

    public void setOnItemBtnClickListener(OnRecyclerItemClickListener listener) {
        this.mOnBtnClickListener = listener;
    }
    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching keeps the root layout params from the XML.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_recycler_item, parent, false);
        GiftViewHolder viewHolder = new GiftViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        BnGiftInfo bean = mList.get(position);
        holder.txtGiftNameView.setText(bean.getName());
        // The text is 剩余, the percentage, then 至, the last date formatted as yyyy-MM-dd HH:mm:ss,
        // then 前.
        holder.txtGiftAboutView.setText("剩余" + bean.getActiveper() + "%  至" + UCommUtil.DateFormat(bean.getLastDate(), "yyyy-MM-dd HH:mm:ss") + "前");
        holder.txtGiftContentView.setText(bean.getContent());
        holder.txtGiftWay.setText(bean.getGetway());
        // Loading into the ImageView lets Glide cancel the view's earlier request, so a recycled
        // row does not show a stale image.
        Glide.with(mContext).load(bean.getImg()).placeholder(R.drawable.default_game_icon).override(mImgPoint.x,mImgPoint.y).into(holder.imgView);

        // Entry last bound to this holder.
        holder.bean = bean;
        holder.layoutGiftMore.setVisibility(View.GONE);

        //检查当前状态，如果已经领取，按钮变成查看
        holder.btnGitGet.setText(bean.isHasGet()?"查看":"领取");
        // The background follows the same received flag as the label and turns gray once the gift
        // is received.
        holder.btnGitGet.setBackgroundResource(bean.isHasGet()?R.drawable.common_btn_bg_gray:R.drawable.common_btn_bg);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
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
                    // The expanded state is held only by the view, so binding collapses it.
                    layoutGiftMore.setVisibility(layoutGiftMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            btnGitGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBtnClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // Passes the button view; a click at NO_POSITION (-1), while a change is
                        // pending, is ignored.
                        mOnBtnClickListener.onItemClick(btnGitGet,getAdapterPosition());
                    }
                }
            });

        }
    }
}
