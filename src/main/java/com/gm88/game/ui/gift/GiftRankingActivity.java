/*
 * Shows a paged list of gifts from GiftRankPresenter and asks for another page when the scroll
 * listener calls onLoadMore. Each load-more adds a footer row before the request, and showGifts
 * removes it when a non-empty page comes back. Row clicks go to the presenter by position, and the
 * presenter may call startGameInfo to open the game detail screen.
 */
package com.gm88.game.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gift.presenter.GiftRankPresenter;
import com.gm88.game.ui.gift.view.IGiftRankingView;
import com.gm88.game.ui.main.adapter.ADGiftGameInstallAdapter;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;

import java.util.List;

public class GiftRankingActivity extends BaseTitleActivity implements IGiftRankingView {

    @BindView(R.id.recycler_gift)
    RecyclerView mRecyclerView;
    private ADGiftGameInstallAdapter mAdapter;
    private GiftRankPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout manager is set first because the scroll listener below reads it back from the
        // RecyclerView and casts it to LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider,
                R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mAdapter = new ADGiftGameInstallAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new GiftRankPresenter(this);
        mPresenter.startLoad();
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The footer is added before the request; a null or empty result leaves it
                // showing, since showGifts skips such lists.
                mAdapter.addFooterView();
                mPresenter.startLoad();
            }
        });
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mPresenter.clickItem(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_ranking;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.gift_ranking);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void showGifts(final List<BnGiftInfo> list) {
        // Null or empty pages are ignored entirely: the data and the footer stay as they were.
        if (list != null && list.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The footer is removed in the same UI-thread task, right after the new data
                    // is set.
                    mAdapter.setData(list);
                    mAdapter.removeFooterView();
                }
            });
        }
    }

    @Override
    public void startGameInfo(String id) {
        // Logged for every game opened from this list, before the detail screen starts.
        UStatisticsUtil.onEvent(this, "RATINGGAMEGIFT_LIST_AREA_CLICK");
        Intent intent = new Intent(this, GameInfoActivity.class);
        intent.putExtra("gameId", id);
        intent.putExtra("tabIdnex", 2);
        startActivity(intent);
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
}
