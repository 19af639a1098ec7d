/*
 * Shows an array as a row of single-line text chips built in code, cycling through three
 * background drawables by position. Clicks go to an OnRecyclerItemClickListener with the adapter
 * position, and getItem lets the listener turn that position back into the chip's string.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;

public class ADIndexGameclassifyTypeRecyclerAdapter extends RecyclerView.Adapter<ADIndexGameclassifyTypeRecyclerAdapter.ViewHolderGameclassify>{
    private final static String TAG = ADIndexGameclassifyTypeRecyclerAdapter.class.getName();
    private OnRecyclerItemClickListener mOnClickListener;
    private Activity mContext;
    private Object[] mList;
    /**
     * The three chip backgrounds, picked by position % 3 in onBindViewHolder.
     */
    private int[] mTxtBackgrouds = new int[]{R.drawable.index_type_btn_01,R.drawable.index_type_btn_02,R.drawable.index_type_btn_03};
    private int mMargin;

    public ADIndexGameclassifyTypeRecyclerAdapter(Activity context) {
        mContext = context;
        // The gap after each chip: 10dp converted to pixels once, at construction.
        mMargin = U_DimenUtil.dip2px(mContext, 10);
    }

    /**
     * The elements are typed Object, but getItem and onBindViewHolder cast them to String, so a
     * non-String element throws ClassCastException. This does not notify the adapter.
     */
    public void setData(Object[] list) {
        mList = list;
    }

    public String getItem(int position) {
        return (String) mList[position];
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public ViewHolderGameclassify onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // The dimension resource is already resolved to pixels, so it is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.txt_size_common));
        view.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color));
        view.setMaxLines(1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, which spaces each chip from the next one.
        lp.setMargins(0, 0, mMargin, 0);
        view.setLayoutParams(lp);

        return new ViewHolderGameclassify(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderGameclassify holder, int position) {
        // Example: positions 0, 1, 2 and 3 get backgrounds 01, 02, 03 and then 01 again.
        holder.txtView.setBackgroundResource(mTxtBackgrouds[position % 3]);
        holder.txtView.setText((String) mList[position]);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.length;
    }

    class ViewHolderGameclassify extends RecyclerView.ViewHolder {
        TextView txtView;

        public ViewHolderGameclassify(View itemView) {
            super(itemView);

            txtView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores the click when no listener is set or when the holder has no adapter
                    // position, as happens during a pending layout or a removal.
                    if(mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
