/*
 * Shows news items as one linear section of a vlayout DelegateAdapter page, choosing one of three
 * row layouts from each item's type code. getItemViewType reads the type from the list entry at a
 * position. onCreateViewHolder inflates the matching row, and onBindViewHolder fills in the text
 * and starts Glide image loads sized to the default drawables measured once in the constructor.
 * Each holder keeps its bound item in its info field, so its click listener can open
 * InfoDetailActivity with that item's id. The row count comes from the constructor, not from the
 * list.
 */
package com.gm88.game.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

/**
 * A vlayout section adapter whose rows share one list. Row kind, text and pictures all come from
 * the BnNewsInfo at the row's position.
 */
public class ADIndexInfoRecyclerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ADIndexInfoRecyclerAdapter.class.getName();

    /**
     * An Activity rather than a plain Context, because the row click listeners call startActivity
     * on it directly.
     */
    private Activity mContext;

    private List<BnNewsInfo> mList;
    private LinearLayoutHelper linearLayoutHelper;
    /**
     * Number of rows reported to the layout, fixed at construction and not tied to mList. It must
     * stay at or below mList.size(), because every laid-out position indexes mList directly. For
     * example, a count of 5 with a 3-item list fails when position 3 is laid out.
     */
    private int mCount;

    /**
     * Width and height (x, y) of the single-picture default drawable. Rows of types 11 and 13 use
     * it as the Glide override size, so a loaded picture is decoded at the placeholder's size.
     */
    private Point mPicOnePoint;
    /**
     * Width and height of the default drawable used in each of the three picture slots of a type
     * 12 row, passed to Glide as the override size for all three.
     */
    private Point mPicThreePoint;

    public ADIndexInfoRecyclerAdapter(Activity context, List<BnNewsInfo> list, int count) {
        mContext = context;
        // Measured once here rather than on each bind, since every row of a kind shares the same
        // target size.
        mPicOnePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_info_pic_one);
        mPicThreePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_info_pic_three);
        mList = list;
        mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The 10dp top margin applies to the whole section, above its first news row, not between
        // rows.
        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext, 10), 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    /**
     * Returns the raw list entry for a position without checking it against mCount.
     */
    public BnNewsInfo getItem(int position) {
        return mList.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 11: single picture, 12: multiple pictures, 13: raiders
        RecyclerView.ViewHolder holder = null;
        // Only the three known type codes get a holder. The code comes from getItemViewType, which
        // reads it from the list entry.
        if (viewType == 11) {
            holder = new ViewHolderPicOne(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_pic_one, parent, false));
        } else if(viewType == 12) {
            holder = new ViewHolderPicThree(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_pic_multi, parent, false));
        } else if(viewType == 13) {
            holder = new ViewHolderRaider(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_raiders, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the bean again, so the branch matches the holder created for it.
        // The instanceof checks below skip binding if a holder of another class arrives.
        int type = getItemViewType(position);
        BnNewsInfo bean = mList.get(position);
        switch (type) {
            case 11:
                if (holder instanceof ViewHolderPicOne) {
                    ViewHolderPicOne viewHolderPicOne = (ViewHolderPicOne) holder;
                    // Stored for the click listener, which reads the id at click time, so a
                    // recycled holder opens the item it currently shows.
                    viewHolderPicOne.info = bean;
                    viewHolderPicOne.titleView.setText(bean.getTitle());
                    viewHolderPicOne.contentView.setText(bean.getPreviewContent());
                    viewHolderPicOne.dfCommentView.setTxtContent(""+bean.getCommentCount());
                    viewHolderPicOne.dfWatchView.setTxtContent(""+bean.getReadCount());
                    // Clearing first cancels any Glide load still pending for a recycled view.
                    // Otherwise an earlier item's picture could land here after the default
                    // drawable is set.
                    Glide.clear(viewHolderPicOne.imageView);
                    viewHolderPicOne.imageView.setImageResource(R.drawable.default_info_pic_one);
                    // With no URLs the default drawable stays. Otherwise only the first URL is
                    // used, even if more are present.
                    if(bean.getUrls() != null && bean.getUrls().size() > 0) {
                        Glide.with(mContext).load(bean.getUrls().get(0)).override(mPicOnePoint.x, mPicOnePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_one).into(viewHolderPicOne.imageView);
                    }
                }
                break;
            case 12:
                if (holder instanceof ViewHolderPicThree) {
                    ViewHolderPicThree viewHolderPicThree = (ViewHolderPicThree) holder;
                    viewHolderPicThree.info = bean;
                    viewHolderPicThree.titleView.setText(bean.getTitle());
                    viewHolderPicThree.contentView.setText(bean.getPreviewContent());
                    viewHolderPicThree.dfCommentView.setTxtContent(""+bean.getCommentCount());
                    viewHolderPicThree.dfWatchView.setTxtContent(""+bean.getReadCount());
                    // All three views are cleared and reset first, because the fall-through switch
                    // below loads only as many pictures as there are URLs.
                    Glide.clear(viewHolderPicThree.imageView1);
                    Glide.clear(viewHolderPicThree.imageView2);
                    Glide.clear(viewHolderPicThree.imageView3);
                    viewHolderPicThree.imageView1.setImageResource(R.drawable.default_info_pic_three);
                    viewHolderPicThree.imageView2.setImageResource(R.drawable.default_info_pic_three);
                    viewHolderPicThree.imageView3.setImageResource(R.drawable.default_info_pic_three);
                    if(bean.getUrls() != null) {
                        // The cases fall through. Three URLs load views 3, 2 and 1, two URLs load
                        // views 2 and 1, and one URL loads view 1. Any other size, such as 0 or 4,
                        // matches no case and leaves all three views on the default drawable.
                        switch (bean.getUrls().size()){
                            case 3:
                                Glide.with(mContext).load(bean.getUrls().get(2)).override(mPicThreePoint.x, mPicThreePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_three).into(viewHolderPicThree.imageView3);
                            case 2:
                                Glide.with(mContext).load(bean.getUrls().get(1)).override(mPicThreePoint.x, mPicThreePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_three).into(viewHolderPicThree.imageView2);
                            case 1:
                                Glide.with(mContext).load(bean.getUrls().get(0)).override(mPicThreePoint.x, mPicThreePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_three).into(viewHolderPicThree.imageView1);
                                break;
                        }
                    }

                }
                break;
            case 13:
                if (holder instanceof ViewHolderRaider) {
                    ViewHolderRaider viewHolderPicOne = (ViewHolderRaider) holder;
                    viewHolderPicOne.info = bean;
                    viewHolderPicOne.titleView.setText(bean.getTitle());
                    // This row layout has no preview text, so it shows the item's time formatted
                    // with a date-and-time pattern instead.
                    viewHolderPicOne.dfTimeView.setTxtContent(UCommUtil.DateFormat(bean.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    viewHolderPicOne.dfCommentView.setTxtContent(""+bean.getCommentCount());
                    viewHolderPicOne.dfWatchView.setTxtContent(""+bean.getReadCount());
                    // Same clear-then-reset order as type 11, sized to the single-picture default.
                    Glide.clear(viewHolderPicOne.imageView);
                    viewHolderPicOne.imageView.setImageResource(R.drawable.default_info_pic_one);
                    if(bean.getUrls() != null && bean.getUrls().size() > 0) {
                        Glide.with(mContext)
                                .load(bean.getUrls().get(0))
                                .override(mPicOnePoint.x, mPicOnePoint.y)
                                .centerCrop()
                                .placeholder(R.drawable.default_info_pic_one)
                                .into(viewHolderPicOne.imageView);
                    }
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Type codes come straight from the data, so each bean's getType must be 11, 12 or 13 for
        // onCreateViewHolder to produce a holder.
        return mList.get(position).getType();
    }

    /**
     * Row for type 11: one picture, title, preview text, and comment and read counters.
     */
    class ViewHolderPicOne extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        DFImgAndTxtView dfCommentView;
        DFImgAndTxtView dfWatchView;
        BnNewsInfo info;

        public ViewHolderPicOne(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_info_default);
            titleView = (TextView) itemView.findViewById(R.id.txt_news_title);
            contentView = (TextView) itemView.findViewById(R.id.txt_news_desc);
            dfCommentView = (DFImgAndTxtView) itemView.findViewById(R.id.df_news_comment);
            dfWatchView = (DFImgAndTxtView) itemView.findViewById(R.id.df_news_readcount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes into a Bundle as a Serializable under "news_id", and the Bundle
                    // becomes the intent's extras.
                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_id", info.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Row for type 12: three picture slots plus the same text and counters as the single-picture
     * row.
     */
    class ViewHolderPicThree extends RecyclerView.ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleView;
        TextView contentView;
        DFImgAndTxtView dfCommentView;
        DFImgAndTxtView dfWatchView;
        BnNewsInfo info;

        public ViewHolderPicThree(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.info_pic_1);
            imageView2 = (ImageView) itemView.findViewById(R.id.info_pic_2);
            imageView3 = (ImageView) itemView.findViewById(R.id.info_pic_3);
            titleView = (TextView) itemView.findViewById(R.id.txt_news_title);
            contentView = (TextView) itemView.findViewById(R.id.txt_news_desc);
            dfCommentView = (DFImgAndTxtView) itemView.findViewById(R.id.df_news_comment);
            dfWatchView = (DFImgAndTxtView) itemView.findViewById(R.id.df_news_readcount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_id", info.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    /**
     * Row for type 13: one picture, title, time and counters, with no preview text. Clicks behave
     * as in the other rows.
     */
    class ViewHolderRaider extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        DFImgAndTxtView dfTimeView;
        DFImgAndTxtView dfCommentView;
        DFImgAndTxtView dfWatchView;
        BnNewsInfo info;

        public ViewHolderRaider(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_info_new);
            titleView = (TextView) itemView.findViewById(R.id.txt_raiders_title);
            dfTimeView = (DFImgAndTxtView) itemView.findViewById(R.id.df_raiders_time);
            dfCommentView = (DFImgAndTxtView) itemView.findViewById(R.id.df_raiders_comment);
            dfWatchView = (DFImgAndTxtView) itemView.findViewById(R.id.df_raiders_readcount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_id", info.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }



}
