/*
 * Shows a game's news as a vertical list in a RecyclerView built in code and kept by the fragment
 * across view recreations. A GameInfoNewsPresenter created with this fragment as its view loads
 * news for mGameId and calls back showNews and showNewsDetail, and both hop to the UI thread
 * before touching views. Scrolling near the end adds a footer and asks the presenter for another
 * load, and showNews removes the footer once data arrives. setGameId has to run before the first
 * onCreateView, because that call starts the first load with mGameId.
 */
package com.gm88.game.ui.gameinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.adapter.ADInfoRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.gameinfo.presenter.GameInfoNewsPresenter;
import com.gm88.game.ui.gameinfo.view.IGameInfoNewsView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;

import java.util.List;

public class FragmentNews extends BaseFragment implements IGameInfoNewsView {

    /**
     * Created once and reused by every later onCreateView, so the adapter and its loaded rows
     * outlive view recreation.
     */
    RecyclerView mRecyclerView;
    private ADInfoRecyclerAdapter mAdapter;
    private GameInfoNewsPresenter mPresenter;
    private String mGameId;
    private long time;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the list, creates the presenter and starts the first load.
        // Later calls return the same view with its data.
        if (mRecyclerView == null){
            mRecyclerView =new RecyclerView(getContext());
            mPresenter = new GameInfoNewsPresenter(this);
            init();
            mPresenter.startLoad(mGameId);
        }
        // A view that still has a parent cannot be added to a new container, so it is detached
        // from the previous one before being returned.
        ViewGroup viewGroup = (ViewGroup) mRecyclerView.getParent();
        if (viewGroup !=null){
            viewGroup.removeView(mRecyclerView);
        }
        return mRecyclerView;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Returns this so it can be chained after construction. The id is used for the first load, for
     * every load-more and for click statistics.
     */
    public FragmentNews setGameId(String id){
        mGameId=id;
        return this;
    }

    private void init(){
        mAdapter = new ADInfoRecyclerAdapter(getActivity());
        // Must be set before the scroll listener below, which is built from the manager read back
        // from the view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider,R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(),"INFO_GAMEDELT_AREA_CLICK",mGameId);
                // The presenter turns the position into a news item and answers through
                // showNewsDetail.
                mPresenter.clickNewsItem(position);
            }
        });
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The footer shown here stays until showNews runs and removes it.
                mAdapter.addFooterView();
                mPresenter.startLoad(mGameId);
            }
        });
    }

    @Override
    public void showUnusualEmtpyData() {

    }

    @Override
    public void showUnusnalLoadFailed() {

    }

    @Override
    public void showUnusualNetworkError() {

    }

    @Override
    public void onLoadSucc() {

    }

    @Override
    public void showNews(final List<BnNewsInfo> list) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list);
                mAdapter.removeFooterView();
            }
        });
    }

    @Override
    public void showNewsDetail(final BnNewsInfo info) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getContext(), InfoDetailActivity.class);
                // InfoDetailActivity receives only the item's id, under the key "news_id".
                i.putExtra("news_id", info.getId());
                getContext().startActivity(i);
            }
        });
    }
}
