/*
 * Lists VIP activities as rows with a name and a wide banner loaded with Glide. Unlike the
 * fixed-size adapters, it scales each banner to the width mImgWidth and to a height that keeps the
 * bitmap's aspect ratio. The width defaults to the screen width less 40dp and can be replaced with
 * setImgWidht. Row clicks report the row view and its adapter position.
 */
package com.gm88.game.ui.main.adapter;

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
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

public class ADAcVipAdapter extends RecyclerView.Adapter<ADAcVipAdapter.TempViewHolder> {
    private static final String TAG = ADAcVipAdapter.class.getName();
    private List<BnActivitiesInfo> mList;
    private Activity mContext;
    private int mImgWidth;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public ADAcVipAdapter(Activity context) {
        this.mContext = context;
        // getScreenWidth and dip2px both give pixels, so the default is the screen width minus
        // 40dp, in pixels.
        mImgWidth = UCommUtil.getScreenWidth(mContext) - U_DimenUtil.dip2px(mContext, 40);
    }

    /**
     * onResourceReady reads the field when a load finishes, so loads ending after this call use
     * the new width. Rows already showing a banner keep their bitmap until rebound.
     */
    public void setImgWidht(int widht) {
        mImgWidth = widht;
    }

    public void setData(List<BnActivitiesInfo> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activities_item_vip, null);
        // The row is inflated without a parent and so loses its XML layout parameters; these make
        // it fill the width and wrap its height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TempViewHolder viewHolder = new TempViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TempViewHolder holder, int position) {
        BnActivitiesInfo bean = mList.get(position);
        holder.txtView.setText(bean.getName());

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // Multiplying before dividing keeps integer precision: with mImgWidth 680 and
                    // a 1080 by 540 bitmap, 680*540 = 367200 and 367200/1080 = 340.
                    int height = mImgWidth * resource.getHeight() / resource.getWidth();
                    Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, mImgWidth, height);
                    if (bitmap != null) {
                        holder.imgView.setImageBitmap(bitmap);
                    }
                }
            }
        };
        // Logs each bound row's banner address at debug level.
        GMLog.d(TAG, " banner:" + bean.getBanner());
        // Cancels this holder's earlier load so its result cannot replace the banner of the row
        // now bound.
        if (holder.bannerTarget != null) {
            Glide.clear(holder.bannerTarget);
        }
        holder.bannerTarget = target;
        Glide.with(mContext).load(bean.getBanner()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class TempViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtView;
        /**
         * Target of the latest load for this holder, kept so the next bind can clear it.
         */
        SimpleTarget<Bitmap> bannerTarget;

        public TempViewHolder(final View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_banner);
            txtView = (TextView) itemView.findViewById(R.id.txt_activities_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
