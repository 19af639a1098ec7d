/*
 * Shows saved search history as one list: a title row first, one row per saved entry, then a
 * clear-history row last. getItemViewType picks the row type from the position alone. The title
 * and clear rows are TextViews built in code, while entry rows are inflated from a layout holding
 * the text and a remove icon. Three listeners receive taps with the adapter position, which counts
 * the title row, so an entry's list index is that position minus one. getData returns the same
 * list reference that setData stored.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.database.DBUtil;

import java.util.List;

public class ADSearchHistoryRecyclerAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int TYPE_HEAD = 1;
    private final static int TYPE_CONTENT = 2;
    private final static int TYPE_BOOTOM = 3;
    /**
     * Saved entries from the database utility; each row reads its text through getSearchTxt.
     */
    private List<DBUtil.BnSearch> mList;
    private Context mContext;
    /**
     * Clear receives taps on the bottom row, remove receives taps on an entry's remove icon, and
     * click-search receives taps on an entry's text. Any of them may be null, and that tap is then
     * dropped.
     */
    private OnRecyclerItemClickListener mClearListener,mRemoveListener,mClickSearchListener;

    public ADSearchHistoryRecyclerAdatper(Context context) {
        this.mContext = context;
    }

    public void setData(List<DBUtil.BnSearch> list){
        this.mList = list;
    }

    public List<DBUtil.BnSearch> getData(){
        return mList;
    }

    public void setOnClearLinstener(OnRecyclerItemClickListener listener){
        this.mClearListener  = listener;
    }

    public void setOnClickSearchListener(OnRecyclerItemClickListener listener){
        this.mClickSearchListener = listener;
    }
    public void setOnRemoveListener(OnRecyclerItemClickListener listener){
        this.mRemoveListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Stays null only when type matches none of the three codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        // 10 dp pads the title row above and below; the bottom row uses 14 dp.
        int padding = U_DimenUtil.dip2px(mContext,10);
        int bottomPadding = U_DimenUtil.dip2px(mContext,14);
        View view ;
        switch (type){
            case TYPE_HEAD:
                view = new TextView(mContext);
                ((TextView)view).setText(R.string.search_history);
                ((TextView)view).setTextColor(ContextCompat.getColor(mContext,R.color.color_black));
                ((TextView)view).setGravity(Gravity.CENTER);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row spans the
                // list's full width.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
                view.setPadding(0,padding,0,padding);
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.txt_size_common));
                viewHolder = new HeadViewHolder(view);
                break;
            case TYPE_CONTENT:
                // Inflated with no parent, so the layout root's own params are dropped; the next
                // line sets them explicitly.
                view = LayoutInflater.from(mContext).inflate(R.layout.game_search_history_item,null);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
                viewHolder = new HintViewHolder(view);
                break;
            case TYPE_BOOTOM:
                view =  new TextView(mContext);
                ((TextView)view).setText(R.string.clear_search_history);
                ((TextView)view).setTextColor(ContextCompat.getColor(mContext,R.color.clear_history));
                ((TextView)view).setGravity(Gravity.CENTER);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
                view.setPadding(0,bottomPadding,0,bottomPadding);
                viewHolder = new BottomViewHolder(view);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only entry rows carry data. The title and clear rows keep the fixed text they were given
        // when created.
        int type = getItemViewType(position);
        switch (type){
            case TYPE_CONTENT:
                HintViewHolder holder = (HintViewHolder) viewHolder;
                // Shifted by one for the title row, so position 1 shows mList index 0.
                holder.txtView.setText(mList.get(position-1).getSearchTxt());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the title and clear rows. A null list gives 0 rows, but an empty
        // non-null list still gives 2, showing title and clear with nothing between them.
        return mList == null?0:mList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries the count is 5: position 0 is the head, 4 is the bottom, and 1 to 3
        // are content.
        return position == 0?TYPE_HEAD:
                position == getItemCount()-1?TYPE_BOOTOM:TYPE_CONTENT;
    }
    protected class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView txtView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            txtView = (TextView)itemView;
        }
    }

    protected class HintViewHolder extends RecyclerView.ViewHolder{
        TextView txtView;
        ImageView removeView;
        public HintViewHolder(View itemView) {
            super(itemView);
            txtView = (TextView) itemView.findViewById(R.id.txt_search_hint);
            removeView = (ImageView) itemView.findViewById(R.id.img_remove);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on includes the title row, so the listener has to
                    // subtract one to index mList.
                    if(mRemoveListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mRemoveListener.onItemClick(removeView,getAdapterPosition());
                    }
                }
            });
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickSearchListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mClickSearchListener.onItemClick(txtView,getAdapterPosition());
                    }
                }
            });
        }
    }

    protected class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clear row's position is always getItemCount() - 1 at click time.
                    if(mClearListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mClearListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }
}
