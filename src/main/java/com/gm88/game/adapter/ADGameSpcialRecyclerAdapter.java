/*
 * Binds a list of game entries to rows that each show a cover banner, an icon, the name, the score
 * as text and as halved stars, a description and a download control given the whole entry. setData
 * keeps the list and rebuilds a parallel list of ids that getKeyList exposes, and callers notify
 * the adapter afterwards. Each bind cancels the holder's previous Glide targets before starting
 * new loads. Loaded bitmaps are shrunk to the placeholder icon's size or to screen width. Row
 * clicks go to the listener set by setOnItemClickListener with the adapter position.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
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
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class ADGameSpcialRecyclerAdapter extends RecyclerView.Adapter<ADGameSpcialRecyclerAdapter.SuggestViewHolder> {
    private static final String TAG = ADGameSpcialRecyclerAdapter.class.getName();
    private Activity mContext;
    private OnRecyclerItemClickListener mOnClickListener;
    private List<BnGameInfo> mList;
    /**
     * Ids of mList in the same order, so index i here matches item i of the data list.
     */
    private List<String> mKeyList;
    /**
     * Optional color string applied to the name, score and description on each bind; null or empty
     * keeps the layout's colors.
     */
    private String mTxtColor;
    /**
     * Intrinsic size of the default icon drawable, read once; loaded icons are shrunk to it so
     * they fill the same space as the placeholder.
     */
    private Point point;

    public ADGameSpcialRecyclerAdapter(Activity context) {
        this.mContext = context;
        point = ULocalUtil.getDrawableSize(context,R.drawable.default_game_icon);
        mKeyList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * This does not notify the view, so call notifyDataSetChanged afterwards. The list must be
     * non-null. The key list is rebuilt from it in list order.
     */
    public void setData(List<BnGameInfo> list) {
        this.mList = list;
        mKeyList.clear();
        for (BnGameInfo info:list) {
            mKeyList.add(info.getId());
        }
    }

    public void setTextColor(String txtColor){
        this.mTxtColor = txtColor;
    }

    /**
     * Returns the live list rather than a copy, so a later setData changes what the caller holds.
     */
    public List<String> getKeyList(){
        return mKeyList;
    }

    public List<BnGameInfo> getData(){
        return mList;
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.game_spcial_item, null);
        SuggestViewHolder viewHolder = new SuggestViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SuggestViewHolder holder, int position) {

        BnGameInfo bean = mList.get(position);
        holder.txtNameView.setText(bean.getName());
        // Halves the score for the star bar, so a score of 7 gives 3.5 stars; the double is turned
        // into a Float by way of its string form.
        holder.ratingBar.setStar(Float.valueOf(String.valueOf(bean.getScore()/2.0)));
        // Concatenating with an empty string turns the score into text for setText.
        holder.txtScoreView.setText(""+bean.getScore());
        holder.txtIntroduce.setText(bean.getDescribe());

        GMLog.d(TAG,"icon width:"+point.x+"    height:"+point.y);
        // A recycled holder may still have a load in flight for its previous item; clearing it
        // keeps that bitmap from landing on this row later.
        if (holder.iconTarget != null) {
            Glide.clear(holder.iconTarget);
        }
        // Show the default icon until the new bitmap arrives, so the previous row's icon is not
        // left visible.
        holder.imgIconView.setImageResource(R.drawable.default_game_icon);
        SimpleTarget<Bitmap> iconTarget = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Scale to the placeholder's size; a null result leaves the placeholder in place.
                Bitmap shrinkBitmap = U_ImageUtil.createBitmapThumbnail(resource, point.x, point.y);
                if (shrinkBitmap != null) {
                    holder.imgIconView.setImageBitmap(shrinkBitmap);
                }
            }
        };

        // Kept on the holder so the next bind of this row can clear it.
        holder.iconTarget = iconTarget;
        Glide.with(mContext).load(bean.getIconUrl()).asBitmap().into(iconTarget);



        if (holder.coverTarget != null) {
            Glide.clear(holder.coverTarget);
        }
        holder.imgBannerView.setImageResource(R.drawable.default_index_banner);
        SimpleTarget<Bitmap> target1 = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int screenWidth = UCommUtil.getScreenWidth(mContext);
                // Keeps the aspect ratio at full screen width: a 640x320 cover on a 1080-pixel
                // screen gives 320*1080/640 = 540. Multiplying before dividing avoids integer
                // truncation of the ratio.
                int picHeight = resource.getHeight() * screenWidth / resource.getWidth();
                Bitmap shrinkBitmap = U_ImageUtil.createBitmapThumbnail(resource, screenWidth, picHeight);
                if (shrinkBitmap != null) {
                    holder.imgBannerView.setImageBitmap(shrinkBitmap);
                }
            }
        };

        holder.coverTarget = target1;
        Glide.with(mContext).load(bean.getCoverUrl()).asBitmap().placeholder(R.drawable.default_index_banner).into(target1);

        holder.btnDownload.setGameInfo(bean);

        //设置文本颜色
        if (!TextUtils.isEmpty(mTxtColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // mTxtColor must be a valid color such as #RRGGBB.
            holder.txtNameView.setTextColor(Color.parseColor(mTxtColor));
            holder.txtIntroduce.setTextColor(Color.parseColor(mTxtColor));
            holder.txtScoreView.setTextColor(Color.parseColor(mTxtColor));
        }
    }

    @Override
    public int getItemCount() {
        // No data yet counts as an empty list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's child views and the two Glide targets last started for this row.
     */
    protected class SuggestViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBannerView;
        ImageView imgIconView;
        TextView txtNameView;
        TextView txtScoreView;
        MyRatingBar ratingBar;
        DFProgress btnDownload;
        TextView txtIntroduce;
        SimpleTarget<Bitmap> iconTarget;
        SimpleTarget<Bitmap> coverTarget;

        public SuggestViewHolder(final View itemView) {
            super(itemView);

            imgBannerView = (ImageView)itemView.findViewById(R.id.img_banner);
            imgIconView = (ImageView) itemView.findViewById(R.id.img_game);
            txtNameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            txtScoreView = (TextView) itemView.findViewById(R.id.txt_game_score);
            ratingBar = (MyRatingBar)itemView.findViewById(R.id.df_rating_game);
            btnDownload = (DFProgress) itemView.findViewById(R.id.txt_download_btn);
            txtIntroduce = (TextView) itemView.findViewById(R.id.txt_game_introduce);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), while a change is pending, is ignored.
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
