/*
 * Shows the VIP explanation page: a fixed list of titles, texts and pictures from VipAboutModel,
 * in a RecyclerView inside a NestedScrollView. The launch type does not change the content. It
 * only decides whether the page scrolls down to the privilege section once the window gains focus.
 * onResume and onPause bracket a dwell-time statistic.
 */
package com.gm88.game.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.ui.user.adapter.ADVipAboutAdapter;
import com.gm88.game.ui.user.model.VipAboutModel;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.U_DimenUtil;

/**
 * VIP特权
 */

public class UserVipAboutActivity extends BaseTitleActivity {

    public static final String INTENT_TYPE = "type";
    public static final int TYPE_SCORE = 0;//说明成长值
    public static final int TYPE_PRIVILEGE = 1;//说明特权

    @BindView(R.id.nestedScrollview) NestedScrollView mNestScrollView;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;
    @BindView(R.id.img_vip_privilege) View mViewPrivilege;



    private ADVipAboutAdapter mAdapter;
    private VipAboutModel mModel;

    private int mType;
    public static void toUserVipAbout(Context context, int type){
        Intent intent = new Intent(context, UserVipAboutActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new VipAboutModel();
        // Without the extra, the page opens in score mode and does not scroll.
        mType = getIntent().getIntExtra(INTENT_TYPE, TYPE_SCORE);
        mAdapter = new ADVipAboutAdapter(this);
        mAdapter.setData(mModel.getTitles(),mModel.getContents(),mModel.getPics());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(this, R.color.color_divider, R.dimen.divier_height_common,1));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 说明特权时，滚动到特权布局的位置
        if(mType == TYPE_PRIVILEGE){
            // Focus arrives after layout, so the view's window position is known here, while in
            // onCreate it would still be zero. This runs on every focus gain, such as returning
            // from another screen, and each time it recomputes from the current scroll.
            int[] locations = new int[2];
            mViewPrivilege.getLocationInWindow(locations);
            // Scroll target is the current scroll plus the view's window Y minus status bar, toolbar
            // and 10dp. Example at scroll 0: 1200 - 60 - 168 - 30 (10dp at 3x) = 942.
            mNestScrollView.scrollTo(0, mNestScrollView.getScrollY() + locations[1]-
                    ULocalUtil.getStatusbarHeight(this)- ULocalUtil.getToolbarHeight(this)-
                    U_DimenUtil.dip2px(this,10));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_about;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.vip_about);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    private long time;

    @Override
    public void onResume() {
        super.onResume();
        // Start of the visible period in milliseconds, read back in onPause.
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "GROWTHVALUE_PRIV_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the milliseconds spent on screen since the last onResume, then resets the start
        // time.
        UStatisticsUtil.onEvent(this, "GROWTHVALUE_PRIV_P_HOLDTIME",System.currentTimeMillis() - time);
        time = 0;
    }
}
