/*
 * Shows a list of gifts in a RecyclerView, where each row gets a title, a formatted content
 * string, a formatted last date and an icon loaded with Glide. setData hands over the list,
 * getItemCount sizes the view from it, and onBindViewHolder fills a TempHolder for each position.
 * The icon first shows the default gift drawable and is then replaced by the loaded bitmap, scaled
 * to that drawable's pixel size, which the constructor measures once. Clicks on a row's icon and
 * on its check text go to two optional listeners, along with the row's adapter position.
 */
package com.gm88.game.ui.gift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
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

public class ADGiftInfoAdapter extends RecyclerView.Adapter<ADGiftInfoAdapter.TempHolder>{

    private Context mContext;
    private List<BnGiftInfo> mList;
    private OnRecyclerItemClickListener mIconClickListener;
    private OnRecyclerItemClickListener mCheckClickListener;
    /**
     * Width and height of the default gift icon, used as the target size for every loaded icon so
     * that loaded icons and the placeholder share one size.
     */
    private Point mImgPoint;

    public ADGiftInfoAdapter(Context context){
        this.mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(context, R.drawable.default_game_icon_gift);
    }

    /**
     * Stores the list by reference and does not notify; RecyclerView redraws only after the caller
     * signals a change, and later edits to the same list show up the same way.
     */
    public void setData(List<BnGiftInfo> list){
        this.mList = list;
    }

    public void setOnIconClickListener(OnRecyclerItemClickListener listener){
        this.mIconClickListener = listener;
    }

    public void setOnCheckClickListener(OnRecyclerItemClickListener listener){
        this.mCheckClickListener = listener;
    }

    @Override
    public TempHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_item_mine, null);
        TempHolder holder = new TempHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TempHolder holder, int position) {
        BnGiftInfo bean = mList.get(position);
        holder.txtTitle.setText(bean.getName());
        holder.txtContent.setText(String.format(mContext.getResources().getString(R.string.gift_content_with_params),
                bean.getContent()));
        holder.txtDate.setText(String.format(mContext.getResources().getString(R.string.gift_date_with_params),
                UCommUtil.DateFormat(bean.getLastDate(), "yyyy-MM-dd")));

        // A recycled holder may still have a load pending for the row it showed before; clearing
        // that target stops the old bitmap from landing on this row.
        if (holder.iconTarget != null) {
            Glide.clear(holder.iconTarget);
        }
        holder.iconView.setImageResource(R.drawable.default_game_icon_gift);

        // Scale the loaded icon to the size of the default gift icon
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource,
                        mImgPoint.x, mImgPoint.y);
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                }
            }
        };
        // Kept on the holder so that the next bind of this same holder can cancel this load before
        // it starts another.
        holder.iconTarget = target;
        Glide.with(mContext).load(bean.getImg()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return mList == null ? 0 : mList.size();
    }

    class TempHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView txtTitle;
        TextView txtContent;
        TextView txtDate;
        TextView txtCheck;
        /**
         * Last Glide target bound to this holder; null until the first bind, which is why
         * onBindViewHolder checks it before clearing.
         */
        SimpleTarget<Bitmap> iconTarget;

        public TempHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_game);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_gift_title);
            txtContent = (TextView) itemView.findViewById(R.id.txt_gift_content);
            txtDate = (TextView) itemView.findViewById(R.id.txt_gift_date);
            txtCheck = (TextView) itemView.findViewById(R.id.txt_check);

            // The listener fields are read at click time, not captured here, so listeners set
            // after holders exist still take effect.
            txtCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are optional; with none set, the click is ignored.
                    // A click at NO_POSITION (-1), while the row is being removed, is ignored.
                    if(mCheckClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mCheckClickListener.onItemClick(txtCheck, getAdapterPosition());
                    }
                }
            });

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIconClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mIconClickListener.onItemClick(iconView, getAdapterPosition());
                    }
                }
            });
        }
    }

}
