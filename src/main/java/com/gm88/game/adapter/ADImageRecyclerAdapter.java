/*
 * Shows a list of image URLs, one plain ImageView per row, loading each through Glide with a
 * resource id as placeholder. When a reference size is known, from setDefaultPic (measured from a
 * drawable) or setImagePoint, each image is fetched as a full-size Bitmap and scaled in code to
 * that size; otherwise Glide loads straight into the view. A second, optional size from
 * setDefaultPicTwo is used when its long side points the same way as the loaded image's long side.
 * Clicks are forwarded with the holder's adapter position at the time of the click.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：只有图片的RecyclerView的Adapter
 */
public class ADImageRecyclerAdapter extends RecyclerView.Adapter<ADImageRecyclerAdapter.ViewHolderSpecial> {

    private static final String TAG = ADImageRecyclerAdapter.class.getName();
    /**
     * setData keeps the given reference; addData appends to that same list and creates a new one
     * only when none was set.
     */
    private List<String> mList;
    private int mDefaultPic;


    private Activity mContext;

    /**
     * Reference size for scaling; while null, onBindViewHolder skips the Bitmap path. A y of zero
     * or less means scale by width only and keep the image's aspect ratio.
     */
    private Point mImagePoint;//图片的规格

    private Point mImagePointTwo;//图片的规格 竖大横小
    public ADImageRecyclerAdapter(Activity mContext) {
        this.mContext = mContext;
    }





    /**
     * 设置数据
     */

    public void setData(List<String> list) {
        this.mList = list;
    }

    /**
     * 添加数据
     */

    public void addData(List<String> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // No notify call follows, so the rows on screen change only when the caller refreshes the
        // adapter.
        mList.addAll(list);
    }

    /**
     * 设置ItemClick事件
     */

    private OnRecyclerItemClickListener mOnClickListener;

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    /**
     * 设置默认图片
     *
     */
    public void setDefaultPic(int defaultPic){
        this.mDefaultPic = defaultPic;
        //设置完defaultPic之后就应该去计算图片的大小
        mImagePoint = ULocalUtil.getDrawableSize(mContext, this.mDefaultPic);
    }

    /**
     * 设置竖图默认图片
     */
    public void setDefaultPicTwo(int defaultPicTwo){
        // Only the measured size is kept; this drawable is never used as a placeholder.
        mImagePointTwo = ULocalUtil.getDrawableSize(mContext, defaultPicTwo);
    }

    /**
     * Replaces the size measured by setDefaultPic; passing null switches binding back to direct
     * loading into the view.
     */
    public void setImagePoint(Point imagePoint) {
        this.mImagePoint = imagePoint;
    }

    public ViewHolderSpecial onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built in code with no layout params, so the RecyclerView supplies default
        // ones.
        ImageView view = new ImageView(mContext);
        ViewHolderSpecial vh = new ViewHolderSpecial(view);
        return vh;
    }




    @Override
    public void onBindViewHolder(final ViewHolderSpecial holder, int position) {
        if(mImagePoint!=null){
           /*
             * 有了图片的规格之后 就直接加载图片为Bitmap ，然后计算图片应该
             * 要缩放到的比例，然后生成图片
             */
            BitmapImageViewTarget simpleTarget = new BitmapImageViewTarget(holder.imageView) {
                @Override
                public void getSize(SizeReadyCallback cb) {
                    // Asking for SIZE_ORIGINAL makes Glide decode at the source size instead of
                    // waiting for the view to be measured, so the scaling below works from the
                    // real pixels.
                    cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                   //这里设置图片
                    if(ADImageRecyclerAdapter.this.mImagePoint.y>0){
                        // Portrait or square bitmaps take the tall size; wider ones switch to the
                        // wide size on the next branch.
                        Point drawablePoint = ADImageRecyclerAdapter.this.getLongHeightImagePoint();
                        //判断图片的宽度和高度
                        if(resource.getWidth()>resource.getHeight()){//如果图片的高度小于宽度
                            drawablePoint = ADImageRecyclerAdapter.this.getLongWidthImagePoint();//取虚图的大边
                        }
                        Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource,drawablePoint.x,drawablePoint.y);
                        if(bitmap!=null){
                            holder.imageView.setImageBitmap(bitmap);
                        }
                    }else {
                        // Width-only scaling: with a reference width of 300 and a 600x400 bitmap,
                        // dHeight = 300*400/600 = 200.
                        int dHeight = (mImagePoint.x * resource.getHeight()) / resource.getWidth();
                        Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource,mImagePoint.x,dHeight);
                        if(bitmap!=null){
                            holder.imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            };
            // A new target is built on every bind, and the placeholder shows until onResourceReady
            // sets the scaled bitmap.
            Glide.with(mContext)
                    .load(mList.get(position))
                    .asBitmap()
                    .placeholder(mDefaultPic)
                    .into(simpleTarget);
        }else{
            Glide.with(mContext).load(mList.get(position)).placeholder(mDefaultPic).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mList==null? 0:mList.size();
    }

    class ViewHolderSpecial extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolderSpecial(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows later inserts and
                    // removals; NO_POSITION, reported while the item has no adapter position, is
                    // ignored.
                    if(mOnClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mOnClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * 根据图片的大小返回对应的处理图片的长宽
     */
    private Point getLongWidthImagePoint() {
        // Returns the second size only when it is landscape (x > y), otherwise the main size. For
        // example, a second size of 400x200 is chosen for a wide image, but 200x400 is not.
        return mImagePointTwo == null ? mImagePoint : (mImagePointTwo.x > mImagePointTwo.y ? mImagePointTwo : mImagePoint);
    }

    /**
     * 根据图片的大小返回对应的处理图片的长宽
     */
    private Point getLongHeightImagePoint() {
        // Mirror of the method above: the second size wins only when it is portrait (y > x); an
        // unset second size always yields the main size.
        return mImagePointTwo == null ? mImagePoint : (mImagePointTwo.y > mImagePointTwo.x ? mImagePointTwo : mImagePoint);
    }


}
