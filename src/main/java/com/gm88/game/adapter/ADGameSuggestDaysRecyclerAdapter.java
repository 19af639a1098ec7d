/*
 * Shows recommendation entries as rows with a tag, a title and a full-width image loaded through
 * Glide. setData replaces the list reference and addData appends to it, and neither notifies the
 * view, so callers notify afterwards. Each bind clears the holder's previous image target and
 * empties the image before starting the new load. Row clicks report the adapter position to the
 * listener set by setOnItemClickListener.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.R;
import com.gm88.game.bean.BnRecommendInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ADGameSuggestDaysRecyclerAdapter extends RecyclerView.Adapter<ADGameSuggestDaysRecyclerAdapter.SuggestViewHolder> {
    private static final String TAG = ADGameSuggestDaysRecyclerAdapter.class.getName();
    private Activity mContext;
    private OnRecyclerItemClickListener mOnClickListener;
    private List<BnRecommendInfo> mList;
    private boolean mIsFooterShow = false;
    private int mImageWidth;

    public ADGameSuggestDaysRecyclerAdapter(Activity context) {
        this.mContext = context;
        // Screen width minus 20dp converted to pixels at this device's density; at density 3 on a
        // 1080-pixel screen this is 1080 - 60 = 1020.
        mImageWidth = UCommUtil.getScreenWidth(context) - U_DimenUtil.dip2px(context,20);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setData(List<BnRecommendInfo> Infos) {
        this.mList = Infos;
    }

    /**
     * Creates the list on first use; otherwise it appends to the same list object passed to
     * setData, so that caller's list grows too. A null argument throws from addAll.
     */
    public void addData(List<BnRecommendInfo> infos){
        if (mList==null) {
            mList = new ArrayList<>();
        }
        mList.addAll(infos);
    }

    public void addFooterView(){
        mIsFooterShow = true;
        notifyDataSetChanged();
    }

    public void removeFooterView(){
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    public BnRecommendInfo getItem(int position){
        // Throws if no data is set or the position is outside the list.
        return mList.get(position);
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_suggest_days_item, null);
        // The view is inflated without a parent, so its root layout params are dropped; these give
        // it full width and content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SuggestViewHolder viewHolder = new SuggestViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SuggestViewHolder holder, int position) {

        holder.txtTagView.setText(mList.get(position).getTag());
        holder.txtTitleView.setText(mList.get(position).getTitle());

        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        // Clearing the drawable keeps the previous row's picture from showing while the new one
        // loads.
        holder.imgView.setImageDrawable(null);

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int widht = UCommUtil.getScreenWidth(mContext);
                // Scales to screen width with the aspect ratio kept: an 800x400 image on a
                // 1080-pixel screen gives 400*1080/800 = 540.
                int height = resource.getHeight() * widht / resource.getWidth();
                Bitmap shrinkBitmap = U_ImageUtil.createBitmapThumbnail(resource, widht, height);
                if (shrinkBitmap != null) {
                    holder.imgView.setImageBitmap(shrinkBitmap);
                }
            }
        };

        // Stored so the next bind of this holder can cancel it.
        holder.target = target;
        Glide.with(mContext).load(mList.get(position).getImage()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    protected class SuggestViewHolder extends RecyclerView.ViewHolder {
        TextView txtTagView;
        ImageView imgView;
        TextView txtTitleView;
        SimpleTarget<Bitmap> target;

        public SuggestViewHolder(final View itemView) {
            super(itemView);

            txtTagView = (TextView) itemView.findViewById(R.id.txt_game_suggest_datys_tag);
            imgView = (ImageView) itemView.findViewById(R.id.img_game_suggest_days);
            txtTitleView = (TextView) itemView.findViewById(R.id.txt_game_suggest_datys_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), while a change is pending, is ignored.
                        mOnClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }
}
