/*
 * A plain RecyclerView adapter for a horizontal list of gifts. Each item shows a gift's shortened
 * name, an HTML line with its counts, and an icon scaled to the size of the default gift drawable.
 * setData only stores the list reference, so the caller has to trigger any refresh. Clicks are
 * passed to an optional OnRecyclerItemClickListener together with the holder's adapter position,
 * and getItem lets the listener look up the gift.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.R;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

public class AdGiftHorizontalAdapter extends RecyclerView.Adapter<AdGiftHorizontalAdapter.TempHolder> {

    private List<BnGiftInfo> mList;
    private Context mContext;
    private OnRecyclerItemClickListener mClickListener;
    /**
     * This holds the pixel size of default_game_icon_gift. Every loaded icon is resized to it, so
     * real icons match the placeholder.
     */
    private Point mImgPoint;

    public AdGiftHorizontalAdapter(Context context) {
        this.mContext = context;
        this.mImgPoint = ULocalUtil.getDrawableSize(context,R.drawable.default_game_icon_gift);
    }

    public void setData(List<BnGiftInfo> list){
        this.mList = list;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.mClickListener = listener;
    }

    @Override
    public TempHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_item_horizontal,null);
        return new TempHolder(view);
    }

    @Override
    public void onBindViewHolder(final TempHolder holder, int position) {

        // mList is non-null whenever this runs, because getItemCount reports 0 for a null list.
        BnGiftInfo bean = mList.get(position);
        // The name is passed through UCommUtil.getStringLimit with a limit of 5.
        holder.txtName.setText(UCommUtil.getStringLimit(bean.getName(),5));

        String showInfo;
        // TextUtils.isEmpty is true for both null and "". With no receivable count, the line shows
        // today's new count, for example "+3" when getCountNew() is 3. Otherwise it shows the
        // receivable count.
        if (TextUtils.isEmpty(bean.getCountReceive())){
            showInfo = "今日 <font color='#ff9600'> +" + bean.getCountNew() + "</font>";
        } else {
            showInfo = "可领取 <font color='#ff9600'>"+bean.getCountReceive()+"</font> 个";
        }

        holder.txtReceiveCount.setText(Html.fromHtml(showInfo));
        holder.txtTotalCount.setText(Html.fromHtml("共 <font color='#ff9600'>"+bean.getCountTotal()+"</font> 个礼包"));

        // A recycled holder may still have an earlier load pending. Clearing its old target
        // cancels that load, so a late bitmap for a previous gift cannot replace this item's icon.
        if (holder.iconTarget != null) {
            Glide.clear(holder.iconTarget);
        }
        // The placeholder is shown right away, so a recycled view does not show the previous
        // gift's icon while the new one loads.
        holder.iconView.setImageResource(R.drawable.default_game_icon_gift);
        SimpleTarget<Bitmap> iconTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource,mImgPoint.x,mImgPoint.y);
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                }
            }
        };
        // The target is kept on the holder so the next bind of this holder can clear it.
        holder.iconTarget = iconTarget;
        Glide.with(mContext).load(bean.getImg()).asBitmap().into(iconTarget);
    }

    public BnGiftInfo getItem(int position){
        // This returns null only when no list is set. An out-of-range position still throws from
        // List.get.
        return mList == null?null:mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }


    class TempHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView txtName;
        TextView txtReceiveCount;
        TextView txtTotalCount;
        SimpleTarget<Bitmap> iconTarget;

        public TempHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_game);
            txtName = (TextView) itemView.findViewById(R.id.txt_game_name);
            txtReceiveCount = (TextView) itemView.findViewById(R.id.txt_game_gift_receive_count);
            txtTotalCount = (TextView) itemView.findViewById(R.id.txt_game_gift_total_count);

            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items move.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // A click at NO_POSITION (-1), while a layout is pending, is ignored.
                        mClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }

}
