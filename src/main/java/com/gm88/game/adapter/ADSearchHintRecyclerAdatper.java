/*
 * Shows a list of search hint strings as centered, padded text tiles built in code. Each tile gets
 * one of four backgrounds, chosen in rotation by position. The caller passes the list through
 * setData and registers an item click listener. The view holder forwards each tap with the row's
 * adapter position, which getItem maps back to the text. setData stores the reference without
 * calling any notify method, so refreshing the list is up to the caller.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

/**
 * 搜索提示词
 */
public class ADSearchHintRecyclerAdatper extends RecyclerView.Adapter<ADSearchHintRecyclerAdatper.HintViewHolder>{
    private List<String> mList;
    private Context mContext;
    private OnRecyclerItemClickListener mClickListener;
    /**
     * Four drawable ids cycled by position in onBindViewHolder. The modulus there is written as 4,
     * so it must stay equal to this array's length.
     */
    private int[] mBackgrounds;

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.mClickListener = listener;
    }

    public ADSearchHintRecyclerAdatper(Context context) {
        this.mContext = context;
        mBackgrounds = new int[]{R.drawable.common_btn_pink,R.drawable.common_btn_yellow_light,R.drawable.common_btn_green_light,
                R.drawable.common_btn_blue_light
        };
    }

    public void setData(List<String> list){
        this.mList = list;
    }

    /**
     * Throws if setData was never called or pos is out of range. Positions reported by the click
     * listener are in range at the moment of the click.
     */
    public String getItem(int pos){
        return mList.get(pos);
    }

    @Override
    public HintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The tile is a bare TextView with no layout params set, so the RecyclerView's layout
        // manager supplies its default ones.
        TextView textView = new TextView(mContext);
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color));
        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.txt_size_common));
        textView.setGravity(Gravity.CENTER);
        int padding = U_DimenUtil.dip2px(mContext, 10);
        textView.setPadding(padding,padding,padding,padding);
        return new HintViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(HintViewHolder holder, int position) {
        holder.txtView.setText(mList.get(position));
        // Position 5 gives 5 % 4 = 1, the yellow background, so rows repeat pink, yellow, green,
        // blue every four items.
        holder.txtView.setBackgroundResource(mBackgrounds[position%4]);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing before setData is called.
        return mList == null?0:mList.size();
    }

    class HintViewHolder extends RecyclerView.ViewHolder{
        TextView txtView;
        public HintViewHolder(final View itemView) {
            super(itemView);
            txtView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // A click at NO_POSITION (-1), if the row was removed before the click
                        // arrived, is ignored.
                        mClickListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }

}
