/*
 * Shows one title row, holding text given at construction, as its own section of a vlayout page
 * with a 10dp top margin.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.gm88.game.R;
import com.jalravex.utils.U_DimenUtil;

public class ADIndexViewGameVerticalTopAdapter extends DelegateAdapter.Adapter<ADIndexViewGameVerticalTopAdapter.IndexViewGameVerticalTop> {

    private Context mContext;


    private int count = 0;
    private String mString;

    public ADIndexViewGameVerticalTopAdapter(Context context, String string) {
        mContext = context;
        mString = string;
        // Fixed at one row. getItemCount returns this value.
        count = 1;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out one item, which matches the count of one. Its margin places
        // 10dp above that row.
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext, 10), 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public IndexViewGameVerticalTop onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewGameVerticalTop(LayoutInflater.from(mContext).inflate(R.layout.index_info_gamelist_top, parent, false));
    }

    @Override
    public void onBindViewHolder(ADIndexViewGameVerticalTopAdapter.IndexViewGameVerticalTop viewHolder, int position) {
        IndexViewGameVerticalTop holder = viewHolder;
        // Each bind sets the same stored text. The position is not used, since there is only one
        // row.
        holder.typename.setText(mString);
    }


    @Override
    public int getItemViewType(int position) {
        // The single title row uses the constant view type 20.
        return 20;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class IndexViewGameVerticalTop extends RecyclerView.ViewHolder {
        TextView typename;

        public IndexViewGameVerticalTop(View itemView) {
            super(itemView);
            typename = (TextView) itemView.findViewById(R.id.txt_game_typename);
        }
    }
}
