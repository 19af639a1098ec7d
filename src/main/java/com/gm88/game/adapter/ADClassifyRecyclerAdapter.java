/*
 * Shows classification entries as a RecyclerView of DFImgAndTxtView items, each with a title and
 * an image. setData stores the list without notifying. Clicks go through the nested
 * onClassifyItemClickListener interface with the holder's current adapter position. Images are
 * requested at the size reported for the small default classify drawable, read once in the
 * constructor.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;

import java.util.List;

public class ADClassifyRecyclerAdapter extends RecyclerView.Adapter<ADClassifyRecyclerAdapter.ClassifyViewHolder> {

    private final static String TAG = ADClassifyRecyclerAdapter.class.getName();
    private List<BnClassifyInfo> mList;
    private Activity mContext;
    private onClassifyItemClickListener mListener;
    /**
     * Request size for every item image, taken from the small default classify drawable so loaded
     * images match that size.
     */
    private Point mImagePoint;

    public ADClassifyRecyclerAdapter(Activity context) {
        this.mContext = context;
        mImagePoint = ULocalUtil.getDrawableSize(context, R.drawable.default_classify_game_small);
    }

    public void setData(List<BnClassifyInfo> list) {
        mList = list;
    }

    public void setOnClassifyCLickListener(onClassifyItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item's XML layout params
        // while letting RecyclerView add the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.classify_recycler_item, parent, false);
        return new ClassifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {

        // Expects setData to have been called. getItemCount is 0 otherwise, so no bind happens.
        String name = mList.get(position).getTitle();

        holder.infoView.setTxtContent(name);

        // The image loads straight into the compound view's mImgView, and the title is set through
        // setTxtContent.
        Glide.with(mContext).load(mList.get(position).getImg())
                .override(mImagePoint.x, mImagePoint.y)
                .into(holder.infoView.mImgView);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {
        DFImgAndTxtView infoView;

        public ClassifyViewHolder(final View itemView) {
            super(itemView);

            infoView = (DFImgAndTxtView) itemView.findViewById(R.id.dfgameinfo_classify_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a listener is set, or at NO_POSITION while the
                    // layout is changing.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callback set through setOnClassifyCLickListener. It receives the clicked item view and its
     * adapter position in the list given to setData.
     */
    public interface onClassifyItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
