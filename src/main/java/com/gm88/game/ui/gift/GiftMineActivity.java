/*
 * Shows the user's gifts on two swipeable pages, each a RecyclerView with its own
 * ADGiftInfoAdapter, under tabs titled from the gift_mine string array. init builds both pages and
 * routes their icon and check clicks by position to GiftMinePresenter, which answers through
 * showGiftMine, showGiftOverdue, startGameInfo or showCouponInfo. The load starts only after init,
 * so both adapters exist when results arrive. Tab selections are also reported as statistics
 * events.
 */
package com.gm88.game.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.adapter.ADRecyclerViewPagerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gameinfo.dialog.GiftGetSuccDialog;
import com.gm88.game.ui.gift.adapter.ADGiftInfoAdapter;
import com.gm88.game.ui.gift.presenter.GiftMinePresenter;
import com.gm88.game.ui.gift.view.IGiftMineViwe;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;

import java.util.List;

public class GiftMineActivity extends BaseTitleActivity implements IGiftMineViwe {

    @BindView(R.id.gift_tabs)
    TabLayout mTab;
    @BindView(R.id.viewpager_gift)
    ViewPager mViewPager;

    /**
     * Adapter for page 0, filled by showGiftMine.
     */
    private ADGiftInfoAdapter mAdapterMine;
    /**
     * Adapter for page 1, filled by showGiftOverdue.
     */
    private ADGiftInfoAdapter mAdapterOverdue;
    private ADRecyclerViewPagerAdapter mPagerAdapter;
    private GiftMinePresenter mPresenter;
    /**
     * Created on first use and reused; each showCouponInfo call replaces its coupon text and its
     * open-game listener.
     */
    private GiftGetSuccDialog mPromptCouponDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new GiftMinePresenter(this);
        init();
        mPresenter.startLoad();
    }

    private void init() {
        mPagerAdapter = new ADRecyclerViewPagerAdapter(this);
        mPagerAdapter.setPageTitles(getResources().getStringArray(R.array.gift_mine));

        // Pages are added in this order: index 0 shows mAdapterMine and index 1 shows
        // mAdapterOverdue, matching the cases in onPageSelected.
        RecyclerView recyclerMine = new RecyclerView(this);
        recyclerMine.setLayoutManager(new LinearLayoutManager(this));
        recyclerMine.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mAdapterMine = new ADGiftInfoAdapter(this);
        recyclerMine.setAdapter(mAdapterMine);
        mPagerAdapter.addRecyclerView(recyclerMine);

        RecyclerView recyclerOverdue = new RecyclerView(this);
        recyclerOverdue.setLayoutManager(new LinearLayoutManager(this));
        recyclerOverdue.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mAdapterOverdue = new ADGiftInfoAdapter(this);
        recyclerOverdue.setAdapter(mAdapterOverdue);
        mPagerAdapter.addRecyclerView(recyclerOverdue);

        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the pager adapter, so it has to run after
        // setAdapter.
        mTab.setupWithViewPager(mViewPager);
        ULocalUtil.setIndicator(this, mTab, 40, 40);

        // Check clicks on both pages log the same CHECK_MYGIFT_CLICK event; which presenter method
        // is called tells which list the position belongs to.
        mAdapterOverdue.setOnCheckClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                UStatisticsUtil.onEvent(GiftMineActivity.this, "CHECK_MYGIFT_CLICK");
                mPresenter.clickOverdueItemCheck(position);
            }
        });
        mAdapterOverdue.setOnIconClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mPresenter.clickOverdueItemIcon(position);
            }
        });
        mAdapterMine.setOnIconClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mPresenter.clickMineItemIcon(position);
            }
        });
        mAdapterMine.setOnCheckClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                UStatisticsUtil.onEvent(GiftMineActivity.this, "CHECK_MYGIFT_CLICK");
                mPresenter.clickMineItemCheck(position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indices follow the order pages were added in init; any other index logs nothing.
                switch (position) {
                    case 0:
                        UStatisticsUtil.onEvent(GiftMineActivity.this, "GETTED_GIFT_TAB_CLICK");
                        break;
                    case 1:
                        UStatisticsUtil.onEvent(GiftMineActivity.this, "EXPIRED_GIFT_TAB_CLICK");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_mine;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.user_mygift);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void showGiftMine(final List<BnGiftInfo> list) {
        // The adapter change and its notify are posted together to the UI thread, because view
        // updates must run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterMine.setData(list);
                mAdapterMine.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showGiftOverdue(final List<BnGiftInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterOverdue.setData(list);
                mAdapterOverdue.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void startGameInfo(String id) {
        Intent intent = new Intent(this, GameInfoActivity.class);
        intent.putExtra("gameId", id);
        // Same extras as GiftRankingActivity.startGameInfo, so both screens open the game detail
        // page the same way.
        intent.putExtra("tabIdnex", 2);
        startActivity(intent);
    }

    @Override
    public void showCouponInfo(final BnGiftInfo info) {
        if (mPromptCouponDialog == null) {
            mPromptCouponDialog = new GiftGetSuccDialog(this);
        }
        // The listener captures this call's info, so setting it on every call ties the open button
        // to the coupon now shown.
        mPromptCouponDialog.setCoupon(info.getCouponSn());
        mPromptCouponDialog.setOnOpenGameListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // H5 games open in H5GamesActivity; otherwise the gift's own package name is used,
                // and when that is empty the package name stored for the game id in the local
                // download database is tried. If neither gives a name, only a debug line is logged
                // and nothing opens.
                if (info.isGameH5()) {
                    H5GamesActivity.startH5Game(GiftMineActivity.this, info.getGameUrl(), info.getImg(),null);
                } else {
                    if (TextUtils.isEmpty(info.getGamePackageName())) {
                        DownloadInfo downloadInfo = DBUtil.Games.getGameByGameId(GiftMineActivity.this, info.getGameId());
                        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getGamePackagename())) {
                            GMLog.d(TAG, "game is not installed, or open game failed.....");
                        } else {
                            UCommUtil.openInstalledApk(GiftMineActivity.this, downloadInfo.getGamePackagename());
                        }
                    } else {
                        UCommUtil.openInstalledApk(GiftMineActivity.this, info.getGamePackageName());
                    }
                }
            }
        });
        mPromptCouponDialog.show();
    }

    /**
     * The load-state callbacks below have no effect on this screen.
     */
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
