/*
 * Shows activity banners in RecyclerView rows, each with a name and an image scaled to span the
 * screen width plus a margin. setData stores the list without notifying. getItem and the click
 * listener expose positions in that same list. Each bind starts a Glide bitmap load into a
 * per-holder SimpleTarget. The target scales the decoded bitmap when it arrives, and the holder
 * keeps the target so the next bind can clear it.
 */
package com.gm88.game.adapter;

import android.app.Activity;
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
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

public class ADActivityRecyclerAdapter extends RecyclerView.Adapter<ADActivityRecyclerAdapter.ActivitysViewHolder> {

    private Activity mContext;
    private List<BnActivitiesInfo> mList;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Read once from the default activity drawable. It is not used by the bind code below, which
     * sizes banners from the screen width instead.
     */
    private Point mImagePoint;

    public ADActivityRecyclerAdapter(Activity context) {
        this.mContext = context;

        mImagePoint = ULocalUtil.getDrawableSize(context , R.drawable.default_gameinfo_activity);
    }

    public void setData(List<BnActivitiesInfo> bnActivitiesInfos) {
        mList = bnActivitiesInfos;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ActivitysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gameinfo_activitys_item, null);
        return new ActivitysViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActivitysViewHolder holder, int position) {
        // Binding assumes setData has supplied a list. getItemCount reports 0 otherwise.
        String name = mList.get(position).getName();
        holder.name.setText(name);


        // A new target per bind, closing over this holder. The bitmap is sized in code when it
        // arrives instead of by an ImageView scale type.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                // Screen width plus 20dp converted to pixels. For example, a 1080px screen at
                // density 3 gives 1080 + 60 = 1140.
                int width = UCommUtil.getScreenWidth(mContext) + U_DimenUtil.dip2px(mContext, 20 );
                // Multiplying before dividing keeps the aspect ratio without early truncation. For
                // a 600x300 banner and width 1140, height is 1140 * 300 / 600 = 570.
                int height = width * resource.getHeight() / resource.getWidth();

                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, width, height);
                holder.imageView.setImageBitmap(bitmap);
            }
        };
        // Clearing the holder's previous target cancels its pending load. Otherwise a slow earlier
        // request for another row could set its bitmap into this recycled view after this bind.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.target = target;
        // asBitmap makes Glide deliver a Bitmap to the SimpleTarget, matching its type parameter.
        Glide.with(mContext).load(mList.get(position).getBanner()).asBitmap().into(target);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * No bounds or null check. A position outside the list throws.
     */
    public BnActivitiesInfo getItem(int position) {
        return mList.get(position);
    }

    class ActivitysViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView ;
        TextView name;
        /**
         * Last target handed to Glide for this holder, kept so onBindViewHolder can clear it on
         * rebind.
         */
        SimpleTarget<Bitmap> target;

        public ActivitysViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_gameinfo_activity);

            name = (TextView) itemView.findViewById(R.id.txt_gameinfo_activities_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks until a listener is set, and while the position is
                    // NO_POSITION during layout changes.
                    if (onRecyclerItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onRecyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
