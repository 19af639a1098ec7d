/*
 * Shows game order entries, each with a time, a count and a full-width image, in a RecyclerView
 * backed by a list that is set or appended from outside. Each bind cancels the holder's previous
 * Glide load and then loads the image as a Bitmap into a new SimpleTarget, which scales it to the
 * screen width and keeps the aspect ratio. The footer toggles only set mIsFooterShow and rebind
 * every row; the item count comes from the list alone.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.gm88.game.bean.BnGameOrderInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ADGameOrderRecyclerAdapter extends RecyclerView.Adapter<ADGameOrderRecyclerAdapter.GameOrderViewHolder> {

    private boolean mIsFooterShow = false;
    private Activity mContext;
    private List<BnGameOrderInfo> mList;
    private OnRecyclerItemClickListener mOnClickListener;
    private int mImageWidth;

    public ADGameOrderRecyclerAdapter(Activity context) {
        mContext = context;
        mImageWidth = context.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Keeps the given list by reference with no notify call, so callers refresh the view
     * themselves.
     */
    public void setData(List<BnGameOrderInfo> list) {
        mList = list;
    }

    /**
     * Appends to the current list, creating one if none was set; a null argument throws.
     */
    public void addData(List<BnGameOrderInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
    }

    public void setOnclickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
    }

    public BnGameOrderInfo getItem(int position) {
        return mList.get(position);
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
    public GameOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so an explicit MATCH_PARENT width and
        // WRAP_CONTENT height are set to make the row span the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_order_item, null);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layout);
        return new GameOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GameOrderViewHolder holder, int position) {
        BnGameOrderInfo info = mList.get(position);

        holder.txtTime.setText(info.getTime());
        // The count is placed into a format string resource.
        holder.txtCount.setText(String.format(mContext.getResources().getString(R.string.game_order_count_params), info.getCount()));

        // Clearing the previous target cancels a load still running for the item this holder
        // showed before it was recycled, so a late image cannot land in this row.
        if (holder.imgTarget != null) {
            Glide.clear(holder.imgTarget);
        }
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                holder.imgOrder.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                holder.imgOrder.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The height keeps the aspect ratio at screen width. For example, a 600x300 bitmap
                // on a 1080-pixel-wide screen gives 300*1080/600 = 540. Multiplying before
                // dividing keeps integer precision.
                int heght = resource.getHeight() * UCommUtil.getScreenWidth(mContext) / resource.getWidth();
                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource,
                        UCommUtil.getScreenWidth(mContext), heght);
                // If no thumbnail is produced, whatever onLoadStarted set stays visible.
                if (bitmap != null) {
                    holder.imgOrder.setImageBitmap(bitmap);
                }
            }
        };

        // The target is stored so the next bind of this holder can clear it.
        holder.imgTarget = target;

        //使用asBitmap方法，可以保证onResourceReady 被调用
        Glide.with(mContext).load(info.getImgUrl()).asBitmap()
                .placeholder(R.drawable.default_game_order).into(target);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds one row's views plus the Glide target currently loading into it; a row click reports
     * its current adapter position.
     */
    protected class GameOrderViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime;

        TextView txtCount;

        ImageView imgOrder;

        SimpleTarget<Bitmap> imgTarget;

        public GameOrderViewHolder(final View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txt_game_order_time);
            txtCount = (TextView) itemView.findViewById(R.id.txt_game_order_count);
            imgOrder = (ImageView) itemView.findViewById(R.id.img_game_order);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), while layout is changing, is ignored.
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

}
