/*
 * Adds a vlayout section of count rows, each holding a horizontal strip of topic images built from
 * mList. Tapping an image opens GameSpecialActivity for the topic at that index. Every row shares
 * one ADImageRecyclerAdapter, so each bind resets that adapter's click listener and data. The
 * "more" view in each row opens the full special list.
 */
package com.gm88.game.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gm88.game.R;
import com.gm88.game.activitys.games.GameSpecialActivity;
import com.gm88.game.activitys.games.GameSpecialListActivity;
import com.gm88.game.adapter.ADImageRecyclerAdapter;
import com.gm88.game.bean.BnIndexTopicRecommendInfo;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ADIndexViewSpecailAdapter extends DelegateAdapter.Adapter<ADIndexViewSpecailAdapter.IndexViewSpecailHolder> {
    private Context mContext;
    /**
     * One inner adapter serves the strips of all rows in this section. Setting data or a listener
     * on it affects every row.
     */
    private ADImageRecyclerAdapter mAdapter;
    private LinearLayoutHelper linearLayoutHelper;
    private int count;
    private List<BnIndexTopicRecommendInfo> mList;

    public ADIndexViewSpecailAdapter(Context context, List<BnIndexTopicRecommendInfo> mList, int count) {
        this.mContext = context;
        this.count = count;
        this.mList = mList;
        // The context is cast to Activity, so the constructor throws ClassCastException unless an
        // Activity is passed.
        mAdapter = new ADImageRecyclerAdapter((Activity) mContext);
        mAdapter.setDefaultPic(R.drawable.default_index_special_pic);
    }

    @Override
    public IndexViewSpecailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewSpecailHolder(LayoutInflater.from(mContext).inflate(R.layout.index_info_special, parent, false));
    }

    @Override
    public void onBindViewHolder(final IndexViewSpecailHolder holder, int position) {

        // Each bind sets up the row's inner list again: adapter, horizontal layout
        // manager and click handler. Spacing is added once when the holder is created.
        holder.mRecyclerView.setAdapter(mAdapter);

        // A fresh manager is made for each bind, because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRecyclerView.setLayoutManager(manager);

        // Here position is the index in the inner image list. It maps to the same index in mList
        // only because _list below is built from mList in the same order.
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(mContext, "SPCLREC_AREA_CLICK");
                Intent intent = new Intent(mContext, GameSpecialActivity.class);
                intent.putExtra("topic_id", mList.get(position).getTopicId());
                mContext.startActivity(intent);
            }
        });
        // mList must be non-null. An empty list gives an empty strip.
        List<String> _list = new ArrayList<>();
        for (BnIndexTopicRecommendInfo info : mList) {
            _list.add(info.getImage());
        }
        mAdapter.setData(_list);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext, 10), 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in this section uses view type 1.
        return 1;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class IndexViewSpecailHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerView;
        View more;

        public IndexViewSpecailHolder(View itemview) {
            super(itemview);
            mRecyclerView = (RecyclerView) itemview.findViewById(R.id.recycler_index_special);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each inner item, including the last, gets a 5 dp gap on its right.
                    outRect.right = U_DimenUtil.dip2px(mContext, 5);
                }
            });
            // The "more" listener is attached once per holder and does not depend on the bound
            // position.
            more = itemview.findViewById(R.id.layout_more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UStatisticsUtil.onEvent(mContext, "MORE_SPCLREC_CLICK");
                    Intent intent = new Intent(mContext, GameSpecialListActivity.class);
                    mContext.startActivity(intent);

                }
            });
        }
    }
}
