/*
 * Vertical list of recommended games that opens a game's detail page on tap and keeps each row's
 * download button in step with download broadcasts. The constructor inflates the layout and
 * registers a broadcast receiver on the activity, so onDestroy must be called to unregister it.
 * setData hands the list to the adapter; refresh redraws it and sets the header from the first
 * game.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.download.DownloadInfo;

import java.util.List;

/**
 * 游戏推荐（纵向）
 */

public class IndexViewGameVertical implements IndexViewParent {

    private static final String TAG = IndexViewGameVertical.class.getName();
    private Activity mContext;
    private View mParentView;
    private RecyclerView mRecyclerView;
    private ADIndexGamelistRecyclerAdapter mAdapter;
    private TextView mTxtGameType;
    private List<BnGameInfo> mList;
    private String mViewType;
    private int mIndex;
    /**
     * Registered during initView and unregistered in onDestroy.
     */
    private GMReceiver mDownloadRecevier;


    public IndexViewGameVertical(Activity context){
        mContext = context;
        initView();
    }

    private void initView() {

        mParentView = LayoutInflater.from(mContext).inflate(R.layout.index_info_gamelist, null);
        mParentView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));

        //游戏列表
        mTxtGameType = (TextView) mParentView.findViewById(R.id.txt_game_typename);
        mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.recycler_gamelist);
        mAdapter = new ADIndexGamelistRecyclerAdapter(mContext);

        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the game from the adapter's current data, so the position must still be
                // valid for that list when the tap arrives.
                GMLog.d(TAG, "on item click...xxxxxxxxxxx" + mAdapter.getData().get(position).getId());
                Intent intent = new Intent(mContext, GameInfoActivity.class);
                intent.putExtra("gameId", mAdapter.getData().get(position).getId());
                mContext.startActivity(intent);
            }
        });

        mAdapter.setIsNameAlawaysFocus(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(mContext, R.color.color_divider, R.dimen.divier_height_common, LinearLayout.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        registerDownloadReceiver();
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
        if (obj instanceof List){
            // Kept here for the header in refresh and also passed to the adapter. A non-List
            // argument is ignored.
            mList = (List<BnGameInfo>) obj;
            mAdapter.setData(mList);
        }
    }

    @Override
    public void refresh() {

        // Does not set data itself; the adapter shows whatever list it was last given.
        mAdapter.notifyDataSetChanged();
        // The header uses the first game; without a list from setData, or with an empty one, it
        // is left as it was.
        if (mList != null && !mList.isEmpty()) mTxtGameType.setText(mList.get(0).getGameType());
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
     * 处理下载进度
     */

    private void registerDownloadReceiver(){

        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Each broadcast carries a DownloadInfo under "downloadInfo", and its game id is
                // matched against the adapter's key list.
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");

                // Broadcasts for games not shown in this block are ignored.
                if (mAdapter == null || !mAdapter.getKeyList().contains(downloadInfo.getGameId())) return;

                // The key list index is used as the data index, so both lists must be kept in the
                // same order for the right row to change.
                int position = mAdapter.getKeyList().indexOf(downloadInfo.getGameId());

                // The info is stored on the game object first, so the data holds the latest state
                // even when no row for it is on screen.
                mAdapter.getData().get(position).setDownloadInfo(downloadInfo);

                updateDownloadInfo(position);

            }
        };
        mContext.registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));

    }

    private void updateDownloadInfo(int position){
        // findViewHolderForAdapterPosition returns null when that row is not laid out, and in that
        // case only the stored data is updated.
        ADIndexGamelistRecyclerAdapter.ViewHolderGameList holder = (ADIndexGamelistRecyclerAdapter.ViewHolderGameList) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.btnDownload.setGameInfo(mAdapter.getData().get(position));
        }
    }

    @Override
    public void onDestroy() {

        if (mDownloadRecevier != null) {
            // Must run only once per instance: the field stays set, and unregistering a receiver
            // that is no longer registered throws IllegalArgumentException.
            mContext.unregisterReceiver(mDownloadRecevier);
        }

    }
}
