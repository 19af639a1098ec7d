/*
 * Shows the user's played games and booked games on two swipeable tabs. onCreate starts
 * getMyGames. When it succeeds, that fetch starts getBookGame, and when the booked fetch succeeds,
 * it calls initData. This order fills myBnGameInfos and then bookBnGameInfo before any page is
 * built, which matters because initGameplay and initGameorder read those lists directly. Each
 * fetch wraps a callback-style HttpInvoker request in an RxJava Observable, composed with
 * RxUtils.ioTomain and bindLifecycle(this). disposeData turns each JSON data array into BnGameInfo
 * beans, and a tap on an item opens either the H5 game screen or the game detail screen.
 */
package com.gm88.game.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.adapter.ADRecyclerImageAndTxtAdapter;
import com.gm88.game.adapter.ADViewPagerAdapter;
import com.gm88.game.api.MyObserver;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.RxExceptionHandle;
import com.gm88.game.utils.RxUtils;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.http.HttpInvoker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMyGameActivity extends BaseTitleActivity {

    @BindView(R.id.viewpager_mygame)
    ViewPager mViewPager;
    @BindView(R.id.tab_mygame)
    TabLayout mTabLayout;

    /**
     * Played-games and booked-games lists. Each stays null until its own fetch succeeds, and each
     * is replaced whole, not appended to. initData needs both to be set.
     */
    private List<BnGameInfo> myBnGameInfos, bookBnGameInfo;
    /**
     * One grid adapter per tab: the played tab and the booked tab.
     */
    private ADRecyclerImageAndTxtAdapter mRecyclerGameorderAdapter, mRecyclerGameplayAdapter;
    private ADViewPagerAdapter mViewpagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the network chain starts here. The pager gets no adapter until both fetches have
        // succeeded, so it shows no pages while loading or if either fetch ends in an error.
        getMyGames();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_mygames;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.user_mygame);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    /**
     * Builds both pages in code. Page 0 is the played grid and page 1 is the booked grid; the tab
     * link and the switch in onPageSelected both rely on this add order.
     */
    private void initData() {
        RecyclerView recyclerGameplay = new RecyclerView(this);
        RecyclerView recyclerGameorder = new RecyclerView(this);

        mViewpagerAdapter = new ADViewPagerAdapter();
        mViewpagerAdapter.addViewItem(recyclerGameplay);
        mViewpagerAdapter.addViewItem(recyclerGameorder);

        mViewPager.setAdapter(mViewpagerAdapter);
        // These two listeners link tabs and pages both ways: tapping a tab moves the pager, and
        // swiping moves the tab indicator.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        ULocalUtil.setIndicator(this, mTabLayout, 40, 40);

        // Each init call reads its list field, so it only works because the fetch chain has
        // already stored both lists.
        initGameplay(recyclerGameplay);
        initGameorder(recyclerGameorder);


        // A second page-change listener whose only job is logging statistics events; the scroll
        // callbacks are left empty on purpose.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the add order above: 0 is played and 1 is booked. Any other
                // position logs nothing.
                switch (position) {
                    case 0:
                        UStatisticsUtil.onEvent(UserMyGameActivity.this, "PLAYED_TAB_CLICK");
                        break;
                    case 1:
                        UStatisticsUtil.onEvent(UserMyGameActivity.this, "ORDERED_TAB_CLICK");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Copies each played game's cover URL and name into parallel lists, so adapter index i matches
     * myBnGameInfos.get(i). The click handler relies on this to find the tapped game by position.
     */
    private void initGameplay(RecyclerView recyclerview) {
        mRecyclerGameplayAdapter = new ADRecyclerImageAndTxtAdapter(this);
        List<Object> images = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for(int i = 0 ; i < myBnGameInfos.size() ; i++ ) {
            images.add(myBnGameInfos.get(i).getCoverUrl());
            names.add(myBnGameInfos.get(i).getName());
        }
        mRecyclerGameplayAdapter.setImages(images);
        mRecyclerGameplayAdapter.setDeafultPic(this, R.drawable.default_game_icon);
        mRecyclerGameplayAdapter.setTxtLimit(5);
        mRecyclerGameplayAdapter.setNames(names);

        recyclerview.setAdapter(mRecyclerGameplayAdapter);
        // Four columns per row; for example, 9 games make three rows of 4, 4 and 1.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10dp above every cell, including the first row, converted to pixels for the
                // current screen density.
                outRect.top = U_DimenUtil.dip2px(UserMyGameActivity.this, 10);
            }
        });
        mRecyclerGameplayAdapter.setOnclickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(UserMyGameActivity.this, "PLAYED_AREA_CLICK");
                // H5 games (game_type "2" in disposeData) open straight into H5GamesActivity with
                // their down URL and cover. All other games open GameInfoActivity, keyed by game
                // id.
                if(myBnGameInfos.get(position).getH5()) {
                    H5GamesActivity.startH5Game(UserMyGameActivity.this,
                            myBnGameInfos.get(position).getDownUrl(),
                            myBnGameInfos.get(position).getCoverUrl(),
                            null);
                } else {
                    Intent intent = new Intent(UserMyGameActivity.this, GameInfoActivity.class);
                    intent.putExtra("gameId", myBnGameInfos.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Same grid setup as initGameplay but over bookBnGameInfo. Only the click path differs.
     */
    private void initGameorder(RecyclerView recyclerview) {
        mRecyclerGameorderAdapter = new ADRecyclerImageAndTxtAdapter(this);
        List<Object> images = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for(int i = 0 ; i < bookBnGameInfo.size() ; i ++) {
            images.add(bookBnGameInfo.get(i).getCoverUrl());
            names.add(bookBnGameInfo.get(i).getName());
        }
        mRecyclerGameorderAdapter.setImages(images);
        mRecyclerGameorderAdapter.setDeafultPic(this, R.drawable.default_game_icon);
        mRecyclerGameorderAdapter.setTxtLimit(5);
        mRecyclerGameorderAdapter.setNames(names);

        recyclerview.setAdapter(mRecyclerGameorderAdapter);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = U_DimenUtil.dip2px(UserMyGameActivity.this, 10);
            }
        });
        mRecyclerGameorderAdapter.setOnclickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(UserMyGameActivity.this, "ORDERED_AREA_CLICK");
                // Navigates by route path instead of an explicit Intent, using the same gameId
                // key. Unlike the played tab, it does not check getH5, so every booked game goes
                // to the detail route.
                ARouter.getInstance().build("/gm88/game_info").withString("gameId", bookBnGameInfo.get(position).getId()).navigation();
            }
        });
    }


    /**
     * 获取我的游戏
     */
    private void getMyGames() {
        // Runs the user.game request inside Observable.create, and the HttpInvoker callback
        // decides the outcome. A true status stores the parsed list and emits an empty string
        // purely as a signal. A false status or any parse exception ends the stream with an error,
        // but only if it is not yet disposed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> parameter = ULocalUtil.buildParamsWithToken("user.game");
                new HttpInvoker().get("https://m.games.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG, result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing status key counts as failure, the same as false.
                            boolean status = json.has("status") ? json.getBoolean("status") : false;
                            if (status) {
                                // A missing data key gives null, which disposeData turns into an
                                // empty list, so a success with no data still emits.
                                JSONArray array = json.has("data") ? json.getJSONArray("data") : null;
                                // The list is assigned before onNext, so the downstream step
                                // always sees the new list.
                                myBnGameInfos = disposeData(array);
                                emitter.onNext("");
                            } else {
                                GMLog.d(TAG, "获取我的失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                                // Checks isDisposed first so that a stream already cancelled from
                                // the subscriber side is not signalled.
                                if (!emitter.isDisposed()) emitter.onError(new RxExceptionHandle.DataEmtpyException());
                            }
                        } catch (Exception e) {
                            GMLog.e(TAG, "get game mine error,", e);
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                });
            }
        }).compose(RxUtils.<String>ioTomain())
                .as(RxUtils.<String>bindLifecycle(this))
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        // The booked fetch starts only after the played list is stored, so the two
                        // requests run one after the other rather than in parallel.
                        getBookGame();
                    }

                    @Override
                    public void onError(RxExceptionHandle.ResponeThrowable responeThrowable) {

                    }
                });
    }

    /**
     * 获取预约游戏
     */
    private void getBookGame() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // Uses the user.book_game method and an HTTP POST, whereas getMyGames uses GET.
                // The response handling is otherwise the same.
                Map<String, String> parameter = ULocalUtil.buildParamsWithToken("user.book_game");
                new HttpInvoker().post("https://m.games.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG, "my book game:" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean status = json.has("status") ? json.getBoolean("status") : false;
                            if (status) {
                                JSONArray array =  json.has("data") ? json.getJSONArray("data") : null;
                                // Stored before the signal is emitted, so initData can read both
                                // lists when it runs.
                                bookBnGameInfo = disposeData(array);
                                emitter.onNext("");
                            } else {
                                GMLog.d(TAG, "获取预约失败：" + (json.has("errortext") ? json.getString("errortext") : ""));
                                if (!emitter.isDisposed()) emitter.onError(new RxExceptionHandle.DataEmtpyException());
                            }

                        } catch (Exception e) {
                            GMLog.e(TAG, "get game book error,", e);
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                });
            }
        }).compose(RxUtils.<String>ioTomain())
                .as(RxUtils.<String>bindLifecycle(this))
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        // Reached only after both lists are set, which is the precondition
                        // initData needs.
                        initData();
                    }

                    @Override
                    public void onError(RxExceptionHandle.ResponeThrowable responeThrowable) {

                    }
                });
    }

    /**
     * Maps each array element to a BnGameInfo and fills any missing string key with "". Throws
     * nothing and never returns null: a null array gives an empty list. If element k fails to
     * parse, the loop stops but keeps elements 0..k-1 that were already added.
     */
    private List<BnGameInfo> disposeData(JSONArray array){
        List<BnGameInfo> bnGameInfos = new ArrayList<>();
        if (array != null) {
            try {
                for(int i = 0 ; i < array.length() ; i++ ) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    BnGameInfo bnGameInfo = new BnGameInfo();
                    bnGameInfo.setId(jsonObject.has("game_id") ? jsonObject.getString("game_id"):"");
                    bnGameInfo.setCoverUrl(jsonObject.has("game_icon") ? jsonObject.getString("game_icon"):"");
                    bnGameInfo.setName(jsonObject.has("game_name") ? jsonObject.getString("game_name"):"");
                    bnGameInfo.setDownUrl(jsonObject.has("down_url") ? jsonObject.getString("down_url"):"");
                    // game_type defaults to "1" when absent, and only "2" marks an H5 game. For
                    // example, "2" gives H5 true, while "1" or a missing key gives false.
                    bnGameInfo.setH5((jsonObject.has("game_type")?jsonObject.getString("game_type"):"1").equals("2"));
                    bnGameInfo.setPackageName(jsonObject.has("package_name")?jsonObject.getString("package_name"):"");
                    bnGameInfos.add(bnGameInfo);
                }
            } catch (Exception e) {
                GMLog.e(TAG, "parser data error,", e);
            }
        } else {
            GMLog.d(TAG, "disposeData array==null");
        }
        return bnGameInfos;
    }
}
