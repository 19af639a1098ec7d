/*
 * Lists messages in one row layout, with an optional footer slot appended after the last message.
 * The footer reuses the same message layout and holder and is told apart only by getItemViewType,
 * which marks the last position while mIsFooterShow is set. Each row shows title, content and a
 * date; the prompt image is shown when the item's prompt flag is false and is hidden on click just
 * before the listener runs.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnMessageInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADMessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only mark the footer slot; onCreateViewHolder ignores viewType and always
     * builds a message row.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 0;
    private List<BnMessageInfo> mList;
    private Context mContext;
    private boolean mIsFooterShow = false;

    public ADMessageRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    private OnRecyclerItemClickListener mOnClickListener;

    public void setData(List<BnMessageInfo> list) {
        this.mList = list;
    }

    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are dropped; width
        // MATCH_PARENT and height WRAP_CONTENT are set by hand on the next line.
        View view = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {//是不是footview 根据mIsFooterShow设置显示或GONE
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
            return;
        }
        //如果不是FooterView的话就继续下列操作
        BnMessageInfo bnNoticeInfo = mList.get(position);
        // The cast holds because every holder this adapter creates is a MessageViewHolder.
        MessageViewHolder finalCommentHolder = (MessageViewHolder) holder;

        finalCommentHolder.txtTitleView.setText(bnNoticeInfo.getTitle());
        finalCommentHolder.txtPreviewView.setText(bnNoticeInfo.getContent());
        finalCommentHolder.txtTimeView.setText(UCommUtil.DateFormat(bnNoticeInfo.getTime(), "yyyy/MM/dd"));
        // Both branches set visibility, because a recycled holder may still carry the previous
        // row's state.
        if (bnNoticeInfo.getPrompt()) {
            finalCommentHolder.prompt.setVisibility(View.GONE);
        } else
            finalCommentHolder.prompt.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the footer, and only while the flag is set; e.g. 3
        // messages plus footer make position 3 the footer.
        return mIsFooterShow && position == (getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public void addFooterView() {
        mIsFooterShow = true;
        // A full refresh is needed because the count changes by one and the last slot changes its
        // type.
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer even with no list; without the footer a null list counts
        // as empty.
        return mIsFooterShow ? (mList == null ? 1 : mList.size() + 1) : (mList == null ? 0 : mList.size());
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitleView, txtTimeView, txtPreviewView, txtCheckDetailView;

        ImageView prompt;

        public MessageViewHolder(View itemView) {
            super(itemView);
            txtTitleView = (TextView) itemView.findViewById(R.id.txt_notice_title);
            txtTimeView = (TextView) itemView.findViewById(R.id.txt_notice_time);
            txtPreviewView = (TextView) itemView.findViewById(R.id.txt_notice_preview);
            txtCheckDetailView = (TextView) itemView.findViewById(R.id.txt_notice_detail_check);
            prompt = (ImageView) itemView.findViewById(R.id.message_prompt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The image is hidden at once on click; the next bind shows it again
                        // unless the item's prompt flag has become true.
                        prompt.setVisibility(View.GONE);
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
