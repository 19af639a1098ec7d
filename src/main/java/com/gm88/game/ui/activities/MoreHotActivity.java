/*
 * Lists hot events in a vertical RecyclerView with dividers and opens the detail screen for a
 * tapped entry. onCreate builds the adapter and presenter, then asks for the first load. Results
 * come back through the IMoreAcView callbacks: showActivities replaces the adapter's data, and
 * startActivitieInfo launches ActivitiesInfoActivity. The success, empty and error callbacks do
 * nothing, so the list keeps whatever it last showed.
 */
package com.gm88.game.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.activities.presenter.MoreAcPresenter;
import com.gm88.game.ui.activities.view.IMoreAcView;
import com.gm88.game.ui.main.adapter.ADAcHotAdapter;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.List;

@Route(path = "/gm88/more_hot_activities")
public class MoreHotActivity extends BaseTitleActivity implements IMoreAcView {

    @BindView(R.id.recycler_activities)
    RecyclerView mRecyclerView;

    ADAcHotAdapter mAdapter;

    MoreAcPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ADAcHotAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this,
                R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter = new MoreAcPresenter(this);
        // The hot screen starts with 0, and MoreAcModel maps type 0 to "hot" and 1 to "vip".
        mPresenter.startLoad(0);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the clicked position goes to the presenter; the list item itself is not
                // read here.
                mPresenter.startAcInfo(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activities_list;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.activities_hot);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        this.finish();
    }

    @Override
    public void onLoadSucc() {

    }

    @Override
    public void showActivities(final List<BnActivitiesInfo> list) {
        // Posts the update to the UI thread, so the adapter is changed there whichever thread
        // delivers the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void startActivitieInfo(BnActivitiesInfo item) {
        // Counts the tap before opening the detail page.
        UStatisticsUtil.onEvent(this, "POPACTV_LIST_AREA_CLICK");
        Intent intent = new Intent(this, ActivitiesInfoActivity.class);
        // A missing more_url field becomes an empty string in MoreAcModel, and the detail screen's
        // network-URL check refuses to load it.
        intent.putExtra(ActivitiesInfoActivity.INTENT_URL, item.getInfoUrl());
        startActivity(intent);
    }

    @Override
    public void showUnusualEmtpyData() {

    }

    @Override
    public void showUnusualNetworkError() {

    }

    @Override
    public void showUnusnalLoadFailed() {

    }
}
