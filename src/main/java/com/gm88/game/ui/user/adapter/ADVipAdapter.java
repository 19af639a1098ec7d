/*
 * Lays out VIP entries as cells built in code rather than inflated from a layout. Each cell is a
 * DFImgAndTxtView filled with a drawable from one list and a name from a parallel array. A tap on
 * a cell is forwarded, with its adapter position, to the listener set through
 * setOnItemClickListener.
 */
package com.gm88.game.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.List;

public class ADVipAdapter extends RecyclerView.Adapter<ADVipAdapter.TempViewHolder> {

    private Context mContext ;
    private List<Integer> mPics ;
    private String[] mNames ;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ADVipAdapter(Context context) {
        this.mContext = context ;
    }

    /**
     * Both are kept by reference. The count comes from pics, so names must have at least as many
     * entries; pics holds drawable resource ids handed to setImagePic.
     */
    public void setData(List<Integer> pics , String[] names){
        this.mPics = pics ;
        this.mNames = names ;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder gets a new view configured the same way; nothing here depends on viewType.
        DFImgAndTxtView mView = new DFImgAndTxtView(this.mContext) ;

        // vertical
        mView.setOrientation(1);
        // Resource ids, not pixel or color values, are passed here, so any conversion is left to
        // DFImgAndTxtView.
        mView.setTextSize(R.dimen.txt_size_small);
        mView.setTextColorRes(R.color.info_item_content);
        mView.setIntervalSize(10);

        return new TempViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        holder.dfView.setTxtContent(this.mNames[position]);
        holder.dfView.setImagePic(this.mPics.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies pics.
        return this.mPics == null ? 0 : this.mPics.size() ;
    }

    class TempViewHolder extends RecyclerView.ViewHolder{
        DFImgAndTxtView dfView ;
        public TempViewHolder(final View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a DFImgAndTxtView.
            dfView = (DFImgAndTxtView) itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the whole cell and its adapter position. A click at
                    // NO_POSITION (-1), while the item is being removed, is ignored.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(itemView , getAdapterPosition());
                }
            });
        }
    }
}
