/*
 * Builds the gift tab: a pull-to-refresh screen with installed-game, hot, new and ranking gift
 * sections, plus a search-result list, all filled by GiftNewPresenter. onCreateView inflates and
 * binds the layout once, creates the presenter, wires every list in init and starts the first
 * load; later calls return the same cached view. The presenter reports back through the
 * IMainGiftiNewView callbacks, and each callback posts its view changes through runOnUi, so they
 * can be called from any thread. Filling a home section hides the result pane and showing results
 * hides the home scroll view, while the load-state callbacks switch between the search bar and the
 * unusual-state panel.
 */
package com.gm88.game.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gift.GiftRankingActivity;
import com.gm88.game.ui.main.adapter.ADGiftGameInstallAdapter;
import com.gm88.game.ui.main.adapter.ADGiftGridAdapter;
import com.gm88.game.ui.main.adapter.AdGiftHorizontalAdapter;
import com.gm88.game.ui.main.presenter.GiftNewPresenter;
import com.gm88.game.ui.main.view.IMainGiftiNewView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_KeyboardUtils;

import java.util.List;

public class FragmentGift extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IMainGiftiNewView, View.OnClickListener {

    private static final String TAG = FragmentGift.class.getName();

    @BindView(R.id.layout_unusual_state)
    View mUnusualView;
    @BindView(R.id.img_state_unusual)
    ImageView mUnusualImageView;
    @BindView(R.id.swipe_gift)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestScrollView;
    @BindView(R.id.layout_gameinstall_gift)
    View mViewGameInstall;
    @BindView(R.id.layout_hot_gift)
    View mViewHot;
    @BindView(R.id.layout_new_gift)
    View mViewNew;
    @BindView(R.id.layout_rank_gift)
    View mViewRank;
    @BindView(R.id.nestedScrollview_result)
    View mViewSearchResult;
    @BindView(R.id.view_top_gameinstall)
    View mViewTopInstallGame;

    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    //点击搜索
    @BindView(R.id.btn_search)
    TextView mBtnSearch;
    //清除输入
    @BindView(R.id.img_input_clear)
    ImageView mImgInputClear;
    //搜索界面父view
    @BindView(R.id.layout_gift_search)
    View mViewSearch;

    /**
     * Each section container reuses the same recycler_gift and txt_gift_type ids, so these lists
     * are looked up inside their own container in init rather than bound directly.
     */
    RecyclerView mRecyclerGameInstall;
    RecyclerView mRecyclerHot;
    RecyclerView mRecyclerNew;
    RecyclerView mRecyclerRank;
    RecyclerView mRecyclerResult;
    private ADGiftGameInstallAdapter mAdapterGameinstall;
    private AdGiftHorizontalAdapter mAdapterHot;
    private AdGiftHorizontalAdapter mAdapterNew;
    private ADGiftGridAdapter mAdapterRank;
    private ADGiftGameInstallAdapter mAdapterSearchResult;

    /**
     * Kept across onCreateView calls so the layout, bindings and presenter are set up only once
     * per fragment instance.
     */
    private View mRootView;
    private GiftNewPresenter mPresenter;
    private Unbinder mUnbinder;
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds, creates the presenter and loads; init must run
        // after bind because it reads the bound section containers.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_gift_new, container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            mPresenter = new GiftNewPresenter(this);
            init();
            mPresenter.startLoad();
        }
        // The cached view may still sit in the container from an earlier call, and a view can have
        // only one parent, so it is detached first; otherwise adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    private void init() {
        mRecyclerGameInstall = (RecyclerView) mViewGameInstall.findViewById(R.id.recycler_gift);
        ((TextView) mViewGameInstall.findViewById(R.id.txt_gift_type)).setText(R.string.gift_installed);
        mRecyclerHot = (RecyclerView) mViewHot.findViewById(R.id.recycler_gift);
        ((TextView) mViewHot.findViewById(R.id.txt_gift_type)).setText(R.string.gift_hot);
        mRecyclerNew = (RecyclerView) mViewNew.findViewById(R.id.recycler_gift);
        ((TextView) mViewNew.findViewById(R.id.txt_gift_type)).setText(R.string.gift_new);
        mRecyclerRank = (RecyclerView) mViewRank.findViewById(R.id.recycler_gift);
        ((TextView) mViewRank.findViewById(R.id.txt_gift_type)).setText(R.string.gift_ranking);
        // Only the ranking section shows its "more" entry, and its click reaches onClick through
        // this fragment.
        View view = mViewRank.findViewById(R.id.layout_more_gift);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        mRecyclerResult = (RecyclerView) mViewSearchResult.findViewById(R.id.recycler_gift);
        ((TextView) mViewSearchResult.findViewById(R.id.txt_gift_type)).setText(R.string.search_result);

        mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gm_colorPrimary));
        // The pull distance is in pixels, so the distance needed to trigger a refresh varies with
        // screen density.
        mSwipeRefreshView.setDistanceToTriggerSync(300);
        mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshView.setOnRefreshListener(this);

        mRecyclerGameInstall.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerGameInstall.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        // Nested scrolling is turned off so these inner lists leave scrolling to the enclosing
        // scroll view.
        mRecyclerGameInstall.setNestedScrollingEnabled(false);
        mAdapterGameinstall = new ADGiftGameInstallAdapter(getContext());
        mRecyclerGameInstall.setAdapter(mAdapterGameinstall);

        LinearLayoutManager managerHot = new LinearLayoutManager(getContext());
        managerHot.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerHot.setLayoutManager(managerHot);
        mRecyclerHot.setNestedScrollingEnabled(false);
        // 10 dp converted to pixels once and shared by the hot, new and ranking decorations as the
        // gap to the right of every item.
        final int rightMargin = U_DimenUtil.dip2px(getContext(),10);
        mRecyclerHot.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right =  rightMargin;
            }
        });
        mAdapterHot = new AdGiftHorizontalAdapter(getContext());
        mRecyclerHot.setAdapter(mAdapterHot);

        LinearLayoutManager managerNew = new LinearLayoutManager(getContext());
        managerNew.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerNew.setLayoutManager(managerNew);
        mRecyclerNew.setNestedScrollingEnabled(false);
        mRecyclerNew.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right =  rightMargin;
            }
        });
        mAdapterNew = new AdGiftHorizontalAdapter(getContext());
        mRecyclerNew.setAdapter(mAdapterNew);

        // GridLayoutManager is a subclass of LinearLayoutManager, so it fits this variable; the
        // ranking list uses two columns.
        LinearLayoutManager managerRank = new GridLayoutManager(getContext(),2);
        mRecyclerRank.setLayoutManager(managerRank);
        mRecyclerRank.setNestedScrollingEnabled(false);
        final int topMargin = U_DimenUtil.dip2px(getContext(),10);
        mRecyclerRank.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right =  rightMargin;
                // Layout positions 0 to 5 get no top gap; from position 6 on each item gets 10 dp
                // above it, so with two columns positions 6 and 7 begin the fourth row.
                int position = parent.getChildLayoutPosition(view);
                if (position > 5) {
                    outRect.top = topMargin;
                } else {
                    outRect.top = 0;
                }
            }
        });
        mAdapterRank = new ADGiftGridAdapter(getContext());
        mRecyclerRank.setAdapter(mAdapterRank);

        mRecyclerResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerResult.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mRecyclerResult.setNestedScrollingEnabled(false);
        mAdapterSearchResult = new ADGiftGameInstallAdapter(getContext());
        mRecyclerResult.setAdapter(mAdapterSearchResult);


        // Each item click reads the entry from its own adapter at the clicked position and passes
        // it to the presenter's clickItem; the new, hot and ranking lists log a statistics event
        // first.
        mAdapterGameinstall.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickItem(mAdapterGameinstall.getItem(position));
            }
        });
        mAdapterNew.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(), "FRESHGIFT_AREA_CLICK");
                mPresenter.clickItem(mAdapterNew.getItem(position));
            }
        });
        mAdapterSearchResult.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickItem(mAdapterSearchResult.getItem(position));
            }
        });
        mAdapterHot.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(), "POPGIFT_AREA_CLICK");
                mPresenter.clickItem(mAdapterHot.getItem(position));
            }
        });
        mAdapterRank.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                UStatisticsUtil.onEvent(getContext(), "RATINGGAMEGIFT_AREA_CLICK");
                mPresenter.clickItem(mAdapterRank.getItem(position));
            }
        });

        mEdtSearch.setOnClickListener(this);
        // Only afterTextChanged does anything: the clear icon shows while the field holds text and
        // hides when it is empty.
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mImgInputClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The search field also uses this listener, but its id has no case here, so tapping the field
     * does nothing in this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_more_gift:
                UStatisticsUtil.onEvent(getContext(), "MORE_RATINGGAMEGIFT_CLICK");
                showMoreGift();
                break;
        }
    }

    @OnClick(R.id.btn_search)
    void onClickSearch(View view){
        UStatisticsUtil.onEvent(getContext(),"SRCH_GIFT_CLICK");
        // With the result pane open and an empty query, the button reloads the home sections
        // instead of searching; in every other case the text, even empty, goes to startSearch. The
        // keyboard is hidden either way.
        if(mViewSearchResult.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdtSearch.getText().toString())){
            mPresenter.startLoad();
        }else {
            mPresenter.startSearch(mEdtSearch.getText().toString());
        }
        U_KeyboardUtils.hideSoftInput(getActivity());
    }

    @OnClick(R.id.img_input_clear)
    void onClickInputClear(View view) {
        // Emptying the field also hides the clear icon through the text watcher set in init.
        mEdtSearch.setText("");
    }

    public void showMoreGift() {

        Intent intent = new Intent(getContext(), GiftRankingActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.img_state_unusual)
    void onClickUnusualState(View view) {
        // The spinner is started by hand because this retry comes from a tap, not a pull; every
        // load-state callback turns it off again.
        mSwipeRefreshView.setRefreshing(true);
        mPresenter.startLoad();
    }

    @Override
    public void onRefresh() {
        // A pull drops the current query before reloading, so the next search starts from an empty
        // field.
        mEdtSearch.setText("");
        mPresenter.startLoad();
    }

    @Override
    public void onDestroy() {
        // mUnbinder stays null if onCreateView never ran, so the check avoids a
        // NullPointerException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void startGameInfo(String gameId) {

        // Opens the game detail screen with the game id and the number 2 under the extras keys
        // shown.
        Intent intent = new Intent(getContext(), GameInfoActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("tabIdnex", 2);
        getContext().startActivity(intent);
    }

    @Override
    public void showGiftGameInstall(final List<BnGiftInfo> list) {

        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Unlike the other sections, a null or empty list here hides the installed-games
                // block and its top view; a non-empty list also swaps back from search results.
                if (list != null && list.size() > 0) {
                    setSearchResultShow(false);
                    mViewTopInstallGame.setVisibility(View.VISIBLE);
                    mViewGameInstall.setVisibility(View.VISIBLE);
                    mAdapterGameinstall.setData(list);
                    mAdapterGameinstall.notifyDataSetChanged();
                } else {

                    mViewTopInstallGame.setVisibility(View.GONE);
                    mViewGameInstall.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showGiftHot(final List<BnGiftInfo> list) {
        // A null or empty list returns before posting anything, so the previous hot items and the
        // visible pane stay as they were; the new and ranking sections do the same.
        if (list == null || list.size() <= 0) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                setSearchResultShow(false);
                mAdapterHot.setData(list);
                mAdapterHot.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showGiftNew(final List<BnGiftInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                setSearchResultShow(false);
                mAdapterNew.setData(list);
                mAdapterNew.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showGiftRanking(final List<BnGiftInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                setSearchResultShow(false);
                mAdapterRank.setData(list);
                mAdapterRank.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showSearchResult(final List<BnGiftInfo> list) {

        runOnUi(new Runnable() {
            @Override
            public void run() {
                // No empty check here: the list goes to the adapter as received, and the result
                // pane is shown even if it has no items.
                setSearchResultShow(true);
                mAdapterSearchResult.setData(list);
                mAdapterSearchResult.notifyDataSetChanged();
            }
        });

    }

    /**
     * true shows only the result pane and false only the home scroll view, so exactly one of the
     * two is visible after each call.
     */
    private void setSearchResultShow(boolean show) {
        mNestScrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        mViewSearchResult.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void runOnUi(Runnable action) {
        // Once the fragment is detached getActivity returns null and the update is dropped;
        // runOnUiThread runs the action immediately when already on the main thread.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public void onLoadSucc() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A successful load stops the spinner, hides the unusual panel and brings back the
                // search bar.
                mSwipeRefreshView.setRefreshing(false);
                mUnusualView.setVisibility(View.GONE);
                mViewSearch.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showUnusualEmtpyData() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The empty, failed and network-error callbacks differ only in the image; each
                // hides the search bar and shows the panel, whose image tap retries through
                // onClickUnusualState.
                mSwipeRefreshView.setRefreshing(false);
                mViewSearch.setVisibility(View.GONE);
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
                mViewSearch.setVisibility(View.GONE);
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
                mViewSearch.setVisibility(View.GONE);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualImageView.setImageResource(R.drawable.state_network_error);
            }
        });
    }
}
