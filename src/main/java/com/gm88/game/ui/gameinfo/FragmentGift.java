/*
 * Shows a game's gift packs as a list and routes each user action to GameInfoGiftPresenter, which
 * calls back through the view interface methods here. onCreateView builds the list once, loads the
 * game's stored DownloadInfo (or a placeholder) and starts the presenter with it. A broadcast
 * receiver keeps that DownloadInfo current while the fragment lives, so every dialog's open or
 * download button acts on the latest state. The presenter's callbacks are run on the UI thread
 * before they touch the adapter or dialogs. setGameId must be called before the view is created,
 * because the database lookup and the broadcast filter both use mGameId.
 */
package com.gm88.game.ui.gameinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.adapter.ADGameInfoGiftAdapter;
import com.gm88.game.ui.gameinfo.dialog.GiftGetSuccDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftNoGameDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftNoVipDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftTaoResultDialog;
import com.gm88.game.ui.gameinfo.presenter.GameInfoGiftPresenter;
import com.gm88.game.ui.gameinfo.view.IGameInfoGiftView;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadInfo;

import java.util.List;

/**
 * 游戏的礼包tab
 */
public class FragmentGift extends BaseFragment implements IGameInfoGiftView {
    private static final String TAG = FragmentGift.class.getName();

    /**
     * Built once and kept across view re-creation; its being non-null is the marker that setup,
     * loading and receiver registration are done.
     */
    RecyclerView mRecyclerView;

    private String gamePackagename;
    private String mGameId;
    private ADGameInfoGiftAdapter mAdapter;//礼包列表适配器
    private GiftNoGameDialog mPromptNoGameDialog;//未安装游戏的提示dialog
    private GiftTaoResultDialog mPromptTaoDialog;//淘号之后的提示dialog
    private GiftGetSuccDialog mPromptCouponDialog;//领取礼包之后的提示dialog
    private GiftNoVipDialog mPromptNoVipDialog;//领取vip礼包的提示dialog
    private GMReceiver mAppStateChangeReceiver;
    private GameInfoGiftPresenter mPresenter;
    //下载信息
    private DownloadInfo mDownloadInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call does setup, so the presenter, adapter and receiver are created, and
        // loading is started, once per fragment instance.
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(getContext());
            mPresenter = new GameInfoGiftPresenter(this);
            init();
            GMLog.d(TAG, "onCreateView........");
            //初始化开始加载
            mDownloadInfo = DBUtil.Games.getGameByGameId(getContext(), mGameId);
            // With no stored record for this game, a placeholder with only the game id and an
            // undone status lets the presenter still start.
            if (mDownloadInfo == null) {
                mDownloadInfo = new DownloadInfo();
                mDownloadInfo.setGameId(mGameId);
                //TODO 下载提示状态
                mDownloadInfo.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
            }
            mPresenter.startLoad(mDownloadInfo);
            registerReceiver();
        }
        // A view can have only one parent, so the cached list is detached from any earlier
        // container before being returned again.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        if (parent != null) {
            parent.removeView(mRecyclerView);
        }
        return mRecyclerView;
    }

    /**
     * Returns this so it can be chained with setPackagename when the fragment is built.
     */
    public FragmentGift setGameId(String gameId) {
        mGameId = gameId;
        return this;
    }

    public FragmentGift setPackagename(String Packagename) {
        this.gamePackagename = Packagename;
        return this;
    }

   private long time;
    /**
     * Waits 2000 ms, then asks the presenter for a tao code for the given gift id; new Handler()
     * uses the calling thread's Looper, so this must be called from a thread that has one.
     */
    public void aotoTaoGift( final String giftid ){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getTaoGift(giftid);
            }
        }, 2000);
    }

    private void registerReceiver() {
        mAppStateChangeReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other games are ignored; only an info whose game id equals
                // mGameId replaces the current one.
                if (intent != null && intent.hasExtra("downloadInfo")) {
                    DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                    if (info != null && mGameId != null && mGameId.equals(info.getGameId())) {
                        mDownloadInfo = info;
                    }
                }
            }
        };
        // Registered on getContext() and removed in onDestroy, so it stays active for the
        // fragment's whole life, not just while its view is shown.
        getContext().registerReceiver(mAppStateChangeReceiver, new IntentFilter("com.gm88.game.download.broadcast"));
    }


    public void init() {
        mAdapter = new ADGameInfoGiftAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider, R.dimen.divier_height_common, 1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        //设置领取按钮监听
        mAdapter.setOnItemBtnClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(), "GET_GIFT_CLICK");//领取礼品
                // Adapter positions are one greater than the presenter's list indices, so the row
                // at adapter position 3 is sent as index 2; updateGiftInfo adds the 1 back.
                mPresenter.clickGiftItem(getContext(), gamePackagename, position - 1);
            }
        });
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void showGiftList(final List<BnGiftInfo> list) {
        //读取游戏的礼包列表成功
        GMLog.d(TAG, "start to show Gift...");
        //do ui
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showPromptGiftInfo(final BnGiftInfo info) {
        //现指定礼包领取成功，触发
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UStatisticsUtil.onEvent(getContext(), "CHECK_GAMEDELT_GIFT_CLICK", mGameId);//查看礼品
                // The dialog is built once and reused; the coupon text and listener are set again
                // on each call so they reflect this gift.
                if (mPromptCouponDialog == null) {
                    mPromptCouponDialog = new GiftGetSuccDialog(getContext());
                }
                mPromptCouponDialog.setCoupon(info.getCouponSn());
                mPromptCouponDialog.setOnOpenGameListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMLog.d(TAG, "start open ...................");
                        mPresenter.downloadOrInstallOrOpenGame(mDownloadInfo);
                    }
                });
                mPromptCouponDialog.show();
            }
        });
    }

    @Override
    public void updateGiftInfo(final int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts the presenter's list index back to the adapter position, e.g. index 2
                // refreshes adapter row 3.
                mAdapter.notifyItemChanged(position + 1);
            }
        });
    }

    @Override
    public void showPromptAppNoInstalled() {
        //现指定游戏没有安装
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The download listener is bound only when the dialog is first built, which is
                // enough because it reads mDownloadInfo at click time.
                if (mPromptNoGameDialog == null) {
                    mPromptNoGameDialog = new GiftNoGameDialog(getContext());
                    mPromptNoGameDialog.setOnDownloadListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.downloadOrInstallOrOpenGame(mDownloadInfo);
                        }
                    });
                }
                mPromptNoGameDialog.show();
            }
        });
    }

    @Override
    public void showPromptTaoInfo(final BnGiftInfo info) {
        //弹出淘号结果
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPromptTaoDialog == null) {
                    mPromptTaoDialog = new GiftTaoResultDialog(getContext());
                    mPromptTaoDialog.setOnOpenGameListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.downloadOrInstallOrOpenGame(mDownloadInfo);
                        }
                    });

                }
                // Unlike the open-game listener, the refresh listener captures this call's info,
                // so it is rebound every time the dialog is shown.
                mPromptTaoDialog.setOnRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.taoGiftCoupon(info);
                    }
                });
                mPromptTaoDialog.setTaoinfo(info.getTaoList());
                mPromptTaoDialog.show();
            }
        });
    }

    @Override
    public void showPromptNoVip() {
        //现指定不是vip，展示对话框
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPromptNoVipDialog == null) {
                    mPromptNoVipDialog = new GiftNoVipDialog(getContext());
                }
                mPromptNoVipDialog.show();
            }
        });
    }


    @Override
    public void onLoadSucc() {
        //加载成功
    }

    @Override
    public void showUnusualEmtpyData() {
        //没有数据
    }

    @Override
    public void showUnusnalLoadFailed() {
        //加载失败
    }

    @Override
    public void showUnusualNetworkError() {
        //网络错误
    }

    @Override
    public void startDownload() {
        //准备下载游戏
        if (getActivity() instanceof GameInfoActivity) {
            GameInfoActivity ac = (GameInfoActivity) getActivity();
            ac.startDownload();
        }
    }

    @Override
    public void toLogin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.toLoginNormal(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null only if onCreateView never ran, in which case nothing was registered.
        if (mAppStateChangeReceiver != null) {
            getContext().unregisterReceiver(mAppStateChangeReceiver);
        }
        super.onDestroy();
    }
}
