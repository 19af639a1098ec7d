/*
 * Builds a home-page block once in the constructor and fills it on demand. setData stores the
 * topic list, refresh maps each topic to its image and hands those images to the adapter, and the
 * tap listener reads mList at the moment of the tap. setData alone changes nothing on screen until
 * refresh runs.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.gm88.game.R;
import com.gm88.game.activitys.games.GameSpecialActivity;
import com.gm88.game.activitys.games.GameSpecialListActivity;
import com.gm88.game.adapter.ADImageRecyclerAdapter;
import com.gm88.game.bean.BnIndexTopicRecommendInfo;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题推荐: a horizontal row of topic images. Tapping an image opens that topic, "more" opens the
 * topic list (the same row and clicks as ADIndexViewSpecailAdapter).
 */
public class IndexViewSpecail implements IndexViewParent {

    private static final String TAG = IndexViewSpecail.class.getName();
    /**
     * An Activity, because the click listeners start activities from it.
     */
    private Activity mContext;
    private View mParentView;
    private RecyclerView mRecyclerView;
    private ADImageRecyclerAdapter mAdapter;
    /**
     * Starts empty, so a refresh before setData shows an empty row.
     */
    private List<BnIndexTopicRecommendInfo> mList = new ArrayList<>();
    /**
     * Index and type are only stored for callers to read back; nothing in this block uses them.
     */
    private String mViewType;
    private int mIndex;

    public IndexViewSpecail(Activity context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's layout params from the layout are dropped and are
        // set right after.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.index_info_special, null);
        mParentView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));

        mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.recycler_index_special);
        mAdapter = new ADImageRecyclerAdapter(mContext);
        mAdapter.setDefaultPic(R.drawable.default_index_special_pic);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(mContext, "SPCLREC_AREA_CLICK");
                // The image list is built from mList in the same order, so position indexes mList.
                Intent intent = new Intent(mContext, GameSpecialActivity.class);
                intent.putExtra("topic_id", mList.get(position).getTopicId());
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a gap of 5, passed through dip2px, to the right of every item, the last one
                // included.
                outRect.right = U_DimenUtil.dip2px(mContext, 5);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is off, so this row takes no part in a parent's nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        mParentView.findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counted as MORE_SPCLREC_CLICK before the list opens; this click does not depend
                // on mList.
                UStatisticsUtil.onEvent(mContext, "MORE_SPCLREC_CLICK");
                Intent intent = new Intent(mContext, GameSpecialListActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public View getView() {
        return mParentView;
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
        // Anything but a list of topics is ignored and the previous topics stay.
        if (obj instanceof List) {
            // The cast does not check element types; refresh needs each element to be a
            // BnIndexTopicRecommendInfo.
            mList = (List<BnIndexTopicRecommendInfo>) obj;
        } else {
            GMLog.w(TAG, "setData: not a topic list: " + obj);
        }
    }

    @Override
    public void refresh() {
        // Rebuilt on every call, and notifyDataSetChanged redraws every item, not only the ones
        // that changed.
        List<String> images = new ArrayList<>();
        for (BnIndexTopicRecommendInfo info : mList) {
            images.add(info.getImage());
        }
        mAdapter.setData(images);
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

    /**
     * Nothing to release here.
     */
    @Override
    public void onDestroy() {

    }
}
