/*
 * Shows three tabbed lists of news entries (info, news and raiders) as pages of a ViewPager under
 * a TabLayout, with pull-to-refresh and a fallback view for empty, failed or offline loads. init
 * builds the pages, then creates an InfoPresenter, registers it as a lifecycle observer and starts
 * the first load. The presenter answers through the IMainInfoView callbacks, and those that touch
 * views are posted to the UI thread through runOnUi. Item clicks and scroll-to-end events on each
 * list are logged as statistics events and forwarded to the matching presenter method, which can
 * open a detail screen through startInfoDetail.
 */
package com.gm88.game.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.adapter.ADInfoRecyclerAdapter;
import com.gm88.game.adapter.ADRecyclerViewPagerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.base.BaseFragment;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.main.presenter.InfoPresenter;
import com.gm88.game.ui.main.view.IMainInfoView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFSwipeRefreshLayout;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view and as the swipe layout's refresh listener, so one pull and
 * one retry tap share the same reload path.
 */
public class FragmentInfo extends BaseFragment<InfoPresenter> implements IMainInfoView,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * These views are filled in by FragmentInfo_ViewBinding from the fragment_info layout and
	 * cleared again by its unbind.
	 */
	@BindView(R.id.swipe_info)
	DFSwipeRefreshLayout mSwipeRefreshView;
	@BindView(R.id.info_tabs)
	TabLayout mTabLayout;
	@BindView(R.id.viewpager_info)
	ViewPager mViewpager;

	/**
	 * Shown in place of the pager when a load is empty, fails or hits a network error; the image
	 * inside tells the three cases apart.
	 */
	@BindView(R.id.layout_unusual_state)
	View mUnusualView;
	@BindView(R.id.img_state_unusual)
	ImageView mUnusualImageView;

	/**
	 * Pages in tab order: index 0 is info, 1 is news and 2 is raiders, an order that must match
	 * the tab_infos titles and the positions logged in onPageSelected.
	 */
	private List<RecyclerView>          mPagerViewList;
	private ADRecyclerViewPagerAdapter  mPagerAdapter;

	private RecyclerView				mRecyclerInfo;
	private RecyclerView				mRecyclerNews;
	private RecyclerView				mRecyclerRaiders;

	/**
	 * One adapter per page; a footer is added when its list asks for more and removed when the
	 * presenter delivers that tab's list.
	 */
	private ADInfoRecyclerAdapter 		mAdapterInfo;
	private ADInfoRecyclerAdapter 		mAdapterNews;
	private ADInfoRecyclerAdapter 		mAdapterRaiders;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_info;
	}

	/**
	 * initView must come first because presenter callbacks write to the adapters and views it
	 * creates; the spinner is turned on before loading so that onLoadSucc or one of the
	 * unusual-state callbacks can turn it off.
	 */
	@Override
	public void init() {
		initView();
		mSwipeRefreshView.setRefreshing(true);
		mPresenter = new InfoPresenter(this);
		getLifecycle().addObserver(mPresenter);
		mPresenter.startLoad();
	}

	private void initView(){
		// The titles reach the tabs through the pager adapter once setupWithViewPager links the
		// TabLayout to the pager.
		String[] pageTitles = getContext().getResources().getStringArray(R.array.tab_infos);

		mPagerViewList = new ArrayList<>();

		mAdapterInfo = new ADInfoRecyclerAdapter(getActivity());
		mAdapterNews = new ADInfoRecyclerAdapter(getActivity());
		mAdapterRaiders = new ADInfoRecyclerAdapter(getActivity());

		// The info page is built here rather than through getRecycler, so unlike the other two
		// pages it gets no white background.
		mRecyclerInfo = new RecyclerView(getContext());
		mRecyclerInfo.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerInfo.addItemDecoration(new LinearLayoutColorDivider(getContext(),
				R.color.color_divider,
				R.dimen.divier_height_common, DividerItemDecoration.VERTICAL));
		mRecyclerInfo.setAdapter(mAdapterInfo);

		mRecyclerNews = getRecycler(mAdapterNews);

		mRecyclerRaiders = getRecycler(mAdapterRaiders);

		mPagerViewList.add(mRecyclerInfo);
		mPagerViewList.add(mRecyclerNews);
		mPagerViewList.add(mRecyclerRaiders);

		mPagerAdapter = new ADRecyclerViewPagerAdapter(getContext());
		mPagerAdapter.setData(mPagerViewList);
		mPagerAdapter.setPageTitles(pageTitles);

		mViewpager.setAdapter(mPagerAdapter);
		mTabLayout.setupWithViewPager(mViewpager);

		// Each click logs its own statistics event and passes the item position together with the
		// tab's label string to the presenter.
		mAdapterInfo.setOnItemClickListener(new OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				UStatisticsUtil.onEvent(getContext(),"INFO_AREA_INFOSTA_CLICK");
				mPresenter.clickInfoItem(position,getContext().getResources().getString(R.string.info));
			}
		});

		mAdapterNews.setOnItemClickListener(new OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				UStatisticsUtil.onEvent(getContext(),"NEWS_AREA_INFOSTA_CLICK");
				mPresenter.clickNewsItem(position,getContext().getResources().getString(R.string.news));
			}
		});

		mAdapterRaiders.setOnItemClickListener(new OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				UStatisticsUtil.onEvent(getContext(),"STRATEGY_AREA_INFOSTA_CLICK");
				mPresenter.clickRaidersItem(position,getContext().getResources().getString(R.string.raider));
			}
		});

		// The cast holds because every page was given a LinearLayoutManager above; the footer is
		// added before asking for more so a loading row shows until the matching show callback
		// removes it.
		mRecyclerInfo.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager)mRecyclerInfo.getLayoutManager()) {
			@Override
			public void onLoadMore() {
				mAdapterInfo.addFooterView();
				mPresenter.loadMoreInfos();
			}
		});

		mRecyclerNews.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager)mRecyclerNews.getLayoutManager()) {
			@Override
			public void onLoadMore() {
				mAdapterNews.addFooterView();
				mPresenter.loadMoreNews();
			}
		});

		mRecyclerRaiders.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager)mRecyclerRaiders.getLayoutManager()) {
			@Override
			public void onLoadMore() {
				mAdapterRaiders.addFooterView();
				mPresenter.loadMoreRaiders();
			}
		});

		// Only selection is used, to log which tab was chosen; a position outside 0 to 2 logs
		// nothing.
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				GMLog.d(TAG,"onPageSelect ...");
				switch (position){
					case 0:
						UStatisticsUtil.onEvent(getContext(),"INFO_TAB_CLICK");
						break;
					case 1:
						UStatisticsUtil.onEvent(getContext(),"NEWS_TAB_CLICK");
						break;
					case 2:
						UStatisticsUtil.onEvent(getContext(),"STRATEGY_TAB_CLICK");
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// setDistanceToTriggerSync takes pixels, so a pull must travel 300 px before onRefresh
		// fires.
		mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gm_colorPrimary));
		mSwipeRefreshView.setDistanceToTriggerSync(300);
		mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
		mSwipeRefreshView.setOnRefreshListener(this);

	}

	/**
	 * Builds a news or raiders page: white background, vertical list, shared divider style and the
	 * given adapter.
	 */
	private RecyclerView getRecycler(ADInfoRecyclerAdapter adapter){
		RecyclerView recyclerTmp = new RecyclerView(getContext());
		recyclerTmp.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_white));
		recyclerTmp.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerTmp.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider, R.dimen.divier_height_common, DividerItemDecoration.VERTICAL));
		recyclerTmp.setAdapter(adapter);

		return recyclerTmp;

	}

	/**
	 * Tapping the state image retries the whole load, the same as a pull.
	 */
	@OnClick(R.id.img_state_unusual)
	void onClickUnusual(View view){
		mSwipeRefreshView.setRefreshing(true);
		mPresenter.startLoad();
	}

	/**
	 * A pull reloads all three tabs from the start through startLoad rather than only the visible
	 * one.
	 */
	@Override
	public void onRefresh() {
		mSwipeRefreshView.setRefreshing(true);
		mPresenter.startLoad();
	}

	/**
	 * Delivers the info tab's list and drops the load-more footer in a single UI-thread step.
	 */
	@Override
	public void showTabInfo(final List<BnNewsInfo> list) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mAdapterInfo.setData(list);
				mAdapterInfo.removeFooterView();
			}
		});

	}

	@Override
	public void showTabNews(final List<BnNewsInfo> list) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mAdapterNews.setData(list);
				mAdapterNews.removeFooterView();
			}
		});

	}

	@Override
	public void showTabRaiders(final List<BnNewsInfo> list) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mAdapterRaiders.setData(list);
				mAdapterRaiders.removeFooterView();
			}
		});

	}

	/**
	 * Not posted through runOnUi; the entry id and title travel to InfoDetailActivity as the
	 * extras news_id and title.
	 */
	@Override
	public void startInfoDetail(String infoId,String title) {

		Intent intent = new Intent(getContext(),InfoDetailActivity.class);
		intent.putExtra("news_id",infoId);
		intent.putExtra("title",title);
		getContext().startActivity(intent);

	}

	/**
	 * Success ends the spinner and swaps the unusual view back out for the pager.
	 */
	@Override
	public void onLoadSucc() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshView.setRefreshing(false);
				mViewpager.setVisibility(View.VISIBLE);
				mUnusualView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The three unusual-state callbacks differ only in the drawable shown; each also stops the
	 * spinner and hides the pager.
	 */
	@Override
	public void showUnusualEmtpyData() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshView.setRefreshing(false);
				mViewpager.setVisibility(View.GONE);
				mUnusualView.setVisibility(View.VISIBLE);
				mUnusualImageView.setImageResource(R.drawable.state_data_empty);
			}
		});
	}

	@Override
	public void showUnusnalLoadFailed() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshView.setRefreshing(false);
				mViewpager.setVisibility(View.GONE);
				mUnusualView.setVisibility(View.VISIBLE);
				mUnusualImageView.setImageResource(R.drawable.state_load_failed);
			}
		});
	}

	@Override
	public void showUnusualNetworkError() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshView.setRefreshing(false);
				mViewpager.setVisibility(View.GONE);
				mUnusualView.setVisibility(View.VISIBLE);
				mUnusualImageView.setImageResource(R.drawable.state_network_error);
			}
		});
	}

	/**
	 * When the fragment has no activity, getActivity returns null and the action is dropped, so
	 * late presenter callbacks never touch views.
	 */
	private void runOnUi(Runnable action) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}
}
