/*
 * Renders IndexTypeBean entries as padded cells built in code, with the icon above the label.
 * Clicks are reported through the adapter's own onTypeItemClickListener with the adapter position.
 * Each bean carries a label, a drawable resource id and an optional tag, which the caller can
 * reach back through getItem.
 */
package com.gm88.game.ui.main.view.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class ADIndexTypeRecyclerAdapter extends RecyclerView.Adapter<ADIndexTypeRecyclerAdapter.GmViewHolder>{
    private Context mContext;
    private List<IndexTypeBean> mList;

    /**
     * Optional; when none is set, clicks are ignored.
     */
    private onTypeItemClickListener mListener;
    public void setOnTypeItemClickListener(onTypeItemClickListener listener){
        mListener = listener;
    }

    public interface onTypeItemClickListener{
        void  onItemClick(View view, int position);
    }
    /**
     * With this constructor the list stays null, and the adapter shows nothing until setData is
     * called.
     */
    public ADIndexTypeRecyclerAdapter(Context context){
        mContext = context;
    }

    public ADIndexTypeRecyclerAdapter(Context context, List<IndexTypeBean> list){
        mContext = context;

        mList = list;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call
     * notifyDataSetChanged.
     */
    public void setData(List<IndexTypeBean> list){
        mList = list;
    }

    @Override
    public GmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        DFImgAndTxtView view = new DFImgAndTxtView(mContext);
        //纵向排列
        view.setOrientation(1);
        view.setTextSize(R.dimen.txt_size_smaller);
        view.setTextColorRes(R.color.info_item_content);
        view.setIntervalSize(6);
        // The same 10dp padding, converted to pixels, on every side of each cell.
        int padding = U_DimenUtil.dip2px(mContext, 10);
        view.setPadding(padding, padding, padding, padding);
        return new GmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GmViewHolder holder, int position) {

        IndexTypeBean bean = mList.get(position);
        // A bean built with the no-argument constructor has imageId 0 and a null typeName unless
        // its setters are called.
        holder.dfItemView.setImagePic(bean.getImageId());
        holder.dfItemView.setTxtContent(bean.getTypeName());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returned as Object, so callers cast it to IndexTypeBean. Returns null before any data is
     * set; a position outside the list still throws.
     */
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    class GmViewHolder extends RecyclerView.ViewHolder{
        DFImgAndTxtView dfItemView;

        public GmViewHolder(View itemView) {
            super(itemView);

            dfItemView = (DFImgAndTxtView) itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips the click when no listener is set or when the holder has no adapter
                    // position.
                    if(mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onItemClick(itemView, getAdapterPosition());
                }
            });

        }
    }

    public static class IndexTypeBean{
        String typeName;
        int imageId;
        /**
         * Extra data for the caller; nothing in this adapter reads it.
         */
        Object tag;

        public IndexTypeBean(){}

        public IndexTypeBean(String typeName, int imageId) {
            this.typeName = typeName;
            this.imageId = imageId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }


}
