/*
 * Lists game comments with an optional trailing footer row for paging. setData replaces the list
 * and addData appends to it, and neither notifies. addFooterView and removeFooterView do notify,
 * so appended comments show up when the footer changes. getItemCount adds one slot while
 * mIsFooterShow is set, and getItemViewType marks that last slot as the footer. onCreateViewHolder
 * and onBindViewHolder branch on that type. Each comment row shows name, text, like count,
 * formatted time and avatar, with the like icon and count colour chosen by the liked flag.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnCommentInfo;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

public class ADCommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BnCommentInfo> mList;
    //设置两种视图标记
    //数据
    public final static int TYPE_NORMAL = 0;
    //脚部
    public final static int TYPE_FOOTER = 1;

    /**
     * Read by getItemCount and getItemViewType, so toggling it changes both the row count and
     * which position is the footer.
     */
    private boolean mIsFooterShow = false;
    /**
     * Size reported for the default avatar drawable. It is used as the avatar request size so
     * loaded avatars match the placeholder.
     */
    private Point point;

    public ADCommentRecyclerAdapter(Context context) {
        mContext = context;
        point = ULocalUtil.getDrawableSize(mContext,R.drawable.default_comment_user_avator);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NORMAL) {
            // Inflated with a null parent, so the row's XML root layout params are not applied.
            // The footer below inflates against parent with attachToRoot false.
            holder = new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gameinfo_comment_item, null));
        } else if (viewType == TYPE_FOOTER) {
            holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
        }
        return holder;
    }

    /**
     * Stores the reference directly. A later addData appends into this same list object.
     */
    public void setData(List<BnCommentInfo> list) {
        mList = list;
    }

    /**
     * Appends without notifying RecyclerView. The new rows become visible on the next notify, such
     * as the one in addFooterView or removeFooterView.
     */
    public void addData(List<BnCommentInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // A null or empty page leaves the list as it is, apart from the lazy creation above.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    /**
     * Rebinds every row with one footer row added after the comments.
     */
    public void addFooterView() {
        mIsFooterShow = true;
        notifyDataSetChanged();
    }

    /**
     * Drops the trailing slot from the count and rebinds every row.
     */
    public void removeFooterView() {
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer check must precede the list lookup, because the footer position is one past
        // the last comment.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else {
            // The instanceof guard skips binding if a non-comment holder arrives at a normal
            // position.
            CommentViewHolder commentHolder = null;
            if (holder instanceof CommentViewHolder) {
                commentHolder = (CommentViewHolder) holder;
            }

            if (commentHolder != null) {
                BnCommentInfo bean = mList.get(position);
                commentHolder.name.setText(bean.getName());
                commentHolder.comment.setText(bean.getComment());
                commentHolder.rate.setText(bean.getRate());
                String time = bean.getTime();
                // The raw time string and the full date-time pattern go to UCommUtil.DateFormat.
                commentHolder.time.setText(UCommUtil.DateFormat(time, "yyyy-MM-dd HH:mm:ss"));

                Glide.with(mContext).load(bean.getAvatar())
                        .placeholder(R.drawable.default_comment_user_avator)
                        .override(point.x, point.y)
                        .into(commentHolder.avatar);

                // Both branches set the icon and the count colour, so a recycled row never keeps
                // the other state's look.
                if (bean.getLiked()) {
                    commentHolder.liked.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up_true_check));
                    commentHolder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.txt_info_tab_select));
                } else {
                    commentHolder.liked.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up));
                    commentHolder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_light));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 comments and the footer on gives 11. No list with the footer off gives
        // 0.
        return (mList == null ? 0 : mList.size()) + (mIsFooterShow ? 1 : 0);
    }

    /**
     * 描述：根据位置判断返回的条目类型，再配套创建（create）方法：
     * 根据条目的位置来判断视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one extra slot while the footer is shown, so the footer follows the
        // data rows. For example, 10 comments with the footer on give comment rows 0 to 9
        // and the footer at position 10.
        return mIsFooterShow && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name, comment, rate, time;
        ImageView liked;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.img_gameinfo_comment_avator);
            name = (TextView) itemView.findViewById(R.id.txt_comment_username);
            comment = (TextView) itemView.findViewById(R.id.txt_game_comment_content);
            rate = (TextView) itemView.findViewById(R.id.txt_game_comment_up_count);
            time = (TextView) itemView.findViewById(R.id.txt_game_comment_time);
            liked = (ImageView) itemView.findViewById(R.id.img_comment_up);
        }
    }
}
