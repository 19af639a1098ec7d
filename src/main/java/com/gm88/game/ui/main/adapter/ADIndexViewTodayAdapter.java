/*
 * Adds a vlayout section of mCount rows that each show the same daily recommendation. A row shows
 * its title, HTML preview, formatted time, source, comment count and two images. Tapping a row
 * logs a statistics event and opens GameSuggestDaysDetailActivity with the recommendation id. The
 * "more" view opens GameSuggestDaysActivity. When mInfo is null, binding leaves the inflated views
 * unchanged and row taps do nothing, but "more" still works.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.activitys.games.GameSuggestDaysDetailActivity;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

public class ADIndexViewTodayAdapter extends DelegateAdapter.Adapter<ADIndexViewTodayAdapter.IndexViewTodayHolder> {
    private BnIndexTodayRecommendInfo mInfo;
    private Context mContext;
    private LinearLayoutHelper linearLayoutHelper;
    private int mCount;
    /**
     * This holds the pixel width (x) and height (y) of default_index_today_pic, read once in the
     * constructor. Both images are loaded at that size.
     */
    private Point mImgPoint;

    public ADIndexViewTodayAdapter(Context context, BnIndexTodayRecommendInfo mInfo, int mCount) {
        this.mContext = context;
        this.mCount = mCount;
        this.mInfo = mInfo;
        this.mImgPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_index_today_pic);
    }

    @Override
    public IndexViewTodayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewTodayHolder(LayoutInflater.from(mContext).inflate(R.layout.index_info_today, parent, false));
    }

    @Override
    public void onBindViewHolder(final IndexViewTodayHolder holder, int position) {
        // With a null mInfo nothing is set, so a recycled row keeps its previous contents.
        if (mInfo != null) {
            holder.mTxtTitle.setText(mInfo.getTitle());
            // The content is parsed as HTML, so tags in it show as styled text instead of raw
            // markup.
            holder.mTxtPreview.setText(Html.fromHtml(mInfo.getContent()));
            // The time value is formatted with the pattern yyyy-MM-dd HH:mm:ss through UCommUtil.
            holder.mTxtTime.setText(UCommUtil.DateFormat(mInfo.getTime(), "yyyy-MM-dd HH:mm:ss"));
            holder.mTxtSource.setText(mInfo.getSource());
            holder.mDFComment.setTxtContent(mInfo.getCommentCnt());

            // override makes Glide decode both images at the placeholder drawable's size, whatever
            // the source dimensions.
            Glide.with(mContext).load(mInfo.getImage1()).override(mImgPoint.x, mImgPoint.y).into(holder.mImgView01);
            Glide.with(mContext).load(mInfo.getImage2()).override(mImgPoint.x, mImgPoint.y).into(holder.mImgView02);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext, 10), 0, 0);
        return linearLayoutHelper;

    }

    @Override
    public int getItemViewType(int position) {
        // Every row in this section uses view type 2.
        return 2;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * The views are looked up once, when the holder is created. Both click listeners read mInfo at
     * tap time, not at bind time.
     */
    class IndexViewTodayHolder extends RecyclerView.ViewHolder {
        TextView mTxtTitle;
        TextView mTxtPreview;
        TextView mTxtTime;
        TextView mTxtSource;
        DFImgAndTxtView mDFComment;
        ImageView mImgView01;
        ImageView mImgView02;

        public IndexViewTodayHolder(View itemview) {
            super(itemview);

            mTxtTitle = (TextView) itemview.findViewById(R.id.txt_suggest_title);
            mTxtPreview = (TextView) itemview.findViewById(R.id.txt_suggest_preview);
            mTxtTime = (TextView) itemview.findViewById(R.id.txt_time);
            mTxtSource = (TextView) itemview.findViewById(R.id.topic_source);
            mDFComment = (DFImgAndTxtView) itemview.findViewById(R.id.df_iat_comment);
            mImgView01 = (ImageView) itemview.findViewById(R.id.image_01);
            mImgView02 = (ImageView) itemview.findViewById(R.id.image_02);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This null check matches the one in onBindViewHolder, so a row bound without
                    // data opens nothing.
                    if (mInfo == null) {
                        return;
                    }
                    UStatisticsUtil.onEvent(mContext, "DAILYREC_AREA_CLICK");
                    Intent intent = new Intent(mContext, GameSuggestDaysDetailActivity.class);
                    intent.putExtra("recommendId", mInfo.getRecommendId());
                    mContext.startActivity(intent);
                }
            });

            // The "more" link has no null check. It opens the list screen whether or not mInfo is
            // set.
            itemview.findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UStatisticsUtil.onEvent(mContext, "MOER_DAILYREC_CLICK");
                    Intent intent = new Intent(mContext, GameSuggestDaysActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
