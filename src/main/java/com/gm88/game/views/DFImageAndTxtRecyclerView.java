/*
 * Shows a horizontally scrolling list of DFImgAndTxtView items. Each item has an image from mList
 * and a caption from mNames at the same position. By default the items are 284×160 dp images with
 * a 10 dp gap, converted to pixels with U_DimenUtil. The item count comes only from mList, and
 * binding reads mNames at every position. Captions must therefore be set for at least as many
 * positions as there are images.
 */
package com.gm88.game.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class DFImageAndTxtRecyclerView extends RecyclerView {

    private static final String TAG = DFImageAndTxtRecyclerView.class.getName();
    private List<Object> mList;
    private List<String> mNames;
    private ImagesRecyclerAdapter mAdapter;

    private Context mContext;
    private int mPicWidth, mPicHeight;

    public DFImageAndTxtRecyclerView(Context context) {
        super(context);
        initView(context, null);
    }

    public DFImageAndTxtRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DFImageAndTxtRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        mContext = context;
        mAdapter = new ImagesRecyclerAdapter();
        setAdapter(mAdapter);

        // Each setter builds state from mContext, so mContext must be assigned before these calls.
        setOrientation(LinearLayoutManager.HORIZONTAL);
        setInterval(10);
        setImageParams(284, 160);
    }

    private void setImageParams(int width, int height) {
        mPicWidth = U_DimenUtil.dip2px(mContext, width);
        mPicHeight = U_DimenUtil.dip2px(mContext, height);
    }

    /**
     * The caller's list is kept by reference, not copied.
     */
    public void setImages(List<Object> list) {
        mList = list;
        mAdapter.notifyDataSetChanged();
    }

    public void setImages(int[] resAttrs) {

        if (resAttrs != null && resAttrs.length > 0) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            // If mList came from setImages(List), this clears and refills that caller's list.
            mList.clear();
            for (int i = 0; i < resAttrs.length; i++) {
                mList.add(resAttrs[i]);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            GMLog.w(TAG, "setImages int[]   resAttrs is null or empty !!!");
        }
    }

    public void setTexts(List<String> list) {
        mNames = list;
        mAdapter.notifyDataSetChanged();
    }

    public void setTexts(String[] texts) {
        if (texts != null && texts.length > 0) {

            if (mNames == null) {
                mNames = new ArrayList<>();
            }
            mNames.clear();
            for (int i = 0; i < texts.length; i++) {
                mNames.add(texts[i]);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            GMLog.w(TAG, "setTexts intt[]  texts is null or empty !!!");
        }
    }

    /**
     * Replaces the layout manager on every call.
     */
    public void setOrientation(int orientation) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(orientation);
        setLayoutManager(manager);
    }

    /**
     * Each call adds another decoration, and RecyclerView sums their offsets. Calling
     * setInterval(10) and then setInterval(5) gives a 15 dp gap.
     */
    public void setInterval(int interval) {

        final int pxDis = U_DimenUtil.dip2px(mContext, interval);
        addItemDecoration(new ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {

                // Every item except the last gets a right-side gap. With 3 items, positions 0 and
                // 1 get the gap and position 2 gets 0.
                if (parent.getChildLayoutPosition(view) < getAdapter().getItemCount() - 1) {
                    outRect.right = pxDis;
                } else {
                    outRect.right = 0;
                }
            }
        });
    }


    class ImagesRecyclerAdapter extends Adapter<ImagesRecyclerAdapter.ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DFImgAndTxtView view = new DFImgAndTxtView(mContext);
            // LinearLayout params because DFImgAndTxtView is a LinearLayout. Every image gets the
            // fixed mPicWidth × mPicHeight size.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicWidth, mPicHeight);
            view.setImageLayouParams(lp);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {

            Object obj = mList.get(position);
            // Only Integer entries are treated as drawable ids. Other entries set no image here.
            if (obj instanceof Integer) {
                int resId = (int) obj;
                holder.infoView.setImagePic(resId);
            }
            holder.infoView.setTxtContent(mNames.get(position));
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        class ImageViewHolder extends ViewHolder {

            DFImgAndTxtView infoView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                infoView = (DFImgAndTxtView) itemView;
            }
        }
    }
}
