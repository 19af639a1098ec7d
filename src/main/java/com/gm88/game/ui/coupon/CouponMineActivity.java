/*
 * Shows the user's coupons in four swipeable lists (unreceived, unused, used and expired), kept in
 * step with a TabLayout built from custom tab views. onCreate creates the presenter, builds the
 * tabs, pages, adapters and click listeners in init, and only then starts loading. The presenter
 * pushes each list through the show methods, which move to the UI thread before touching an
 * adapter. Item clicks go back to the presenter by status and position, and the results come back
 * as receiveSucc, receiveFailed or showCouponMore.
 */
package com.gm88.game.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.adapter.ADViewPagerAdapter;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.coupon.adapter.ADCouponAdapter;
import com.gm88.game.ui.coupon.presenter.CouponMinePresenter;
import com.gm88.game.ui.coupon.view.ICouponMineView;
import com.gm88.game.ui.main.dialog.CouponMoreDialog;
import com.gm88.game.ui.user.UserVipActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class CouponMineActivity extends BaseTitleActivity implements ICouponMineView {

    /**
     * Filled by CouponMineActivity_ViewBinding from the layout, and set back to null on unbind.
     */
    @BindView(R.id.tabs_coupon)
    TabLayout mTabs;

    @BindView(R.id.viewpager_coupon)
    ViewPager mViewPager;

    /**
     * Pages are added in the fixed order unreceived, unused, used, expired; the tab titles,
     * TAB_INDEX_UNUSE and the analytics switch all rely on these indices.
     */
    ADViewPagerAdapter mPagerAdapter;
    RecyclerView mRecyclerUnReceive;
    RecyclerView mRecyclerUnUse;
    RecyclerView mRecyclerUsed;
    RecyclerView mRecyclerOverdue;

    /**
     * One adapter per page, each attached in init to the RecyclerView of the same status.
     */
    ADCouponAdapter mAdapterUnReceive;
    ADCouponAdapter mAdapterUnUsed;
    ADCouponAdapter mAdapterUsed;
    ADCouponAdapter mAdapterOverdue;


    /**
     * Created by the first showCouponMore and reused afterwards.
     */
    private CouponMoreDialog mCouponMoreDialog;

    private CouponMinePresenter mPresenter;

    //开启Activity并且切换Tab
    public static final String INTENT_INDEX = "tab_index";

    /**
     * Page index of the unused list, meant as the tabIndex argument of toMyCoupon.
     */
    public static final int TAB_INDEX_UNUSE = 1;


    /**
     * Opens the screen on the given page; init applies the index through setCurrentItem.
     */
    public static void toMyCoupon(Context context, int tabIndex){
        Intent intent = new Intent(context,CouponMineActivity.class);
        intent.putExtra(INTENT_INDEX, tabIndex);
        context.startActivity(intent);
    }

    /**
     * Without the extra, init leaves the pager on its first page, the unreceived list.
     */
    public static void toMyCoupon(Context context) {
        Intent intent = new Intent(context, CouponMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CouponMinePresenter(this);
        init();
        // Loading starts only after init, so every adapter exists when the presenter's show
        // callbacks run.
        mPresenter.startLoad();
    }

    private void init() {

        // One tab is made per entry of coupon_tabs, and tab i is paired with page i by index, so
        // the array order has to follow the page order.
        String[] pageTitles = getResources().getStringArray(R.array.coupon_tabs);

        for (int i = 0;i<pageTitles.length;i++){
            TabLayout.Tab tab = mTabs.newTab();
            final View view = LayoutInflater.from(this).inflate(R.layout.coupon_tab_item,null);
            ((TextView)view.findViewById(R.id.txt_item_name)).setText(pageTitles[i]);
            tab.setCustomView(view);
            mTabs.addTab(tab);
        }

        // Child 0 of a TabLayout is the strip that holds the tab views; the padding and middle
        // divider set on it space and separate the tabs.
        final LinearLayout linearLayout = (LinearLayout) mTabs.getChildAt(0);
        int paddingTop = U_DimenUtil.dip2px(this,10);
        linearLayout.setPadding(0,paddingTop,0,paddingTop);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(UCommUtil.getDrawable(this, R.drawable.layout_divider_vertical));
        ULocalUtil.setIndicator(this,mTabs, 20, 20);

        mRecyclerUnReceive = new RecyclerView(this);
        mRecyclerOverdue = new RecyclerView(this);
        mRecyclerUnUse = new RecyclerView(this);
        mRecyclerUsed = new RecyclerView(this);

        mPagerAdapter = new ADViewPagerAdapter();
        mPagerAdapter.addViewItem(mRecyclerUnReceive)
                .addViewItem(mRecyclerUnUse)
                .addViewItem(mRecyclerUsed)
                .addViewItem(mRecyclerOverdue);


        mViewPager.setAdapter(mPagerAdapter);

        // These two listeners keep tabs and pages in step both ways: selecting a tab moves the
        // pager, and swiping the pager selects the tab.
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        // This runs after both listeners are added, so the matching tab is selected along with the
        // page.
        if (getIntent().hasExtra(INTENT_INDEX)){
            //切换Tab
            mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_INDEX,0));
        }


        // Shared spacing for every list item, converted once and captured by the four decorations
        // below.
        final int dimensMargin = U_DimenUtil.dip2px(this,10);

        mAdapterUnReceive = new ADCouponAdapter(this);
        mRecyclerUnReceive.setAdapter(mAdapterUnReceive);
        mRecyclerUnReceive.setLayoutManager(new LinearLayoutManager(this));
        // Each item gets the margin above and at both sides but none below, so the gap between two
        // cards is one margin and the last card has no space under it.
        mRecyclerUnReceive.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.top = dimensMargin;
                outRect.left = dimensMargin;
                outRect.right = dimensMargin;
            }
        });

        // The remaining three lists repeat the same adapter, layout manager and decoration setup.
        mAdapterUnUsed = new ADCouponAdapter(this);
        mRecyclerUnUse.setAdapter(mAdapterUnUsed);
        mRecyclerUnUse.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerUnUse.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.top = dimensMargin;
                outRect.left = dimensMargin;
                outRect.right = dimensMargin;
            }
        });

        mAdapterUsed = new ADCouponAdapter(this);
        mRecyclerUsed.setAdapter(mAdapterUsed);
        mRecyclerUsed.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerUsed.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.top = dimensMargin;
                outRect.left = dimensMargin;
                outRect.right = dimensMargin;
            }
        });

        mAdapterOverdue = new ADCouponAdapter(this);
        mRecyclerOverdue.setAdapter(mAdapterOverdue);
        mRecyclerOverdue.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerOverdue.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.top = dimensMargin;
                outRect.left = dimensMargin;
                outRect.right = dimensMargin;
            }
        });

        // Runs after all four adapters are created, because setClickListener uses each of them.
        setClickListener();

        // Logs one analytics event per page shown, with positions matching the page order of
        // mPagerAdapter. This listener is added after setCurrentItem, so opening the screen on a
        // given tab does not log that tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        UStatisticsUtil.onEvent(CouponMineActivity.this,"GETTING_COUPON_TAB_CLICK");
                        break;
                    case 1:
                        UStatisticsUtil.onEvent(CouponMineActivity.this,"USING_COUPON_TAB_CLICK");
                        break;
                    case 2:
                        UStatisticsUtil.onEvent(CouponMineActivity.this,"USED_COUPON_TAB_CLICK");
                        break;
                    case 3:
                        UStatisticsUtil.onEvent(CouponMineActivity.this,"EXPIRED_COUPON_TAB_CLICK");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Only the unreceived list has a receive action. Every list has a more action that passes its
     * own status, so the presenter can find the item by status and position.
     */
    private void setClickListener() {
        mAdapterUnReceive.setOnReceiveCouponListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(CouponMineActivity.this,"GET_COUPON_CLICK");
                mPresenter.receiveCoupon(position);
            }
        });
        mAdapterUnReceive.setOnMoreClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(CouponMineActivity.this,"MORE_COUPON_CLICK");
                mPresenter.clickItemMore(BnCouponInfo.COUPON_STATUS.UNRECEIVE,position);
            }
        });

        mAdapterUnUsed.setOnMoreClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(CouponMineActivity.this,"MORE_COUPON_CLICK");
                mPresenter.clickItemMore(BnCouponInfo.COUPON_STATUS.UNUSE,position);
            }
        });

        mAdapterUsed.setOnMoreClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(CouponMineActivity.this,"MORE_COUPON_CLICK");
                mPresenter.clickItemMore(BnCouponInfo.COUPON_STATUS.USED,position);
            }
        });

        mAdapterOverdue.setOnMoreClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(CouponMineActivity.this,"MORE_COUPON_CLICK");
                mPresenter.clickItemMore(BnCouponInfo.COUPON_STATUS.OVERDUE,position);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_mine;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.coupon_mine);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }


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

    /**
     * Each show method may be called off the main thread. The adapter's data is swapped and
     * redrawn inside runOnUiThread, which runs at once when already on the UI thread.
     */
    @Override
    public void showCouponUnreceive(final List<BnCouponInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterUnReceive.setData(list);
                mAdapterUnReceive.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCouponUnuse(final List<BnCouponInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterUnUsed.setData(list);
                mAdapterUnUsed.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCouponUsed(final List<BnCouponInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterUsed.setData(list);
                mAdapterUsed.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCouponOverdue(final List<BnCouponInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterOverdue.setData(list);
                mAdapterOverdue.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only redraws the unreceived list with the data it already holds; postion is not used, and no
     * other list is reloaded here.
     */
    @Override
    public void receiveSucc(int postion) {
        /**
         * 领取成功，mAdapterUnReceive刷新
         */
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterUnReceive.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void receiveFailed(final String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.toast(CouponMineActivity.this,errorInfo);
            }
        });
    }

    @Override
    public void showCouponMore(final BnCouponInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is created once and reused; its content is replaced with info before
                // every show.
                if (mCouponMoreDialog == null){
                    mCouponMoreDialog = new CouponMoreDialog(CouponMineActivity.this);
                }

                mCouponMoreDialog.setCouponInfo(info);

                mCouponMoreDialog.show();
            }
        });
    }

    /**
     * Forwards to UserVipActivity with fixed arguments; getVipUpgrade passes the requested
     * vipLevel instead.
     */
    @Override
    public void getVipWeek() {
        UserVipActivity.toUserVipAndGetGift(this,0,0);
    }

    @Override
    public void getVipUpgrade(int vipLevel) {
        UserVipActivity.toUserVipAndGetGift(this,3,vipLevel);
    }
}
