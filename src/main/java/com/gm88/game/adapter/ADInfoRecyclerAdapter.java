/*
 * Binds news items to one of three row layouts chosen by each item's own type value, plus an
 * optional footer slot after the last item. getItemViewType and getItemCount both add that slot
 * while mIsFooterShow is set, so addFooterView and removeFooterView flip the flag and refresh the
 * whole list. Image sizes for one-picture and three-picture rows are measured once, in the
 * constructor, from the default drawables and passed to Glide as override sizes. Each bind first
 * clears any pending Glide request and resets the default image, so a recycled row does not keep
 * the previous item's picture while the new one loads.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 资讯列表的适配器
 */
public class ADInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item types come from BnNewsInfo.getType and must match these values; TYPE_FOOTER is only
     * ever reported for the extra last slot.
     */
    public static final int TYPE_PIC_ONE = 0;//一张图
    public static final int TYPE_PIC_THREE = 1;//三张图
    public static final int TYPE_RAIDER = 2;//攻略
    public static final int TYPE_FOOTER = 10;

    private static final String TAG = ADInfoRecyclerAdapter.class.getName();
    private List<BnNewsInfo> mList;
    private OnRecyclerItemClickListener mOnClickListener;
    private boolean mIsFooterShow = false;
    /**
     * Pixel size of the default drawable, used as Glide's override size so loaded pictures fill
     * the same box as the placeholder.
     */
    private Point mPicOnePoint;
    private Point mPicThreePoint;

    private Activity mContext;

    public ADInfoRecyclerAdapter(Activity mContext) {
        this.mContext = mContext;
        // Measured once here and reused for every bind, rather than on each row.
        mPicOnePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_info_pic_one);
        mPicThreePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_info_pic_three);
    }

    /**
     * 设置Data数据
     */
    public void setData(List<BnNewsInfo> list) {
        // Keeps the caller's list reference and does not notify; the caller refreshes the adapter.
        this.mList = list;
    }

    /**
     * 添加Data数据
     */
    public void addData(List<BnNewsInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Appends into whatever list setData stored, or into a new list if none was set.
        mList.addAll(list);
    }

    /**
     * 获取Item
     */
    public BnNewsInfo getItem(int position) {
        // The position indexes mList directly, so the footer slot, whose index equals
        // mList.size(), has no item here.
        return mList.get(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据viewType来决定返回什么样类型的ViewHolder
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_PIC_ONE) {
            // The parent is passed so the layout's root params are resolved against the
            // RecyclerView; false leaves attaching to the RecyclerView.
            return new ViewHolderPicOne(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_pic_one, parent, false));
        } else if (viewType == TYPE_PIC_THREE) {
            return new ViewHolderPicThree(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_pic_multi, parent, false));
        } else if (viewType == TYPE_RAIDER) {
            return new ViewHolderRaider(LayoutInflater.from(mContext).inflate(R.layout.info_recycler_item_raiders, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
        }
        return viewHolder;
    }

    public void addFooterView() {
        mIsFooterShow = true;
        // A full refresh is needed because getItemCount grows or shrinks by one and the last slot
        // changes its type.
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    /**
     * 图片只有一张的视图持有者
     */
    class ViewHolderPicOne extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView titleView;

        TextView contentView;

        DFImgAndTxtView dfCommentView;

        DFImgAndTxtView dfWatchView;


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
                    // The position is read when the click happens, so it follows later inserts and
                    // removals; NO_POSITION is ignored.
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 图片有三张的视图持有者
     */
    class ViewHolderPicThree extends RecyclerView.ViewHolder {

        ImageView imageView1;

        ImageView imageView2;

        ImageView imageView3;

        TextView titleView;

        TextView contentView;

        DFImgAndTxtView dfCommentView;

        DFImgAndTxtView dfWatchView;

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
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Holder for guide rows: title, formatted time, comment and read counts and one image, with no
     * preview text.
     */
    class ViewHolderRaider extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView titleView;

        DFImgAndTxtView dfTimeView;

        DFImgAndTxtView dfCommentView;

        DFImgAndTxtView dfWatchView;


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
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 设置ItemClick事件
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type decides both the footer check and which holder cast is used below.
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            // The footer bind only toggles visibility and returns before mList is read, since the
            // footer index equals mList.size().
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
            return;
        }
        BnNewsInfo bean = mList.get(position);
        switch (type) {
            case TYPE_PIC_ONE:
                // The instanceof check leaves the row unbound when the holder does not match the
                // item's type.
                if (holder instanceof ViewHolderPicOne) {
                    ViewHolderPicOne holderPicOne = (ViewHolderPicOne) holder;
                    holderPicOne.titleView.setText(bean.getTitle());
                    holderPicOne.contentView.setText(bean.getPreviewContent());
                    // Counts are turned into text by concatenating them with an empty string.
                    holderPicOne.dfCommentView.setTxtContent(bean.getCommentCount() + "");
                    holderPicOne.dfWatchView.setTxtContent(bean.getReadCount() + "");
                    // Clearing cancels any earlier Glide load into this recycled view, so it
                    // cannot overwrite the new row; the default image then stays when the item has
                    // no URL.
                    Glide.clear(holderPicOne.imageView);
                    holderPicOne.imageView.setImageResource(R.drawable.default_info_pic_one);
                    if (bean.getUrls() != null && bean.getUrls().size() > 0) {
                        // Only the first URL is used; override plus centerCrop scale it to the
                        // default drawable's size.
                        Glide.with(mContext).load(bean.getUrls().get(0)).override(mPicOnePoint.x, mPicOnePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_one).into(holderPicOne.imageView);
                    }
                }
                break;
            case TYPE_PIC_THREE:
                if (holder instanceof ViewHolderPicThree) {
                    ViewHolderPicThree viewHolderPicThree = (ViewHolderPicThree) holder;
                    viewHolderPicThree.titleView.setText(bean.getTitle());
                    viewHolderPicThree.contentView.setText(bean.getPreviewContent());
                    viewHolderPicThree.dfCommentView.setTxtContent(bean.getCommentCount() + "");
                    viewHolderPicThree.dfWatchView.setTxtContent(bean.getReadCount() + "");
                    // All three slots are reset first, because the fall-through switch below fills
                    // fewer than three when the item has fewer URLs.
                    Glide.clear(viewHolderPicThree.imageView1);
                    viewHolderPicThree.imageView1.setImageResource(R.drawable.default_info_pic_three);
                    Glide.clear(viewHolderPicThree.imageView2);
                    viewHolderPicThree.imageView2.setImageResource(R.drawable.default_info_pic_three);
                    Glide.clear(viewHolderPicThree.imageView3);
                    viewHolderPicThree.imageView3.setImageResource(R.drawable.default_info_pic_three);
                    if (bean.getUrls() != null) {
                        // The cases fall through. Three or more URLs fill slots 3, 2 and 1 from the
                        // first three; two fill slots 2 and 1; one fills slot 1. An empty list
                        // loads nothing.
                        switch (Math.min(bean.getUrls().size(), 3)) {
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
            case TYPE_RAIDER:
                if (holder instanceof ViewHolderRaider) {
                    ViewHolderRaider viewHolderRaider = (ViewHolderRaider) holder;
                    viewHolderRaider.titleView.setText(bean.getTitle());
                    // The time is formatted with a fixed pattern through UCommUtil.DateFormat
                    // before display.
                    viewHolderRaider.dfTimeView.setTxtContent(UCommUtil.DateFormat(bean.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    viewHolderRaider.dfCommentView.setTxtContent(bean.getCommentCount() + "");
                    viewHolderRaider.dfWatchView.setTxtContent(bean.getReadCount() + "");
                    Glide.clear(viewHolderRaider.imageView);
                    viewHolderRaider.imageView.setImageResource(R.drawable.default_info_pic_one);
                    if (bean.getUrls() != null && bean.getUrls().size() > 0) {
                        // Guide rows reuse the one-picture size and placeholder for their single
                        // image.
                        Glide.with(mContext).load(bean.getUrls().get(0)).override(mPicOnePoint.x, mPicOnePoint.y).centerCrop().placeholder(R.drawable.default_info_pic_one).into(viewHolderRaider.imageView);
                    }
                }
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // With the footer shown, the last position reports TYPE_FOOTER and every earlier one
        // reports its item's type. For example, 5 items plus footer gives getItemCount 6, so
        // positions 0 to 4 use getType and position 5 is the footer.
        return mIsFooterShow ? (position == getItemCount() - 1 ? TYPE_FOOTER : mList.get(position).getType()) : mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, even when no list has been set; without the footer, a
        // null list counts as empty.
        return mIsFooterShow ? (mList == null ? 1 : mList.size() + 1) : (mList == null ? 0 : mList.size());
    }
}
