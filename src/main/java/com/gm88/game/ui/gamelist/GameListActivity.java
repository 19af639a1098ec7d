/*
 * Shows a vertical list of games related to one game id, taken from the "gameid" extra, and keeps
 * each row's download button in step with download broadcasts. onCreate registers the broadcast
 * receiver and then asks GameListPresenter to load; the presenter answers through showGameList,
 * which posts its work with runOnUiThread. The adapter is built on the first result, and both the
 * row click handler and the receiver read from that adapter's data, so broadcasts that arrive
 * before the first list are skipped. The receiver is unregistered in onDestroy.
 */
package com.gm88.game.ui.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gamelist.presenter.GameListPresenter;
import com.gm88.game.ui.gamelist.view.IGameListView;
import com.gm88.game.ui.main.view.index.ADIndexGamelistRecyclerAdapter;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.download.DownloadInfo;

import java.util.List;

@Route(path = "/gm88/game_list")
public class GameListActivity extends BaseTitleActivity implements IGameListView {

    /**
     * Extra key read in onCreate; when it is absent, startLoad is called with no arguments and
     * mGameId stays null.
     */
    public static final String INTENT_GAME_ID = "gameid";

    @BindView(R.id.recycler_special)
    RecyclerView mRecyclerView;

    private String mGameId;
    private ADIndexGamelistRecyclerAdapter mAdapter;
    private GameListPresenter mPresenter;
    private GMReceiver mDownloadRecevier;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new GameListPresenter(this);
        // Registered before the load starts so that broadcasts arriving while the request is in
        // flight are already caught; the receiver ignores them until mAdapter exists.
        registerDownloadReceiver();
        if(getIntent().hasExtra(INTENT_GAME_ID)) {
            mGameId = getIntent().getStringExtra(INTENT_GAME_ID);
            mPresenter.startLoad(mGameId);
        }else{
            mPresenter.startLoad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_spcial_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event carries mGameId, which is null when the activity was opened without the extra.
        UStatisticsUtil.onEvent(this,"GAME_RELATED_REC_LIST_P_LOADED", mGameId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The hold time is the difference of two timestamp fields inherited from the base
        // activity, sent with the same game id.
        UStatisticsUtil.onEvent(this,"GAME_RELATED_REC_LIST_P_HOLDTIME", mGameId, mLevaeTime - mLoadTime);
    }

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitle(R.string.suggest_about);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void showGameList(final List<BnGameInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adapter, click handler, divider and layout manager are set up only on the first
                // result, so later calls replace data without stacking a second divider.
                if(mAdapter == null) {
                    mAdapter = new ADIndexGamelistRecyclerAdapter(GameListActivity.this);
                    mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(GameListActivity.this, GameInfoActivity.class);
                            // The position indexes the adapter's current data, so the click opens
                            // GameInfoActivity for the game shown in that row, under the "gameId"
                            // extra.
                            intent.putExtra("gameId", mAdapter.getData().get(position).getId());
                            startActivity(intent);
                        }
                    });
                    mAdapter.setIsNameAlawaysFocus(true);
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(GameListActivity.this,R.color.color_divider,R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(GameListActivity.this));
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setFocusable(false);
                }
                // A null or empty list leaves whatever rows are already shown.
                if(list != null && list.size() > 0) {
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void registerDownloadReceiver() {
        mDownloadRecevier = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is matched to a row by game id: the index found in the key list is
                // used to index getData(). For example, with keys [a, b, c] and a broadcast for b,
                // the item at position 1 gets the new DownloadInfo.
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                if (mAdapter != null && mAdapter.getKeyList().contains(downloadInfo.getGameId())) {
                    int position = mAdapter.getKeyList().indexOf(downloadInfo.getGameId());
                    mAdapter.getData().get(position).setDownloadInfo(downloadInfo);
                    updateDownloadInfo(position);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.gm88.game.download.broadcast");
        registerReceiver(mDownloadRecevier, filter);
    }

    private void updateDownloadInfo(int position){
        // Only rows with a view holder are redrawn here; off-screen rows return null and are
        // skipped, though their data item already holds the new DownloadInfo.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ((ADIndexGamelistRecyclerAdapter.ViewHolderGameList) holder).btnDownload.setGameInfo(mAdapter.getData().get(position));
        }

    }

    @Override
    protected void onDestroy() {
        // Null only if registration never ran; unregistering before super.onDestroy keeps the
        // activity from leaking the receiver.
        if (mDownloadRecevier != null) {
            unregisterReceiver(mDownloadRecevier);
        }
        super.onDestroy();
    }
}
