/*
 * News list block whose view is a bare RecyclerView built in code. setData only stores the list,
 * and refresh hands it to the adapter and redraws. Taps index into the stored list, so calling
 * refresh after setData keeps what is shown and what is tapped the same.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.adapter.ADInfoRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.util.List;

/**
 * 资讯列表
 */

public class IndexViewNewsinfo implements IndexViewParent {

    private static final String TAG = IndexViewNewsinfo.class.getName();
    private Activity mContext;
    private RecyclerView mRecyclerView;
    /**
     * Read by the click listener as well as by refresh, so calling setData without refresh leaves
     * taps indexing a list other than the one shown.
     */
    private List<BnNewsInfo> mList;
    private ADInfoRecyclerAdapter mAdapter;
    private String mViewType;
    private int mIndex;

    public IndexViewNewsinfo(Activity context){
        mContext =context;
        initView();
    }

    private void initView() {

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));
        mAdapter = new ADInfoRecyclerAdapter(mContext);

        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GMLog.d(TAG, "on item click...");
                Intent intent = new Intent(mContext, InfoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id goes in a Bundle as a Serializable under "news_id", the same key the
                // banner block uses with putExtra.
                bundle.putSerializable("news_id", mList.get(position).getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Row divider using the same color and height resources as the vertical game block.
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(mContext, R.color.color_divider, R.dimen.divier_height_common, LinearLayout.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    @Override
    public int getViewIndex() {
        return mIndex;
    }

    @Override
    public void setViewIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setData(Object obj) {
        if (obj instanceof List){
            // A non-List argument is ignored and the old list is kept.
            mList = (List<BnNewsInfo>) obj;
        }
    }

    @Override
    public void refresh() {
        // Passes whatever mList holds, including null if setData never received a List.
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getViewType() {
        return mViewType;
    }

    @Override
    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    @Override
    public void onDestroy() {

    }
}
