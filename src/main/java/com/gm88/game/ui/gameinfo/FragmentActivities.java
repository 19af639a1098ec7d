/*
 * Tab listing a game's activities. The first onCreateView builds a RecyclerView, wires the adapter
 * and click handling, and asks GameInfoActivitiesPresenter for the activities of the game id given
 * through setGameId. The presenter answers through showActivities, which swaps the adapter data on
 * the UI thread. The same RecyclerView is kept and returned on later view creations, so loading
 * runs once per fragment instance.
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
import com.gm88.game.adapter.ADActivityRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.activities.ActivitiesInfoActivity;
import com.gm88.game.ui.gameinfo.presenter.GameInfoActivitiesPresenter;
import com.gm88.game.ui.gameinfo.view.IGameInfoActivitiesView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.List;

public class FragmentActivities extends BaseFragment implements IGameInfoActivitiesView{



    RecyclerView mRecyclerView;
    private GameInfoActivitiesPresenter mPresenter;
    private ADActivityRecyclerAdapter mAdapter;
    private String mGameId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once, so setGameId must be called before this first call or
        // startLoad receives a null id.
        if (null == mRecyclerView){
            mRecyclerView = new RecyclerView(getContext());
            mPresenter = new GameInfoActivitiesPresenter(this);
            init();
            //获取活动信息
            mPresenter.startLoad(mGameId);
        }
        // A cached RecyclerView may still be attached to the container of an earlier view, and
        // Android throws when a view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        if (null != parent){
            parent.removeView(mRecyclerView);
        }
        return mRecyclerView;
    }



    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    private void init() {
        mAdapter = new ADActivityRecyclerAdapter(getActivity());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //分割线
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider,R.dimen.divier_height_common, 1));
        // With nested scrolling off, the list does not hand scroll events to its parents;
        // scrolling is reached through getScrollableView instead.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The event is tagged with the game id, and the detail page opens the clicked
                // row's info URL.
                UStatisticsUtil.onEvent(getContext(), "ACTV_GAMEDELT_AREA_CLICK",mGameId);
                //打开活动页面
                ActivitiesInfoActivity.toActivitesInfo(getContext(),mAdapter.getItem(position).getInfoUrl());
            }
        });
    }

    public FragmentActivities setGameId(String gameId){
        mGameId = gameId;
        return this;
    }

    @Override
    public void onLoadSucc() {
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
    public void showActivities(final List<BnActivitiesInfo> list) {
        Activity activity = getActivity();
        // The fragment may be detached when results arrive; with no activity there is no UI thread
        // to post to, so the update is dropped.
        if (null == activity){
            return;
        }
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        } );

    }

    @Override
    public void startActivitieInfo(BnActivitiesInfo bnActivitiesInfo) {
        //跳转到活动详情页并加载URL
        Intent intent = new Intent(getContext(), ActivitiesInfoActivity.class);
        // The detail page reads the address from the "url" extra.
        intent.putExtra("url", bnActivitiesInfo.getInfoUrl());
        getContext().startActivity(intent);
    }



}
