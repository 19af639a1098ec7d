/*
 * Shows a row of image-and-text cells, each a vertical DFImgAndTxtView, pairing mList and mNames
 * by position. An image entry may be an Integer resource id, shown directly, or a String loaded by
 * Glide, scaled to the size measured from a default drawable when one was set; any other value
 * clears the image. The count stays zero unless both lists are set and have the same length, so
 * setImages and setNames must agree before any cell appears.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADRecyclerImageAndTxtAdapter extends RecyclerView.Adapter<ADRecyclerImageAndTxtAdapter.ImageViewHolder> {

    private static final String TAG = ADRecyclerImageAndTxtAdapter.class.getName();
    /**
     * Holds Integer resource ids, Strings to load, or other values that show no image.
     */
    private List<Object> mList;
    private List<String> mNames;
    /**
     * Zero means names are shown in full; any other value is passed to UCommUtil.getStringLimit.
     */
    private int mTxtLimit;
    private OnRecyclerItemClickListener mOnClickListener;
    private Context mContext;
    private Point mImgPoint;

    public ADRecyclerImageAndTxtAdapter(Context mContext) {
        this.mContext = mContext;
    }




    /**
     * 设置图片
     */

    public void setImages(List<Object> list) {
        this.mList = list;
    }

    /**
     * 设置默认图片
     * @param pic
     */
    public void setDeafultPic(Context context, int pic){
        // A zero id leaves any size measured earlier in place.
        if(pic!=0){
            mImgPoint = ULocalUtil.getDrawableSize(context, pic);
        }
    }

    /**
     * 设置名字
     */

    public void setNames(List<String> names) {
        this.mNames = names;
    }

    /**
     * 设置名字长度
     */
    public void setTxtLimit(int txtLimit){
        this.mTxtLimit = txtLimit;
    }
    /**
     * 设置监听事件
     */

    public void setOnclickListener(OnRecyclerItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DFImgAndTxtView dfImgAndTxtView = new DFImgAndTxtView(mContext);
        dfImgAndTxtView.setOrientation(LinearLayout.VERTICAL);
        // The gap between image and text is passed to the view as the raw value 6.
        dfImgAndTxtView.setIntervalSize(6);
        ImageViewHolder viewHolder = new ImageViewHolder(dfImgAndTxtView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Object obj = mList.get(position);
        if (obj instanceof Integer) {
            // Cancels any Glide load still pending for this recycled view, so it cannot replace
            // the resource image set next.
            Glide.clear(holder.infoView.mImgView);
            int resId = (int) obj;
            holder.infoView.setImagePic(Integer.valueOf(resId));
        } else if (obj instanceof String) {
            if(mImgPoint!=null){
                // Override makes Glide load at the default drawable's measured size instead of the
                // view's size.
                Glide.with(mContext).load(mList.get(position)).override(mImgPoint.x,mImgPoint.y).into(holder.infoView.mImgView);
            }else{
                Glide.with(mContext).load(obj).into(holder.infoView.mImgView);
            }
        } else {
            Glide.clear(holder.infoView.mImgView);
            // Clearing the drawable keeps a recycled cell from showing the previous item's
            // picture.
            holder.infoView.mImgView.setImageDrawable(null);
        }
        if(mTxtLimit==0){
            holder.infoView.setTxtContent(mNames.get(position));
        }else{
            holder.infoView.setTxtContent(UCommUtil.getStringLimit(mNames.get(position),mTxtLimit));
        }
    }

    @Override
    public int getItemCount() {
        // Both lists must be present and the same length; e.g. 4 images and 3 names give 0 cells,
        // not 3.
        if (mList != null && mNames != null && mList.size() == mNames.size()) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        DFImgAndTxtView infoView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            infoView = (DFImgAndTxtView) itemView;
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
}
