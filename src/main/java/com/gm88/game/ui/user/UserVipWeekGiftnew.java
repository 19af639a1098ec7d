/*
 * Shows one of two gift screens, chosen by the "code" extra: a VIP-upgrade screen with a paged
 * coupon carousel, or a weekly-card screen with a coupon list and a single claim button. onCreate
 * reads the mode, builds the matching adapter and listeners, creates the matching presenter and
 * starts its load, then sets the header artwork and explanation lines. The presenter reports back
 * through the view interfaces, and each callback that touches views posts its work with
 * runOnUiThread. Most members serve only one mode, so mVipUpgradePresenter and mVipAdapter stay
 * null in weekly mode, and mWeekAdapter and mVipWeekPresenter stay null in VIP mode.
 */
package com.gm88.game.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.user.adapter.ADVipGiftAdapter;
import com.gm88.game.ui.user.adapter.ADVipGiftViewPagerAdapterNew;
import com.gm88.game.ui.user.presenter.VipUpgradePresenter;
import com.gm88.game.ui.user.presenter.VipWeekPresenter;
import com.gm88.game.ui.user.view.IVipUpgradeView;
import com.gm88.game.ui.user.view.IVipWeekView;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import java.util.List;
import java.util.Map;

public class UserVipWeekGiftnew extends BaseTitleActivity implements IVipWeekView, IVipUpgradeView {

    public static final int CODE_VIP = 0;//vip升级的礼包界面
    public static final int CODE_WEEK = 1;//周卡的礼包界面

    /**
     * Mode chosen by the launching intent. Every branch in the class tests it against CODE_VIP, so
     * any value other than CODE_VIP behaves as weekly mode.
     */
    private int CODE = CODE_VIP;
    private VipUpgradePresenter mVipUpgradePresenter;
    private VipWeekPresenter mVipWeekPresenter;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    private ADVipGiftAdapter mWeekAdapter;

    @BindView(R.id.txt_vip_linearLayout)
    LinearLayout vipTxtLinearLayout;
    @BindView(R.id.txt_vip_info)
    TextView vipTxt;

    @BindView(R.id.txt_explain_1)
    TextView explain_1;
    @BindView(R.id.txt_explain_2)
    TextView explain_2;
    @BindView(R.id.txt_explain_3)
    TextView explain_3;

    @BindView(R.id.txt_btn_get_now)
    TextView btn;
    int mDivierHeight = 0;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mIndicatorView;

    private ADVipGiftViewPagerAdapterNew mVipAdapter;


    @BindView(R.id.top_icon)
    ImageView top_icon;

    @BindView(R.id.bg_top_relativeLayout)
    RelativeLayout bg_top;

    /**
     * VIP level to jump to once data loads; 0 means no level was requested.
     */
    private int mSpecialVipLevel = 0;
    private int mCurrentPosition = 0;//不同的情况下 position需要有所区分
    /**
     * Mirrors the first weekly coupon's received flag and decides what the claim button does when
     * tapped.
     */
    private boolean isWeekHasReceive = false;//周卡礼包是否已领取

    /**
     * Starts the screen in the given mode. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK, which Android requires to launch an activity from outside an
     * activity task.
     */
    public static void toVipWeekGift(Context context, int code) {
        Intent intent = new Intent(context, UserVipWeekGiftnew.class);
        intent.putExtra("code", code);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The mode is read before super.onCreate so that any override the base class runs from
        // there, such as setTitleMenu, already sees the right value. When the extra is missing,
        // the screen falls back to VIP mode.
        CODE = getIntent().getIntExtra("code", CODE_VIP);
        super.onCreate(savedInstanceState);

        // initAdapter runs before the presenters exist, so its listeners, which call the
        // presenters, must not fire until the lines below have created them.
        initAdapter();

        if (CODE == CODE_VIP) {
            mVipUpgradePresenter = new VipUpgradePresenter(this);
            mVipUpgradePresenter.startLoad();
            mDivierHeight = U_DimenUtil.dip2px(this, 10);
        } else {
            mVipWeekPresenter = new VipWeekPresenter(this);
            mVipWeekPresenter.startLoad();
        }



        if (CODE == CODE_VIP) {
            bg_top.setBackgroundResource(R.drawable.gift_vip_week_bg_top_vip);
            vipTxtLinearLayout.setVisibility(View.VISIBLE);
            // The first text uses the signed-in user's own level; updateViewByVipLevel later
            // rewrites it with the level the presenter reports.
            vipTxt.setText(String.format(getResources().getString(R.string.vip_upgrade_content_with),""+UserCentral.getInstance().getUserInfo().getVipLevel()));
            top_icon.setImageDrawable(UCommUtil.getDrawable(this,R.drawable.gift_vip_week_week));
        } else {
            bg_top.setBackgroundResource(R.drawable.gift_vip_week_bg_top);
            vipTxtLinearLayout.setVisibility(View.GONE);
            top_icon.setImageDrawable(UCommUtil.getDrawable(this,R.drawable.gift_vip_week_vip));
        }

        initExplain();
    }


    private void initAdapter(){

        if (CODE == CODE_VIP) {
            findViewById(R.id.gift_week).setVisibility(View.GONE);
            findViewById(R.id.viewpager).setVisibility(View.VISIBLE);
            findViewById(R.id.pageIndicatorView).setVisibility(View.VISIBLE);

            // The pager is sized to the pixel size of the centre background drawable, so each page
            // matches that artwork.
            Point point  = ULocalUtil.getDrawableSize(this, R.drawable.gift_vip_week_bg_centre);
            mVipAdapter = new ADVipGiftViewPagerAdapterNew(this);
            mViewPager.setLayoutParams(new LinearLayout.LayoutParams(point.x, point.y));
            mViewPager.setAdapter(mVipAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    GMLog.d(TAG, "onPageSelect ...");
                    // The presenter is told the new page index first, then the adapter's own
                    // current item is kept in step with it.
                    mVipUpgradePresenter.selectVipCoupon(position);
                    mVipAdapter.setCurrentItem(position);
                    // Only indices 1 to count-1 are stored; selecting page 0 leaves
                    // mCurrentPosition at its earlier value.
                    if (position > 0 && position < mVipAdapter.getCount()) {
                        mCurrentPosition = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });

            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setViewPager(mViewPager);
            mIndicatorView.setAnimationType(AnimationType.FILL);
            mIndicatorView.setInteractiveAnimation(true);
            mIndicatorView.setSelectedColor(ContextCompat.getColor(this, R.color.color_cancel));
            mIndicatorView.setUnselectedColor(ContextCompat.getColor(this, R.color.color_cancel));
            mIndicatorView.setRadius(3);

            // mCurrentPosition is still 0 at this point, so the pager starts on its first page.
            mViewPager.setCurrentItem(mCurrentPosition);
            mVipAdapter.setOnPagerAdapterItemListener(new ADVipGiftViewPagerAdapterNew.OnPagerAdapterItemListener() {
                @Override
                public void onItemClick(int idx) {
                    // The claim itself is left to the presenter, keyed by the tapped page index.
                    mVipUpgradePresenter.getCouponGift(idx);
                }

                @Override
                public void OnItemLook(int idx) {
                    UStatisticsUtil.onEvent(UserVipWeekGiftnew.this,"CHECK_UPGRADEGBAG_CLICK");
                    // Viewing details logs a statistics event and opens the user's coupon list
                    // with argument 1; the weekly button's received branch does the same.
                    CouponMineActivity.toMyCoupon(UserVipWeekGiftnew.this,1);
                }
            });
        } else {
            findViewById(R.id.gift_week).setVisibility(View.VISIBLE);
            findViewById(R.id.viewpager).setVisibility(View.GONE);
            findViewById(R.id.pageIndicatorView).setVisibility(View.GONE);

            mWeekAdapter = new ADVipGiftAdapter(this);
            recycler.setAdapter(mWeekAdapter);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each row gets a 10 dp bottom gap, converted to pixels on every layout pass.
                    outRect.bottom = U_DimenUtil.dip2px(UserVipWeekGiftnew.this, 10);
                }
            });
            findViewById(R.id.txt_btn_get_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the week's coupons are received, the button opens the coupon list
                    // instead of claiming again.
                    if(isWeekHasReceive){
                        UStatisticsUtil.onEvent(UserVipWeekGiftnew.this,"CHECK_WEEKGBAG_CLICK");
                        CouponMineActivity.toMyCoupon(UserVipWeekGiftnew.this,1);
                    }else{
                        mVipWeekPresenter.getCouponGift();
                    }
                }
            });
        }

    }

    /**
     * The explanation lines are numbered by position. VIP mode hides the first line and numbers
     * the other two 1 and 2, while weekly mode shows all three as 1, 2 and 3.
     */
    private void initExplain() {
        if (CODE == CODE_VIP) {
            explain_1.setVisibility(View.GONE);

            explain_2.setText(String.format(getResources().getString(R.string.txt_explain_string_2),1));
            explain_3.setText(String.format(getResources().getString(R.string.txt_explain_string_3),2));
        } else {
            explain_1.setVisibility(View.VISIBLE);
            explain_1.setText(String.format(getResources().getString(R.string.txt_explain_string_1),1));
            explain_2.setText(String.format(getResources().getString(R.string.txt_explain_string_2),2));
            explain_3.setText(String.format(getResources().getString(R.string.txt_explain_string_3),3));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.gift_vip_week_new;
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

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    /**
     * Returns this so a caller can chain calls. In VIP mode the level is used by the next
     * onLoadSucc.
     */
    public UserVipWeekGiftnew showSpecialIndex(int vipLevel) {
        mSpecialVipLevel = vipLevel;
        return this;
    }

    @Override
    public void onLoadSucc() {
        GMLog.d(TAG,"onLoadSucc,  special vip level:"+mSpecialVipLevel);
        // Weekly mode needs no follow-up here. In VIP mode the presenter is asked to select the
        // coupons for a level.
        if (CODE == CODE_VIP) {
            // a requested level is used once, otherwise the user's own level
            if (mSpecialVipLevel != 0) {
                mVipUpgradePresenter.selectVipCouponWithVipLevel(mSpecialVipLevel);
                mSpecialVipLevel = 0;
            } else {
                mVipUpgradePresenter.selectVipCouponWithVipLevel(UserCentral.getInstance().getUserInfo().getVipLevel());
            }
        }
    }

    /**
     * The empty, failed and offline states leave the screen unchanged.
     */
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
    public void showCoupons( final List<BnCouponInfo> list) {

        // A null or empty list returns early, so the button keeps whatever text and action it
        // already had.
        if (list == null || list.size() == 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWeekAdapter.setData(list);
                mWeekAdapter.notifyDataSetChanged();

                // Only the first coupon's received flag is checked. It sets both the stored flag
                // used by the click handler and the button's label and colour.
                isWeekHasReceive = list.get(0).isHasReceive();
                if(list.get(0).isHasReceive()){
                    btn.setText(R.string.look_git_details);
                    btn.setTextColor(ContextCompat.getColor(UserVipWeekGiftnew.this,R.color.txt_color_light));
                }else{
                    btn.setText(R.string.get_now);
                    btn.setTextColor(ContextCompat.getColor(UserVipWeekGiftnew.this,R.color.color_get_gift));
                }

            }
        });

    }

    /**
     * Relies on mVipAdapter, which exists only in VIP mode. A null or empty map is ignored.
     */
    @Override
    public void showCoupons(final Map<Integer, List<BnCouponInfo>> map) {

        GMLog.d(TAG,"map is null ?"+map);
        if (map == null || map.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVipAdapter.setData(map);
                mVipAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void setCurrentPage(final int index) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the index differs from the current page, ViewPager fires onPageSelected,
                // which in turn passes the new page to the presenter and the adapter.
                mViewPager.setCurrentItem(index);
            }
        });

    }

    @Override
    public void updateViewByVipLevel( final int vipLevel,boolean isHas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rewrites the level text and redraws all pages from the adapter's current data.
                vipTxt.setText(String.format(getResources().getString(R.string.vip_upgrade_content_with),""+vipLevel));
                mVipAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the level text and the adapter are refreshed here, and the adapter is passed point
     * through its own updateViewByVipLevel.
     */
    @Override
    public void updateViewByVipLevel(final Map<Integer, List<BnCouponInfo>> map, final int point, final int vipLevel, boolean is) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vipTxt.setText(String.format(getResources().getString(R.string.vip_upgrade_content_with),""+vipLevel));
                mVipAdapter.updateViewByVipLevel(point);
            }
        });
    }

    @Override
    public void setArrowsVisible(boolean isLeftVisible, boolean isRightVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
