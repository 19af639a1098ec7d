/*
 * Lays out icon-and-label entries as a white, five-column grid section of a vlayout page. The item
 * count is taken from the list once in the constructor. It serves both as the grid's item count
 * and as getItemCount, so later changes to the list's length are not picked up. Each cell is a
 * DFImgAndTxtView built in code rather than inflated, and a click is passed to an optional
 * listener with a shifted position.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gm88.game.R;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class ADIndexTypeAdapter extends DelegateAdapter.Adapter<ADIndexTypeAdapter.TypeViewHolder> {
    private static final String TAG = ADIndexTypeAdapter.class.getName();

    /**
     * Snapshot of data.size() taken at construction, so the list passed in must be non-null.
     */
    private int count = 0;
    private Context mContext;
    private List<IndexTypeBean> list;

    private GridLayoutHelper gridLayoutHelper;

    private onTypeItemClickListener mListener;

    public ADIndexTypeAdapter(Context context, List<IndexTypeBean> data) {
        mContext = context;
        list = data;
        count = data.size();
    }

    public void setOnTypeItemClickListener(onTypeItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is the same code-built view, stacked vertically with the image above the
        // text.
        DFImgAndTxtView view = new DFImgAndTxtView(mContext);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setTextSize(R.dimen.txt_size_small);
        view.setTextColorRes(R.color.info_item_content);
        view.setIntervalSize(6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setImageLayouParams(params);
        return new TypeViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Five columns. The second argument gives the helper the same item count as getItemCount,
        // so both agree on how many cells exist.
        gridLayoutHelper = new GridLayoutHelper(5, count);
        gridLayoutHelper.setBgColor(ContextCompat.getColor(mContext, R.color.color_white));
        int padding = U_DimenUtil.dip2px(mContext, 10);
        gridLayoutHelper.setPadding(padding, padding, padding, padding);
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the constant type 8, so all holders are interchangeable.
        return 8;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        // When the list is empty the cell is left as created, with no image or text set.
        if (list != null && list.size() > 0) {
            IndexTypeBean indexTypeBean = list.get(position);
            holder.dfItemView.setImagePic(indexTypeBean.getImageId());
            holder.dfItemView.setTxtContent(indexTypeBean.getTypeName());
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }


    /**
     * Data for one cell: a label, an image id passed to setImagePic, and a free tag that this
     * adapter stores but does not read.
     */
    public static class IndexTypeBean {
        String typeName;
        int imageId;
        Object tag;

        public IndexTypeBean() {

        }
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

    class TypeViewHolder extends RecyclerView.ViewHolder {
        DFImgAndTxtView dfItemView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            dfItemView = (DFImgAndTxtView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is skipped, so a click during a pending layout change is not
                    // reported. The position passed on is one less than getAdapterPosition: an
                    // adapter position of 3 is reported as 2.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(itemView, (TypeViewHolder.this.getAdapterPosition() - 1));
                    }
                }
            });
        }
    }

    /**
     * Callback set through setOnTypeItemClickListener. While none is set, clicks are ignored.
     */
    public interface onTypeItemClickListener {
        void onItemClick(View view, int position);
    }
}
