/*
 * Lists VIP events in a vertical RecyclerView and opens the detail page for a tapped entry;
 * toVipMore starts it. It follows the hot list's flow: onCreate wires the adapter and presenter
 * and requests a load. showActivities swaps in the returned list on the UI thread, and
 * startActivitieInfo opens ActivitiesInfoActivity with the item's info URL. Unlike the hot list,
 * it carries no route path and sizes its images from the screen width.
 */
package com.gm88.game.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.activities.presenter.MoreAcPresenter;
import com.gm88.game.ui.activities.view.IMoreAcView;
import com.gm88.game.ui.main.adapter.ADAcVipAdapter;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class MoreVipActivity extends BaseTitleActivity implements IMoreAcView {

    @BindView(R.id.recycler_activities)
    RecyclerView mRecyclerView;


    ADAcVipAdapter mAdapter;

    MoreAcPresenter mPresenter;

    /**
     * Needs no extras, because the list is fetched after the screen opens.
     */
    public static void toVipMore(Context context) {
        Intent intent = new Intent(context, MoreVipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ADAcVipAdapter(this);
        // Image width in pixels is the screen width less 20 dp converted to pixels.
        mAdapter.setImgWidht(UCommUtil.getScreenWidth(this) - U_DimenUtil.dip2px(this, 20));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this,
            R.color.color_divider, R.dimen.divier_height_common, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter = new MoreAcPresenter(this);
        // Passes type 1, which MoreAcModel sends to the server as "vip".
        mPresenter.startLoad(1);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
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
        setTitle(R.string.activities_vip);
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
        // Runs the update on the UI thread whichever thread calls this method.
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
        // Uses its own statistics event name, so VIP taps are counted apart from hot-list taps.
        UStatisticsUtil.onEvent(this, "VIPACTV_LIST_AREA_CLICK");
        Intent intent = new Intent(this, ActivitiesInfoActivity.class);
        // An empty info URL, which MoreAcModel sets when more_url is absent, opens a blank detail
        // page.
        intent.putExtra(ActivitiesInfoActivity.INTENT_URL, item.getInfoUrl());
        startActivity(intent);
    }

    /**
     * Empty, network and load failures are ignored; the list stays empty if nothing arrived.
     */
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
