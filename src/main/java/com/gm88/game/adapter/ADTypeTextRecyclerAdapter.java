/*
 * Shows classification entries as centered text chips whose background marks whether each entry is
 * selected. Selection state lives in each BnClassifyInfo rather than in the adapter, and
 * onBindViewHolder reads that flag on every bind. A changed flag therefore only shows after the
 * row is rebound. Taps report the adapter position through the item click listener, and getItem
 * maps it back to the entry.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ADTypeTextRecyclerAdapter extends RecyclerView.Adapter<ADTypeTextRecyclerAdapter.TextViewHolder> {
    private List<BnClassifyInfo> mList;
    private Context mContext;
    private OnRecyclerItemClickListener mClickListener;

    public ADTypeTextRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.mClickListener = listener;
    }

    /**
     * Only an ArrayList is accepted, though it is stored as a List. No refresh is triggered here.
     */
    public void setData(ArrayList<BnClassifyInfo> list){
        this.mList = list;
    }

    @Override
    public ADTypeTextRecyclerAdapter.TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView = new TextView(mContext);
        // Sets the unselected look at creation. onBindViewHolder sets the background again for
        // every row.
        textView.setBackgroundResource(R.drawable.index_type_btn_gray);
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_light));
        textView.setGravity(Gravity.CENTER);
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextViewHolder textViewHolder, int i) {
        BnClassifyInfo info = mList.get(i);
        // Both branches set background and colour, so a recycled chip cannot keep the previous
        // row's selected look. Both use txt_color, replacing the lighter colour set at creation.
        if(info.isSelected()){
            textViewHolder.txtView.setBackgroundResource(R.drawable.index_type_btn_select);
            textViewHolder.txtView.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color));
        }else{
            textViewHolder.txtView.setBackgroundResource(R.drawable.index_type_btn_gray);
            textViewHolder.txtView.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color));
        }
        textViewHolder.txtView.setText(info.getTitle());
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    /**
     * Throws if setData was never called or pos is out of range.
     */
    public BnClassifyInfo getItem(int pos){
        return mList.get(pos);
    }

    class TextViewHolder extends RecyclerView.ViewHolder{
        TextView txtView;
        public TextViewHolder(final View itemView) {
            super(itemView);
            txtView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }
}
