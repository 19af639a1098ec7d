/*
 * Shows gift entries in a grid-style RecyclerView with no footer. Each cell shows a shortened
 * name, highlighted receivable and total counts, and a Glide-loaded icon scaled to the placeholder
 * drawable's size. Cell clicks are passed to the registered listener with the adapter position.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class ADGiftGridAdapter extends RecyclerView.Adapter<ADGiftGridAdapter.TempHolder> {
    private static final String TAG = ADGiftGridAdapter.class.getName();
    /**
     * Held by reference; setData replaces it without notifying, so callers refresh the adapter
     * themselves.
     */
    private List<BnGiftInfo> mList;
    private Context mContext;
    /**
     * Placeholder dimensions measured once at construction and used as the thumbnail size for
     * every cell.
     */
    private Point mImgPoint;

    public ADGiftGridAdapter(Context context) {
        mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(context, R.drawable.default_game_icon_gift);
    }

    public void setData(List<BnGiftInfo> list) {
        this.mList = list;
    }

    private OnRecyclerItemClickListener mClickListener;
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Null when no list is set; an out-of-range index throws from List.get.
     */
    public BnGiftInfo getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public TempHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout, so viewType is not checked.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_item_grid, null);
        return new TempHolder(view);
    }

    @Override
    public void onBindViewHolder(final TempHolder holder, int position) {

        BnGiftInfo bean = mList.get(position);
        // The name is passed through getStringLimit with a limit of 5 before display.
        holder.txtName.setText(UCommUtil.getStringLimit(bean.getName(), 5));
        holder.txtReceiveCount.setText(Html.fromHtml("可领取 <font color='#ff9600'>" + bean.getCountReceive() + "</font> 个"));
        holder.txtTotalCount.setText(Html.fromHtml("共 <font color='#ff9600'>" + bean.getCountTotal() + "</font> 个礼包"));

        // Clearing the earlier request keeps a bitmap meant for a previous position out of this
        // recycled cell.
        if (holder.iconTarget != null) {
            Glide.clear(holder.iconTarget);
        }
        // The placeholder is set first, so a cell never shows the previous row's icon while the
        // new one loads.
        holder.iconView.setImageResource(R.drawable.default_game_icon_gift);

        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                // Resized to the placeholder's size. A null thumbnail is not applied, so the view
                // keeps the placeholder.
                bitmap = U_ImageUtil.createBitmapThumbnail(bitmap, mImgPoint.x, mImgPoint.y);
                if (bitmap != null)
                    holder.iconView.setImageBitmap(bitmap);
            }
        };

        // Storing the target before starting the load still lets the next bind cancel it, because
        // both steps finish within this call.
        holder.iconTarget = target;
        Glide.with(mContext).load(bean.getImg()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return mList == null ? 0 : mList.size();
    }


    class TempHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView txtName;
        TextView txtReceiveCount;
        TextView txtTotalCount;
        SimpleTarget iconTarget;

        public TempHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_game);
            txtName = (TextView) itemView.findViewById(R.id.txt_game_name);
            txtReceiveCount = (TextView) itemView.findViewById(R.id.txt_game_gift_receive_count);
            txtTotalCount = (TextView) itemView.findViewById(R.id.txt_game_gift_total_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // A click at NO_POSITION (-1), during adapter updates, is ignored.
                        mClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }

}
