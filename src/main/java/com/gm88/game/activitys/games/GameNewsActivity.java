/*
 * Builds a two-tab screen: a TabLayout tied to a ViewPager whose pages are two RecyclerViews
 * created in code. Each RecyclerView gets its own ADGameServerTestRecyclerAdapter, a vertical
 * LinearLayoutManager and a colour divider. onCreate runs initView, which finds the tab and pager
 * views, and then initData, which builds the pages and attaches them to those views.
 */
package com.gm88.game.activitys.games;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADGameServerTestRecyclerAdapter;
import com.gm88.game.adapter.ADRecyclerViewPagerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;

/**
 * 描述：游戏开服、游戏动态界面
 */
public class GameNewsActivity extends BaseTitleActivity {
    private static final String TAG = GameNewsActivity.class.toString();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerGameServer,mRecyclerGameTest;
    private ADRecyclerViewPagerAdapter  mAdapterViewpager;
    private ADGameServerTestRecyclerAdapter mAdapterServer,mAdapterTest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order is required: initData calls setAdapter on mViewPager, which stays null until
        // initView has found it.
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain game_new_tabs and viewpager_game_new, otherwise findViewById
        // returns null and initData fails with a NullPointerException.
        return R.layout.score_shop;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.game_new);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.game_new_tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_game_new);
    }

    private void initData() {
        mRecyclerGameServer = new RecyclerView(this);
        mRecyclerGameTest = new RecyclerView(this);

        mAdapterViewpager=new ADRecyclerViewPagerAdapter(this);
        mAdapterViewpager.addRecyclerView(mRecyclerGameServer);
        mAdapterViewpager.addRecyclerView(mRecyclerGameTest);
        // The tab titles come from a string array resource and are handed to the pager adapter
        // together with the two added pages.
        mAdapterViewpager.setPageTitles(getResources().getStringArray(R.array.game_new_server_test));
        mViewPager.setAdapter(mAdapterViewpager);
        // This is called after setAdapter so the TabLayout can build its tabs from the pages and
        // titles the adapter already holds.
        mTabLayout.setupWithViewPager(mViewPager);

        mAdapterServer = new ADGameServerTestRecyclerAdapter(this);
        mRecyclerGameServer.setAdapter(mAdapterServer);
        mRecyclerGameServer.setLayoutManager(new LinearLayoutManager(this));
        // Both lists get the same divider, built from the shared divider colour and height
        // resources.
        mRecyclerGameServer.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));
        mAdapterTest = new ADGameServerTestRecyclerAdapter(this);
        mRecyclerGameTest.setAdapter(mAdapterTest);
        mRecyclerGameTest.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerGameTest.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common, 1));

    }

}
