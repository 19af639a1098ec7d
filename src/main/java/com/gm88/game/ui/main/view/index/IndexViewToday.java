/*
 * Builds a home-page block for one recommendation. The constructor measures the placeholder and
 * inflates the views once, setData stores the item, and refresh copies its fields into the views
 * and starts both image loads through Glide. The tap handler reads mInfo at the moment of the tap,
 * so it opens whatever setData last stored, even if refresh has not run yet.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.activitys.games.GameSuggestDaysDetailActivity;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

/**
 * 今日推荐: title, HTML preview, time, source, comment count and two images. Tapping opens the
 * recommendation, "more" opens the list of daily picks (the same row and clicks as
 * ADIndexViewTodayAdapter).
 */
public class IndexViewToday implements IndexViewParent {

    private static final String TAG = IndexViewToday.class.getName();
    /**
     * An Activity, needed to start the detail and list screens and to tie Glide's requests to its
     * lifecycle.
     */
    private Activity mContext;
    private View mParentView;
    private TextView mTxtTitle;
    private TextView mTxtPreview;
    private TextView mTxtTime;
    private TextView mTxtSource;
    private DFImgAndTxtView mDFComment;
    private ImageView mImgView01;
    private ImageView mImgView02;
    private Point mImgPoint;
    /**
     * Null until setData receives a BnIndexTodayRecommendInfo; both the tap handler and refresh
     * check it.
     */
    private BnIndexTodayRecommendInfo mInfo;
    private String mViewType;
    private int mIndex;

    public IndexViewToday(Activity context) {
        mContext = context;
        // Both images load at the placeholder's size.
        mImgPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_index_today_pic);
        initView();
    }

    private void initView() {
        // No parent is given, so the root's layout params are set by hand right after.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.index_info_today, null);
        mParentView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));

        mTxtTitle = (TextView) mParentView.findViewById(R.id.txt_suggest_title);
        mTxtPreview = (TextView) mParentView.findViewById(R.id.txt_suggest_preview);
        mTxtTime = (TextView) mParentView.findViewById(R.id.txt_time);
        mTxtSource = (TextView) mParentView.findViewById(R.id.topic_source);
        mDFComment = (DFImgAndTxtView) mParentView.findViewById(R.id.df_iat_comment);
        mImgView01 = (ImageView) mParentView.findViewById(R.id.image_01);
        mImgView02 = (ImageView) mParentView.findViewById(R.id.image_02);

        mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any data arrives does nothing.
                if (mInfo == null) {
                    return;
                }
                UStatisticsUtil.onEvent(mContext, "DAILYREC_AREA_CLICK");
                Intent intent = new Intent(mContext, GameSuggestDaysDetailActivity.class);
                // The detail screen gets the id under the key recommendId.
                intent.putExtra("recommendId", mInfo.getRecommendId());
                mContext.startActivity(intent);
            }
        });

        mParentView.findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UStatisticsUtil.onEvent(mContext, "MOER_DAILYREC_CLICK");
                Intent intent = new Intent(mContext, GameSuggestDaysActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public View getView() {
        return mParentView;
    }

    @Override
    public int getViewIndex() {
        return mIndex;
    }

    @Override
    public void setViewIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setData(Object obj) {
        if (obj instanceof BnIndexTodayRecommendInfo) {
            // Any other object leaves the previous item in place.
            mInfo = (BnIndexTodayRecommendInfo) obj;
        } else {
            GMLog.w(TAG, "setData: not a today recommendation: " + obj);
        }
    }

    @Override
    public void refresh() {
        // With no data the block keeps the layout's own content.
        if (mInfo == null) {
            return;
        }
        mTxtTitle.setText(mInfo.getTitle());
        // The content is parsed as HTML, so its tags become styled text; null content shows an
        // empty preview.
        mTxtPreview.setText(Html.fromHtml(mInfo.getContent() == null ? "" : mInfo.getContent()));
        // Shown as date and time down to the second.
        mTxtTime.setText(UCommUtil.DateFormat(mInfo.getTime(), "yyyy-MM-dd HH:mm:ss"));
        mTxtSource.setText(mInfo.getSource());
        mDFComment.setTxtContent(mInfo.getCommentCnt());
        // Glide loads asynchronously and, through override, decodes at the placeholder's width x
        // and height y instead of the image's full size.
        Glide.with(mContext).load(mInfo.getImage1()).override(mImgPoint.x, mImgPoint.y).into(mImgView01);
        // Each load into an ImageView replaces any earlier request on it, so a second refresh does
        // not show a stale image.
        Glide.with(mContext).load(mInfo.getImage2()).override(mImgPoint.x, mImgPoint.y).into(mImgView02);
    }

    @Override
    public String getViewType() {
        return mViewType;
    }

    @Override
    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    /**
     * Nothing to release here; Glide's requests follow the activity's lifecycle.
     */
    @Override
    public void onDestroy() {

    }
}
