/*
 * Download manager screen. It lists game downloads in a swipe-menu list, and swiping a row shows a
 * single button that removes the row from the adapter. Tapping a row records a statistics event
 * and opens the game's info screen with its id. A receiver registered in onCreate and unregistered
 * in onDestroy listens for download broadcasts. For games already in the list, it stores the new
 * DownloadInfo in the adapter's map and pushes it to the row's view holder if the row is on
 * screen. Opening the screen also broadcasts a clear-prompt intent.
 */
package com.gm88.game.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADGameMenuRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 下载管理界面
 */
public class UserDownloadManagerActivity extends BaseTitleActivity {
    @BindView(R.id.recycler_download)
    SwipeMenuRecyclerView mRecyclerView;

    private ADGameMenuRecyclerAdapter mAdapter;
    /**
     * This stays null until registerDownloadReceiver runs, which is why onDestroy checks it before
     * unregistering.
     */
    private GMReceiver mDownloadRecevier;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the adapter before the receiver exists, so broadcasts that arrive later find
        // mAdapter set.
        initData();
        registerDownloadReceiver();

        // Sent every time the screen is created.
        sendBroadcast(new Intent("com.gm88.game.clearprompt"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_download_manage;
    }

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitle(R.string.download_manage);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    /**
     * Configures the list. It sets the layout, the divider and a swipe menu with one right-side
     * button per row, wires the button to remove the row, then attaches the adapter and its
     * row-tap handler.
     */
    private void initData() {
        mAdapter = new ADGameMenuRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Button styling: 6 sp text, 80 dp width and the full row height, with sizes
                // converted to pixels for this device.
                SwipeMenuItem deleteItem = new SwipeMenuItem(UserDownloadManagerActivity.this)
                        .setBackgroundColor(ContextCompat.getColor(UserDownloadManagerActivity.this, R.color.color_delete_bg))
                        .setTextSize(U_DimenUtil.sp2px(UserDownloadManagerActivity.this, 6.0f))
                        .setTextColor(ContextCompat.getColor(UserDownloadManagerActivity.this, R.color.color_white))
                        .setWidth(U_DimenUtil.dip2px(UserDownloadManagerActivity.this, 80))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The label depends only on the row's view type, 删除 for type 0 and 卸载 for any
                // other. Both labels lead to the same removal below.
                if (viewType == 0) {
                    deleteItem.setText("删除");
                } else {
                    deleteItem.setText("卸载");
                }
                swipeRightMenu.addMenuItem(deleteItem);//右侧菜单
            }
        });
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Any press on the swipe menu removes the row. The menu position and direction are
                // ignored, since each row has only one button.
                menuBridge.closeMenu();
                mAdapter.remove(menuBridge.getAdapterPosition());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(UserDownloadManagerActivity.this, "DLMGMT_GAMEDETL_CLICK");
                Intent intent = new Intent(UserDownloadManagerActivity.this, GameInfoActivity.class);
                // The game info screen receives the game id under the "gameId" extra.
                intent.putExtra("gameId", mAdapter.getItem(position).getGameId());
                startActivity(intent);
            }
        });

    }

    private void registerDownloadReceiver() {
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                // Only games already in the adapter's key list are updated, and broadcasts for any
                // other game id are ignored.
                if (mAdapter != null && mAdapter.getKeyList().contains(downloadInfo.getGameId())) {
                    mAdapter.getDataMap().put(downloadInfo.getGameId(), downloadInfo);
                    // The row position is taken as the game id's index in the key list.
                    int position = mAdapter.getKeyList().indexOf(downloadInfo.getGameId());
                    updateDownloadInfo(position, downloadInfo);
                }
            }
        };
        registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
    }

    /**
     * If the row has no view holder, for example because it is scrolled off screen, nothing is
     * pushed. The data map still holds the new info.
     */
    private void updateDownloadInfo(int position, DownloadInfo downloadInfo) {
        // The cast assumes the holder at this position is a GameDownloadViewHolder.
        ADGameMenuRecyclerAdapter.GameDownloadViewHolder gameDownloadViewHolder = (ADGameMenuRecyclerAdapter.GameDownloadViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (gameDownloadViewHolder != null) {
            gameDownloadViewHolder.btnProgressDownload.setDownlaoadInfo(downloadInfo);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDownloadRecevier != null) {
            unregisterReceiver(mDownloadRecevier);
        }
        super.onDestroy();
    }
}
