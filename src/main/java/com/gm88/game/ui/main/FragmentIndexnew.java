/*
 * Home-screen fragment that acts as the passive view for IndexPresenter: init builds the
 * presenter, ties it to the fragment lifecycle and starts a load, and the presenter then calls the
 * show methods, each of which appends one section to the bottom of mContentLayout, so screen order
 * follows call order. Pull-to-refresh, a tap on the error image and scrolling to the bottom all go
 * back into the presenter. The presenter drives the outcome through onLoadSucc or one of the
 * unusual-state methods, which swap visibility between the scroll view and the error layout. The
 * fragment also reports user clicks to statistics and launches the activities the presenter picks.
 */
package com.gm88.game.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.R;
import com.gm88.game.base.BaseFragment;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.bean.BnHotInfo;
import com.gm88.game.bean.BnIndexBlockBannerInfo;
import com.gm88.game.bean.BnIndexHotCommendInfo;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.bean.BnIndexTopicRecommendInfo;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.main.presenter.IndexPresenter;
import com.gm88.game.ui.main.view.IMainIndexView;
import com.gm88.game.ui.main.view.index.ADIndexTypeRecyclerAdapter;
import com.gm88.game.ui.main.view.index.IndexViewEndPrompt;
import com.gm88.game.ui.main.view.index.IndexViewGameHorizontal;
import com.gm88.game.ui.main.view.index.IndexViewGameVertical;
import com.gm88.game.ui.main.view.index.IndexViewNewsinfo;
import com.gm88.game.ui.main.view.index.IndexViewParent;
import com.gm88.game.ui.main.view.index.IndexViewSpecail;
import com.gm88.game.ui.main.view.index.IndexViewToday;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFCarouselTxtView;
import com.gm88.game.views.autoScrollViewPager.DFBanner;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;
import java.util.Map;

/**
 * Implements both the refresh listener and the view interface, so the presenter and the swipe
 * layout talk to this same instance.
 */
public class FragmentIndexnew extends BaseFragment<IndexPresenter> implements SwipeRefreshLayout.OnRefreshListener, IMainIndexView {

    @BindView(R.id.layout_unusual_state)
    View mUnusualView;
    @BindView(R.id.img_state_unusual)
    ImageView mUnusualImageView;
    @BindView(R.id.swipe_index)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.layout_index)
    LinearLayout mContentLayout;
    /**
     * Kept so onResume and onPause can start and stop auto-scrolling; it is null until showBanners
     * first runs and is replaced on every later call.
     */
    private DFBanner mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_new;
    }

    /**
     * The spinner is shown before the load starts so the user sees progress at once; the user-info
     * request runs only for a logged-in user and passes a null callback.
     */
    @Override
    public void init() {
        initView();
        if (mSwipeRefreshView != null) {
            mSwipeRefreshView.setRefreshing(true);
        }
        if (UserCentral.getInstance().isLogin()) {
            UserCentral.getInstance().getUserInfoFromServer(null);
        }
        // The presenter is created after initView, which is possible because the scroll listener
        // reads mPresenter only when a scroll happens, not when it is registered.
        mPresenter = new IndexPresenter(this);
        // Registering as a lifecycle observer lets the presenter follow this fragment's lifecycle
        // events without extra forwarding calls.
        getLifecycle().addObserver(mPresenter);
        mPresenter.startLoad();
    }

    private void initView() {
        if (mSwipeRefreshView != null) {
            mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gm_colorPrimary));
            mSwipeRefreshView.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新
            mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
            mSwipeRefreshView.setOnRefreshListener(this);
        }
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset covers the content height minus the
                // viewport: with content 3000px and viewport 1200px, any scrollY of 1800 or more
                // calls loadMore, and this can happen on several scroll events in a row while at
                // the bottom.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    //滑动到底部，加载更多
                    mPresenter.loadMore();
                }
            }
        });
    }

    @Override
    public void showUnusualEmtpyData() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshView != null) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                mNestedScrollView.setVisibility(View.GONE);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualImageView.setImageResource(R.drawable.state_data_empty);
            }
        });
    }

    @Override
    public void showUnusnalLoadFailed() {
        if (mSwipeRefreshView != null) {
            mSwipeRefreshView.setRefreshing(false);
        }
        mNestedScrollView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_load_failed);
    }

    @Override
    public void showUnusualNetworkError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshView != null) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                mNestedScrollView.setVisibility(View.GONE);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualImageView.setImageResource(R.drawable.state_network_error);
            }
        });
    }

    @OnClick(R.id.img_state_unusual)
    void onUnusualImgClick(View view) {
        if (mSwipeRefreshView != null) {
            mSwipeRefreshView.setRefreshing(true);
        }
        mPresenter.startLoad();
    }

    @Override
    public void clearViews() {
        mContentLayout.removeAllViews();
    }

    @Override
    public void showBanners(List<String> bannerUrls) {
        mBanner = new DFBanner(getActivity());
        mBanner.setImages(bannerUrls);
        mBanner.setOnBannerClickListener(new DFBanner.onBannerClickListener() {
            @Override
            public void onClick(int position) {
                mPresenter.clickBanner(position);
                UStatisticsUtil.onEvent(getContext(), String.format("BANNER%d_HOME_CLICK", (position + 1)));
            }
        });
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getActivity().getResources().getDimensionPixelSize(R.dimen.index_banner_height)) );
        mContentLayout.addView(mBanner);
    }

    @Override
    public void showFuncItems(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list) {

    }

    @Override
    public void showFuncItemsNew(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(ULocalUtil.getColorFromRes(R.color.color_white));
        GridLayoutManager manager = new GridLayoutManager(getContext(), list.size());
        recyclerView.setLayoutManager(manager);
        //设置间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter positions 0 to 5 get no top offset, and position 6 onward gets 13dp
                // converted to pixels.
                if (parent.getChildLayoutPosition(view) > 5) {//前六个不需要间距
                    outRect.top = U_DimenUtil.dip2px(getContext(), 13);
                } else {
                    outRect.top = 0;
                }
            }
        });
        ADIndexTypeRecyclerAdapter adapter = new ADIndexTypeRecyclerAdapter(getContext());
        adapter.setData(list);
        adapter.setOnTypeItemClickListener(new ADIndexTypeRecyclerAdapter.onTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter is told first; only positions 0 to 4 have a statistics event, and
                // later positions log nothing.
                mPresenter.clickTypeClass(position);
                switch (position) {
                    case 0:
                        UStatisticsUtil.onEvent(getContext(), "NEWGAME_TAB_CLICK");
                        break;
                    case 1:
                        UStatisticsUtil.onEvent(getContext(), "DAILYREC_TAB_CLICK");
                        break;
                    case 2:
                        UStatisticsUtil.onEvent(getContext(), "MYGAME_TAB_CLICK");
                        break;
                    case 3:
                        UStatisticsUtil.onEvent(getContext(), "CAT_TAB_CLICK");
                        break;
                    case 4:
                        UStatisticsUtil.onEvent(getContext(), "ORDER_TAB_CLICK");
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        mContentLayout.addView(recyclerView);
    }

    @Override
    public void showHotRecomendInfo(List<BnIndexHotCommendInfo> hotNews, List<BnIndexHotCommendInfo> hotRaiders) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.index_hot_new, null, false);
        DFCarouselTxtView mCarouseRaidersView = (DFCarouselTxtView) view.findViewById(R.id.df_car_raiders);
        DFCarouselTxtView mCarouseNewsView = (DFCarouselTxtView) view.findViewById(R.id.df_car_news);
        mCarouseRaidersView.setCarouseList(hotRaiders);
        mCarouseNewsView.setCarouseList(hotNews);
        mCarouseRaidersView.startCarouse();
        mCarouseNewsView.startCarouse();
        mContentLayout.addView(view);
    }

    @Override
    public void showHotRecomendInfo(BnHotInfo bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.index_hot_new, null, false);
        DFCarouselTxtView mCarouseRaidersView = (DFCarouselTxtView) view.findViewById(R.id.df_car_raiders);
        DFCarouselTxtView mCarouseNewsView = (DFCarouselTxtView) view.findViewById(R.id.df_car_news);
        mCarouseRaidersView.setCarouseList(bean.getHotRaiders());
        mCarouseNewsView.setCarouseList(bean.getHotNews());
        mCarouseRaidersView.startCarouse();
        mCarouseNewsView.startCarouse();
        mContentLayout.addView(view);
    }

    @Override
    public void showTopicRecommend(List<BnIndexTopicRecommendInfo> list) {
        IndexViewParent view = new IndexViewSpecail(getActivity());
        view.setData(list);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showTodayReconmend(BnIndexTodayRecommendInfo bean) {
        IndexViewParent view = new IndexViewToday(getActivity());
        view.setData(bean);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showImageBanner(BnIndexBlockBannerInfo bean) {
        IndexViewParent view = new IndexViewNewsinfo(getActivity());
        view.setData(bean);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showNewsInfo(List<BnNewsInfo> list) {
        GMLog.d(TAG, "showNewsInfo....");
        IndexViewParent view = new IndexViewNewsinfo(getActivity());
        view.setData(list);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showGames(List<BnGameInfo> list) {
        IndexViewParent view = new IndexViewGameVertical(getActivity());
        view.setData(list);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showGamesHorizontal(Map<String, List<BnGameInfo>> map) {
        IndexViewParent view = new IndexViewGameHorizontal(getActivity());
        view.setData(map);
        view.refresh();
        mContentLayout.addView(view.getView());
    }

    @Override
    public void showLoadMore() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_footer, null, false);
        mContentLayout.addView(view);
    }

    @Override
    public void hideLoadMore() {
        if (mContentLayout.getChildCount() > 0) {
            mContentLayout.removeViewAt(mContentLayout.getChildCount() - 1);
        }
    }

    @Override
    public void showEndPrompt() {
        IndexViewParent view = new IndexViewEndPrompt(getActivity());
        mContentLayout.addView(view.getView());
    }

    @Override
    public void setContentData(Object data) {

    }

    @Override
    public void onRefresh() {
        if (mSwipeRefreshView != null) {
            mSwipeRefreshView.setRefreshing(true);
        }
        mPresenter.startLoad();
    }

    @Override
    public void onLoadSucc() {
        GMLog.d(TAG, "load data succ....");
        mSwipeRefreshView.setRefreshing(false);
        mUnusualView.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.VISIBLE);
        UStatisticsUtil.onEvent(getActivity(), "HOME_P_LOADED");
    }

    @Override
    public void startTypeClass(Class typeClass) {
        Intent intent = new Intent(getContext(), typeClass);
        if (typeClass == GameInfoActivity.class) {
            intent.putExtra("gameId", ConfigManager.getNewGameId());
        }
        getContext().startActivity(intent);
    }

    @Override
    public void startLogin() {
        LoginActivity.toLoginNormal(getActivity());
    }

    @Override
    public void startBannerClass(Map<String, Object> params, Class bannerClass) {
        Intent intent = new Intent(getContext(), bannerClass);
        for (String key : params.keySet()) {
            if (params.get(key) instanceof String) {
                intent.putExtra(key, (String) params.get(key));
            } else if (params.get(key) instanceof Integer) {
                intent.putExtra(key, (Integer)params.get(key));
            }
        }
        getContext().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBannerAutoScroll(true);
        GMLog.d(TAG, "onResume......");
    }

    @Override
    public void onPause() {
        super.onPause();
        GMLog.d(TAG, "onPause......");
        setBannerAutoScroll(false);
    }

    private void setBannerAutoScroll(boolean autoScroll) {
        // Does nothing until a banner has been shown.
        if (mBanner != null) {
            if (autoScroll) {
                mBanner.startAutoScroll();
            } else {
                mBanner.stopAutoScroll();
            }
        }
    }

}
