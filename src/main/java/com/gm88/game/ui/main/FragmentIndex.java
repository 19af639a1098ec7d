/*
 * Builds the home screen as a vertical stack of blocks appended to one LinearLayout, in whatever
 * order the presenter calls the show methods. init sets up the pull-to-refresh and scroll
 * listeners, creates the presenter, ties it to the fragment lifecycle and starts the first load. A
 * pull-down or a tap on the error image calls startLoad again, and clearViews empties the stack so
 * it can be rebuilt. onLoadSucc, or one of the three error methods, stops the spinner and chooses
 * whether the scroll view or the error view is visible. Reaching the bottom asks the presenter for
 * more content, and the banner's auto-scroll follows onResume and onPause.
 */
package com.gm88.game.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.gm88.game.ui.main.view.index.IndexViewImageBanner;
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
 * Serves both as the swipe layout's refresh listener and as the view that IndexPresenter drives.
 */
public class FragmentIndex extends BaseFragment<IndexPresenter> implements SwipeRefreshLayout.OnRefreshListener, IMainIndexView{

    /**
     * The scroll container whose bottom edge triggers loadMore; it is hidden while an error state
     * is shown.
     */
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.swipe_index)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.img_state_unusual)
    ImageView mUnusualImageView;
    @BindView(R.id.layout_unusual_state)
    View mUnusualView;

    /**
     * Every show method appends one child here, so the child order is the call order; hideLoadMore
     * relies on the footer being the last child.
     */
    @BindView(R.id.layout_index)
    LinearLayout mContentLayout;
    /**
     * Holds only the most recently created banner, so resume and pause toggle that one alone; it
     * is null until showBanners runs, and clearViews does not reset it.
     */
    private DFBanner mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_new;
    }
    /**
     * The spinner is switched on before startLoad, so the first load shows progress; onLoadSucc or
     * an error method switches it off.
     */
    @Override
    public void init() {
        initView();
        if(mSwipeRefreshView!=null){
            mSwipeRefreshView.setRefreshing(true);
        }
        // Refreshes the logged-in user's data alongside the page load, with no callback.
        if(UserCentral.getInstance().isLogin()){
            UserCentral.getInstance().getUserInfoFromServer(null);
        }
        mPresenter = new IndexPresenter(this);
        getLifecycle().addObserver(mPresenter);//让MVP生命周期与Activity、Fragment生命周期同步要添加的一步
        // Starts the load only after the presenter is registered as a lifecycle observer.
        mPresenter.startLoad();
    }

    private void initView(){
        if(mSwipeRefreshView!=null){
            mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gm_colorPrimary));
            mSwipeRefreshView.setDistanceToTriggerSync(300);// 下拉触发刷新的距离
            mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);// 背景颜色
            mSwipeRefreshView.setOnRefreshListener(this);
        }

        // Scroll-to-bottom detection for paging.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The maximum scroll offset is the content height minus the viewport height: with
                // 3000 px of content in a 1200 px viewport, this fires once scrollY reaches 1800.
                // It can fire on each scroll change while at the bottom, so loadMore may be called
                // several times.
                if(scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    mPresenter.loadMore();
                }
            }
        });
    }

    /**
     * The three error states differ only in the drawable: each stops the spinner, hides the
     * content and shows the error image, which doubles as a retry button.
     */
    @Override
    public void showUnusualEmtpyData() {
        if(mSwipeRefreshView != null){
            mSwipeRefreshView.setRefreshing(false);
        }
        mNestedScrollView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_data_empty);
    }

    @Override
    public void showUnusnalLoadFailed() {
        if(mSwipeRefreshView != null){
            mSwipeRefreshView.setRefreshing(false);
        }
        mNestedScrollView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_load_failed);
    }

    @Override
    public void showUnusualNetworkError() {
        if(mSwipeRefreshView != null){
            mSwipeRefreshView.setRefreshing(false);
        }
        mNestedScrollView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_network_error);
    }

    /**
     * Retry follows the same path as a pull-down refresh.
     */
    @OnClick(R.id.img_state_unusual)
    void onUnusualImgClick(View view){
        if(mSwipeRefreshView != null){
            mSwipeRefreshView.setRefreshing(true);
        }
        mPresenter.startLoad();
    }

    /**
     * Removes every block, including the banner's view, so the next load can rebuild the page from
     * scratch.
     */
    @Override
    public void clearViews() {
        mContentLayout.removeAllViews();
    }

    /**
     * Banner height keeps a 640:265 aspect ratio from the screen width, using integer math: 1080
     * px wide gives 1080 * 265 / 640 = 447 px.
     */
    @Override
    public void showBanners(List<String> bannerUrls) {
        mBanner = new DFBanner(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int ScreenWidth = dm.widthPixels;//屏幕宽度
        int heightOfBanner = ScreenWidth * 265 / 640;
        mBanner.setImages(bannerUrls);

        mBanner.setOnBannerClickListener(new DFBanner.onBannerClickListener() {
            @Override
            public void onClick(int position) {
                mPresenter.clickBanner(position);

                // Event names are 1-based, so a click at position 0 logs BANNER1_HOME_CLICK.
                UStatisticsUtil.onEvent(getContext(), String.format("BANNER%d_HOME_CLICK", position+1));
            }
        });

        mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightOfBanner));
        mContentLayout.addView(mBanner);
    }

    @Override
    public void showFuncItems(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list) {

    }

    /**
     * The span count equals the item count, so all entries sit in one row; the list must not be
     * empty, because the span count must be at least 1.
     */
    @Override
    public void showFuncItemsNew(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(ULocalUtil.getColorFromRes(R.color.color_white));
        GridLayoutManager manager = new GridLayoutManager(getContext(), list.size());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items at layout position 6 or later get a 13 dp top offset; the first six get
                // none.
                if(parent.getChildLayoutPosition(view) > 5){
                    outRect.top = U_DimenUtil.dip2px(getContext(), 13);
                }else{
                    outRect.top = 0;
                }
            }
        });

        ADIndexTypeRecyclerAdapter adapter = new ADIndexTypeRecyclerAdapter(getContext());
        adapter.setData(list);
        adapter.setOnTypeItemClickListener(new ADIndexTypeRecyclerAdapter.onTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickTypeClass(position);
                // Only positions 0 to 4 have an analytics event; any later position is still
                // passed to the presenter but logs nothing.
                switch (position){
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

    /**
     * Inflated with no parent, so the root's XML layout params are dropped and addView gives it
     * the LinearLayout defaults of full width and wrap-content height; both text carousels start
     * cycling at once.
     */
    @Override
    public void showHotRecomendInfo(List<BnIndexHotCommendInfo> hotNews, List<BnIndexHotCommendInfo> hotRaiders) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.index_hot_new, null, false);
        final DFCarouselTxtView mCarouseRaidersView = (DFCarouselTxtView) view.findViewById(R.id.df_car_raiders);
        final DFCarouselTxtView mCarouseNewsView = (DFCarouselTxtView) view.findViewById(R.id.df_car_news);
        mCarouseRaidersView.setCarouseList(hotRaiders);
        mCarouseNewsView.setCarouseList(hotNews);
        mCarouseRaidersView.startCarouse();
        mCarouseNewsView.startCarouse();
        mContentLayout.addView(view);
    }

    /**
     * Same block as the list overload, with both lists read from a single bean.
     */
    @Override
    public void showHotRecomendInfo(BnHotInfo bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.index_hot_new, null, false);
        final DFCarouselTxtView mCarouseRaidersView = (DFCarouselTxtView) view.findViewById(R.id.df_car_raiders);
        final DFCarouselTxtView mCarouseNewsView = (DFCarouselTxtView) view.findViewById(R.id.df_car_news);
        mCarouseRaidersView.setCarouseList(bean.getHotRaiders());
        mCarouseNewsView.setCarouseList(bean.getHotNews());
        mCarouseRaidersView.startCarouse();
        mCarouseNewsView.startCarouse();
        mContentLayout.addView(view);
    }

    /**
     * Each block type follows the same sequence: construct it with the activity, hand it its data,
     * call refresh to fill it, then append its view.
     */
    @Override
    public void showTopicRecommend(List<BnIndexTopicRecommendInfo> list) {
        IndexViewParent view =  new IndexViewSpecail(getActivity());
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
        IndexViewParent view = new IndexViewImageBanner(getActivity());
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

    /**
     * Appends a loading footer as the last child, to be removed by hideLoadMore.
     */
    @Override
    public void showLoadMore() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_footer, null, false);
        mContentLayout.addView(view);
    }

    /**
     * Removes whatever child is last, so it must be called only while the footer from showLoadMore
     * is still at the end; on an empty layout it does nothing.
     */
    @Override
    public void hideLoadMore() {
        if(mContentLayout.getChildCount() > 0){
            mContentLayout.removeViewAt(mContentLayout.getChildCount() - 1);
        }
    }

    /**
     * The end marker takes no data, so setData and refresh are skipped.
     */
    @Override
    public void showEndPrompt() {
        IndexViewParent view = new IndexViewEndPrompt(getActivity());
        mContentLayout.addView(view.getView());
    }

    @Override
    public void setContentData(Object data) {

    }

    /**
     * Same reload path as the retry tap.
     */
    @Override
    public void onRefresh() {
        if(mSwipeRefreshView != null){
            mSwipeRefreshView.setRefreshing(true);
        }
        mPresenter.startLoad();
    }

    /***********************
     * IMainIndexView 接口
     *****************/
    @Override
    public void onLoadSucc() {
        GMLog.d(TAG, "load data succ....");
        mSwipeRefreshView.setRefreshing(false);
        mUnusualView.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.VISIBLE);

        UStatisticsUtil.onEvent(getActivity(), "HOME_P_LOADED");
    }

    /**
     * Only GameInfoActivity gets an extra, the gameId from ConfigManager; every other class is
     * started with a bare intent.
     */
    @Override
    public void startTypeClass(Class typeClass) {
        Intent intent = new Intent(getContext(), typeClass);
        if(typeClass == GameInfoActivity.class){
            intent.putExtra("gameId", ConfigManager.getNewGameId());
        }
        getContext().startActivity(intent);
    }

    @Override
    public void startLogin() {
        LoginActivity.toLoginNormal(getActivity());
    }

    /**
     * Copies only String and Integer values into the intent extras: for a map holding an Integer
     * id and a String title, both are passed, and values of any other type are silently dropped.
     */
    @Override
    public void startBannerClass(Map<String, Object> params, Class bannerClass) {
        Intent intent = new Intent(getContext(), bannerClass);
        for (String key : params.keySet()){
            if(params.get(key) instanceof String){
                intent.putExtra(key, (String) params.get(key));
            }else if(params.get(key) instanceof Integer){
                intent.putExtra(key, (Integer) params.get(key));
            }
        }
        getContext().startActivity(intent);
    }

    /**
     * Auto-scroll runs only while the fragment is resumed and stops on pause, and it applies only
     * once a banner exists.
     */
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

    private void setBannerAutoScroll(boolean autoScroll){
        if(mBanner != null){
            if(autoScroll){
                mBanner.startAutoScroll();
            }else{
                mBanner.stopAutoScroll();
            }
        }
    }
}
