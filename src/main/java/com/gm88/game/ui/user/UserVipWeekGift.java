/*
 * Shows either the VIP upgrade rewards or the weekly VIP gift, chosen by the int extra "code" (a
 * missing extra means CODE_VIP). In VIP mode a ViewPager holds one RecyclerView page per map key,
 * moved by arrow buttons and a page indicator, and VipUpgradePresenter drives the pages, arrows
 * and level text through the IVipUpgradeView callbacks. In week mode a single RecyclerView shows
 * the coupon list from VipWeekPresenter. Presenter callbacks switch to the UI thread before they
 * touch views. CODE is set once in onCreate and every later branch reads it, so only one of the
 * two presenters is created.
 */
package com.gm88.game.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.user.adapter.ADVipGiftAdapter;
import com.gm88.game.ui.user.adapter.ADVipGiftViewPagerAdapter;
import com.gm88.game.ui.user.presenter.VipUpgradePresenter;
import com.gm88.game.ui.user.presenter.VipWeekPresenter;
import com.gm88.game.ui.user.view.IVipUpgradeView;
import com.gm88.game.ui.user.view.IVipWeekView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import java.util.List;
import java.util.Map;

/**
 *  vip 本周礼包 & vip奖励
 */

public class UserVipWeekGift extends BaseTitleActivity implements IVipWeekView ,IVipUpgradeView{

    /**
     * These are values of the "code" extra. Any value other than CODE_VIP selects the weekly
     * layout, because every branch tests only CODE == CODE_VIP.
     */
    public static final int CODE_VIP = 0;
    public static final int CODE_WEEK = 1;
    private int CODE = 0;
    @BindView(R.id.bg_top_relativeLayout) RelativeLayout bg_top;
    @BindView(R.id.top_icon) ImageView top_icon;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.txt_btn_get_now) TextView btn;

    @BindView(R.id.txt_vip_linearLayout) LinearLayout vipTxtLinearLayout;
    @BindView(R.id.txt_vip_info) TextView vipTxt;
    @BindView(R.id.layout_coupon) LinearLayout vipLinearLayout;

    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.img_to_right) ImageView mImgToRight;
    @BindView(R.id.img_to_left) ImageView mImgToLeft;
    @BindView(R.id.pageIndicatorView) PageIndicatorView mIndicatorView;

    private ADVipGiftAdapter mWeekAdapter;
    private ADVipGiftViewPagerAdapter mVipAdapter;

    /**
     * Top spacing in pixels for the rows on VIP pages. It is assigned only in VIP mode, and each
     * page's decoration reads it whenever rows are laid out, so the value at layout time is what
     * counts.
     */
    int mDivierHeight = 0;

    private VipWeekPresenter mVipWeekPresenter;
    private VipUpgradePresenter mVipUpgradePresenter;

    /**
     * Last selected VIP page index. onPageSelected updates it only for positions 1 up to count-1,
     * so selecting page 0 leaves it unchanged.
     */
    private int mCurrentPosition = 0;
    public static void toVipWeekGift(Context context,int code){
        Intent i = new Intent(context,UserVipWeekGift.class);
        i.putExtra("code", code);
        // On Android, starting an activity from a non-Activity context such as the application
        // context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)){
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so overrides such as setTitleMenu or getLayoutId
        // already see it if the base setup calls them. A missing extra yields 0, which is
        // CODE_VIP.
        CODE = getIntent().getIntExtra("code",0);
        super.onCreate(savedInstanceState);

        // initAdapter uses the bound view fields, so it runs after super.onCreate. It also runs
        // before the presenters load, so the adapters exist when data arrives.
        initAdapter();
        if(CODE == CODE_VIP){
            mVipUpgradePresenter = new VipUpgradePresenter(this);
            mVipUpgradePresenter.startLoad();
            mDivierHeight = U_DimenUtil.dip2px(this,10);
        }else{
            mVipWeekPresenter = new VipWeekPresenter(this);
            mVipWeekPresenter.startLoad();
        }

        if(CODE == CODE_VIP){
            bg_top.setBackgroundResource(R.drawable.gift_vip_week_bg_top_vip);
            vipTxtLinearLayout.setVisibility(View.VISIBLE);
            // The level text starts from the current user's stored VIP level, and
            // updateViewByVipLevel later rewrites it with whatever level the presenter passes.
            vipTxt.setText(String.format(getResources().getString(R.string.vip_upgrade_content_with),
                    ""+ UserCentral.getInstance().getUserInfo().getVipLevel()));
            top_icon.setImageDrawable(UCommUtil.getDrawable(this,R.drawable.gift_vip_week_week));
        }else {
            bg_top.setBackgroundResource(R.drawable.gift_vip_week_bg_top);
            vipTxtLinearLayout.setVisibility(View.GONE);
            top_icon.setImageDrawable(UCommUtil.getDrawable(this,R.drawable.gift_vip_week_vip));
        }
    }

    private void initAdapter(){
        if(CODE == CODE_VIP){
            vipLinearLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);

            mVipAdapter = new ADVipGiftViewPagerAdapter();
            mViewPager.setAdapter(mVipAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    GMLog.d(TAG,"onPageSelect ...");
                    // Each page change, whether made by a swipe, an arrow or setCurrentPage, is
                    // forwarded to the presenter with its index.
                    mVipUpgradePresenter.selectVipCoupon(position);
                    if(position > 0 && position <  mVipAdapter.getCount()){
                        mCurrentPosition = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mImgToRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ViewPager clamps the target to the valid range, so right on the last page or
                    // left on the first does nothing. For example, with 3 pages on index 2, 2+1=3
                    // is clamped back to 2.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            });
            mImgToLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            });

            mIndicatorView.setVisibility(View.VISIBLE);
            // The indicator is attached to the pager, so its selected dot follows page changes.
            mIndicatorView.setViewPager(mViewPager);
            mIndicatorView.setAnimationType(AnimationType.FILL);
            mIndicatorView.setInteractiveAnimation(true);
            mIndicatorView.setSelectedColor(ContextCompat.getColor(this,R.color.color_cancel));
            mIndicatorView.setUnselectedColor(ContextCompat.getColor(this,R.color.color_cancel));
            mIndicatorView.setRadius(3);

            // At this point mCurrentPosition is still 0 and the adapter has no pages yet.
            mViewPager.setCurrentItem(mCurrentPosition);

        }else{
            vipLinearLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.GONE);

            mWeekAdapter = new ADVipGiftAdapter(this);
            recycler.setAdapter(mWeekAdapter);
            recycler.setLayoutManager(new LinearLayoutManager(this));

            // The decoration captures this one spacing value and puts the gap under every weekly
            // row.
            final int divierHeight = U_DimenUtil.dip2px(this,10);
            recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = divierHeight;
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.gift_vip_week;
    }

    @Override
    public void setTitleMenu() {
        if(CODE == CODE_VIP){
            setTitle(R.string.vip_upgrade_title);
        }else{
            setTitle(R.string.vip_week_title);
        }
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    private int mSpecialVipLevel = 0;
    /**
     * Stores a VIP level for onLoadSucc to select instead of the user's own, and returns this for
     * chaining. 0 means none, so level 0 cannot be requested this way.
     */
    public UserVipWeekGift showSpecialIndex(int vipLevel){
        mSpecialVipLevel = vipLevel;
        return this;
    }

    /**
     * 所有页面初始化数据加载完，再加载其它数据
     */
    @Override
    public void onLoadSucc() {
        GMLog.d(TAG,"onLoadSucc,  special vip level:" + mSpecialVipLevel);
        // Only VIP mode picks an initial page. A pending special level wins once and is then reset
        // to 0, so later loads fall back to the user's level. For example, showSpecialIndex(3)
        // makes the first load select level 3 and the next one select the user's level.
        if(CODE == CODE_VIP){
            if(mSpecialVipLevel != 0){
                mVipUpgradePresenter.selectVipCouponWithVipLevel(mSpecialVipLevel);
                mSpecialVipLevel = 0;
            }else{
                mVipUpgradePresenter.selectVipCouponWithVipLevel(UserCentral.getInstance().getUserInfo().getVipLevel());
            }
        }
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

    @Override
    public void showCoupons(final List<BnCouponInfo> list) {
        // A null or empty list returns before posting, so the adapter keeps its previous rows.
        if(list == null || list.size() == 0)return;

        // runOnUiThread runs at once when already on the UI thread and otherwise posts the work,
        // so the presenter may call this from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWeekAdapter.setData(list);
                mWeekAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCoupons(final Map<Integer,List<BnCouponInfo>> map) {
        GMLog.d(TAG,"map is null ?" + map);
        if(map == null || map.size() == 0)return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // one page per vip level
                for (int key:map.keySet()) {
                    RecyclerView recycler = new RecyclerView(UserVipWeekGift.this);
                    ADVipGiftAdapter mAdapter = new ADVipGiftAdapter(UserVipWeekGift.this);
                    mAdapter.setData(map.get(key));
                    recycler.setLayoutManager(new LinearLayoutManager(UserVipWeekGift.this));
                    recycler.setAdapter(mAdapter);
                    recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // The field is read at layout time, which puts a gap above each gift
                            // row on the page.
                            outRect.top = mDivierHeight;
                        }
                    });
                    mVipAdapter.addViewItem(recycler);
                }
                // A single notify after the loop refreshes the pager once for all the new pages.
                mVipAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void setCurrentPage(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void updateViewByVipLevel(final int vipLevel,boolean hasGetCoupon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vipTxt.setText(String.format(getResources().getString(R.string.vip_upgrade_content_with),
                        ""+ vipLevel));

            }
        });
    }

    @Override
    public void updateViewByVipLevel(Map<Integer,List<BnCouponInfo>> map, int point, int vipLevel,boolean hasGetCoupon) {
    }

    @Override
    public void setArrowsVisible(final boolean left, final boolean right) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps each arrow's space, so the layout around the
                // pager does not shift when an arrow is hidden.
                mImgToLeft.setVisibility(!left?View.INVISIBLE:View.VISIBLE);
                mImgToRight.setVisibility(!right?View.INVISIBLE:View.VISIBLE);
            }
        });
    }
}
