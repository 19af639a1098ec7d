/*
 * Lists hot activities, each row showing a name, a description, a start-to-end date range and a
 * banner image loaded with Glide. The banner is scaled to the size of the default banner drawable,
 * measured once in the constructor. A click anywhere on a row is reported with the row view and
 * its adapter position. The list is taken by reference, and the caller must notify the adapter
 * after changing it.
 */
package com.gm88.game.ui.main.adapter;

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
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

public class ADAcHotAdapter extends RecyclerView.Adapter<ADAcHotAdapter.TempViewHolder> {
    private static final String TAG = ADAcHotAdapter.class.getName();
    private List<BnActivitiesInfo> mList;
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * Pixel size of default_activities_hot; every loaded banner is scaled to x by y.
     */
    private Point mPoint;

    public ADAcHotAdapter(Context context) {
        this.mContext = context;
        mPoint = ULocalUtil.getDrawableSize(context, R.drawable.default_activities_hot);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<BnActivitiesInfo> list) {
        this.mList = list;
    }

    @Override
    public ADAcHotAdapter.TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row's XML layout parameters are dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activities_item_hot, null);
        TempViewHolder viewHolder = new TempViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TempViewHolder holder, int position) {
        BnActivitiesInfo bean = mList.get(position);
        holder.txtTitle.setText(bean.getName());
        holder.txtDes.setText(bean.getDesc());
        // Both times are formatted as year-month-day and fill the two slots of the time string,
        // start first.
        holder.txtTime.setText(String.format(mContext.getResources().getString(R.string.activities_hot_tiem_with_params),
                UCommUtil.DateFormat(bean.getStartTime(), "yyyy-MM-dd"), UCommUtil.DateFormat(bean.getEndTime(), "yyyy-MM-dd")));

        // Scales the loaded bitmap to the placeholder size and puts it into this holder's
        // ImageView.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, mPoint.x, mPoint.y);
                    holder.imgView.setImageBitmap(bitmap);
                }
            }
        };
        // The placeholder is shown first, then this holder's previous target is cleared, so the
        // old banner neither stays visible nor arrives later on the reused row.
        holder.imgView.setImageResource(R.drawable.default_activities_hot);
        if (holder.bannerTarget != null) {
            Glide.clear(holder.bannerTarget);
        }
        // The new target is stored before the load starts so the next bind of this holder can
        // cancel it.
        holder.bannerTarget = target;
        Glide.with(mContext).load(bean.getBanner()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return mList == null ? 0 : mList.size();
    }

    class TempViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtTitle;
        TextView txtDes;
        TextView txtTime;
        /**
         * Target of the most recent banner load for this holder; null until the first bind.
         */
        SimpleTarget<Bitmap> bannerTarget;

        public TempViewHolder(final View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_hot);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_activities_name);
            txtDes = (TextView) itemView.findViewById(R.id.txt_activities_desc);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            // A click on any part of the row reports itemView. A click at NO_POSITION (-1) is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
