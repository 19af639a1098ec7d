/*
 * Shows activity entries as rows with a shortened name, a games text and an icon loaded by Glide.
 * The icon is scaled to the pixel size of the default icon drawable, measured once in the
 * constructor, so loaded and placeholder icons take the same space. Each holder remembers its
 * pending Glide target. Rebinding a reused holder cancels that old load before starting the new
 * one.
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

public class ADAcGameInstallAdapter extends RecyclerView.Adapter<ADAcGameInstallAdapter.TempViewHolder> {

    private OnRecyclerItemClickListener mOnClickListener;
    private List<BnActivitiesInfo> mList;
    /**
     * Width and height in pixels of default_game_icon_gift; x and y are the thumbnail size for
     * every loaded icon.
     */
    private Point mPoint;
    private Context mContext;

    public ADAcGameInstallAdapter(Context context) {
        this.mContext = context;
        mPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon_gift);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setData(List<BnActivitiesInfo> list) {
        this.mList = list;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activities_item_gameinstall, null);
        TempViewHolder holder = new TempViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TempViewHolder holder, int position) {
        BnActivitiesInfo bean = mList.get(position);
        // The name passes through getStringLimit with a limit of 5 before display.
        holder.titleView.setText(UCommUtil.getStringLimit(bean.getName(), 5));
        holder.gameView.setText(bean.getGames());

        // The target captures this holder, so the bitmap goes to whatever row the holder shows
        // when loading ends. Clearing the target on the next bind keeps a stale icon off a reused
        // row.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // A null thumbnail leaves the placeholder in place.
                    Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, mPoint.x, mPoint.y);
                    if (bitmap != null)
                        holder.imgView.setImageBitmap(bitmap);
                }
            }
        };
        // The previous load of this holder is cancelled before the placeholder is shown, so a late
        // result for the old row cannot overwrite it.
        if (holder.iconTarget != null)
            Glide.clear(holder.iconTarget);
        holder.imgView.setImageResource(R.drawable.default_game_icon_gift);
        holder.iconTarget = target;
        // The load runs asynchronously and delivers a Bitmap to onResourceReady of the stored
        // target.
        Glide.with(mContext).load(bean.getImage()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class TempViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView titleView;
        TextView gameView;
        /**
         * Target of the load last started for this holder, or null before the first bind.
         */
        SimpleTarget<Bitmap> iconTarget;

        public TempViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_game);
            titleView = (TextView) itemView.findViewById(R.id.txt_activities_name);
            gameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            // Only the image reacts to clicks. A click at NO_POSITION (-1), while the item
            // is being removed, is ignored.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(imgView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
