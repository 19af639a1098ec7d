/*
 * Shows the VIP upgrade gift coupons in a dialog, with one swipeable page per VIP level. onCreate
 * builds the presenter and starts its load, then inflates the layout, wires the buttons and sizes
 * the window. The presenter reports back through the view methods, and each of them posts its UI
 * work with runOnUiThread, so they can be called from a background thread. When loading succeeds,
 * onLoadSucc asks the presenter to select a level. That level is the one set by showSpecialIndex,
 * or else the user's own VIP level. Swiping sends the new page position to the presenter, and the
 * arrow buttons step the pager by one page.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.adapter.ADVipGiftAdapter;
import com.gm88.game.ui.user.adapter.ADVipGiftViewPagerAdapter;
import com.gm88.game.ui.user.presenter.VipUpgradePresenter;
import com.gm88.game.ui.user.view.IVipUpgradeView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;
import java.util.Map;

public class VipUpgradeGiftDialog extends Dialog implements IVipUpgradeView {
    private static final String TAG = VipUpgradeGiftDialog.class.getName();

    /**
     * Cast from the constructor's Context, so passing anything other than an Activity throws
     * ClassCastException at construction; the Activity is needed for runOnUiThread and
     * getWindowManager.
     */
    private Activity mContext;
    DFImgAndTxtView mDfTitleView;
    View mViewTag;
    ViewPager mViewPager;
    ImageView mImgToLeft;
    ImageView mImgToRight;
    TextView mTxtPrompt;
    View mGetView;
    View mViewBottom;
    View mViewDivider;

    private ADVipGiftViewPagerAdapter mPagerAdapter;
    private VipUpgradePresenter mPresenter;

    /**
     * Pixel value that dip2px returns for 10, set in onCreate and applied as the top offset of
     * every item in each page's list.
     */
    int mDivierHeight = 0;

    /**
     * Level to preselect after loading; 0 means none, in which case onLoadSucc falls back to the
     * user's current level.
     */
    private int mSpecialVipLevel = 0;

    public VipUpgradeGiftDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public VipUpgradeGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mDivierHeight = U_DimenUtil.dip2px(mContext, 10);

        mPresenter = new VipUpgradePresenter(this);
        mPresenter.startLoad();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_upgrade, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        mViewTag = view.findViewById(R.id.txt_tag);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPagerAdapter = new ADVipGiftViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Only page selection is handled, so arrow taps and swipes both reach the presenter
        // through the same path.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                GMLog.d(TAG, "onPageSelect ...");
                mPresenter.selectVipCoupon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTxtPrompt = (TextView) view.findViewById(R.id.txt_prompt);

        mImgToLeft = (ImageView) view.findViewById(R.id.img_to_left);
        mImgToRight = (ImageView) view.findViewById(R.id.img_to_right);


        mGetView = view.findViewById(R.id.txt_btn_get_now);
        mViewBottom = view.findViewById(R.id.layout_bottom);
        mViewDivider = view.findViewById(R.id.view_divider_vip);


        view.findViewById(R.id.txt_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.txt_btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(), "CHECK_UPGRADEGBAG_CLICK");
                CouponMineActivity.toMyCoupon(mContext, 1);
            }
        });

        mGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(), "IMMEDGET_UPGRADEGBAG_CLICK");
                //直接领取会员礼包
                mPresenter.getCouponGift(mViewPager.getCurrentItem());
            }
        });

        mImgToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the target into the valid page range, so tapping right on the
                // last page (or left on the first, at 144) leaves the page unchanged.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });

        mImgToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);

        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 90% of the display; for example, 1080 px wide gives 972. The height is set
        // to 80% only for VIP level above 1. Otherwise the height keeps the theme's value and the
        // coupon area is hidden, so the shorter locked layout fits.
        p.width = (int) (point.x * 0.9);    //宽度为屏幕的0.9
        if (UserCentral.getInstance().getUserInfo().getVipLevel() > 1){
            p.height = (int) (point.y * 0.8);   //高度为屏幕的0.8
        }else{
            // Users at VIP level 1 or below see a grayed, disabled get button and the generic
            // prompt instead of coupon pages.
            view.findViewById(R.id.layout_coupon).setVisibility(View.GONE);
            mGetView.setBackgroundResource(R.drawable.common_btn_gray);
            mGetView.setEnabled(false);
            mDfTitleView.setImagePic(R.drawable.vip_item_upgrade_gift_gray);
            mTxtPrompt.setText(R.string.vip_upgrad_content);
            mViewTag.setVisibility(View.VISIBLE);
        }
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * 显示加载的vip对应优惠券的map列表 ！
     *
     * @param map
     */
    @Override
    public void showCoupons(final Map<Integer, List<BnCouponInfo>> map) {

        GMLog.d(TAG, "map is null ?" + map);
        // Returning early leaves the pager with no pages at all.
        if (map == null || map.size() == 0)
            return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Pages are appended in the map's key iteration order, which depends on the Map
                // implementation passed in, so page positions follow that order rather than the
                // key values.
                for (int key : map.keySet()) {

                    RecyclerView recyclerView = new RecyclerView(mContext);
                    ADVipGiftAdapter adapter = new ADVipGiftAdapter(mContext);
                    adapter.setData(map.get(key));

                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(adapter);

                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            outRect.top = mDivierHeight;
                        }
                    });

                    // Existing pages are never cleared here, so a second call appends another full
                    // set of pages after the first.
                    mPagerAdapter.addViewItem(recyclerView);
                }

                mPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示指定view 当前数据条目
     *
     * @param index
     */
    @Override
    public void setCurrentPage(final int index) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }


    /**
     * 根据vip等级不同的状态给与相对应的状态
     *
     * @param vipLevel     确定的vip级别
     * @param hasGetCoupon 当前vip等级是否已领取的状态，
     */
    @Override
    public void updateViewByVipLevel(final int vipLevel, final boolean hasGetCoupon) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The VIP level is turned into a string to fill the format argument of the prompt
                // resource.
                mTxtPrompt.setText(String.format(mContext.getResources().getString(R.string.vip_upgrade_content_with_params), "" + vipLevel));

                // If the current level's coupon is already claimed, the bottom area and divider
                // are shown and the get button is hidden. If it is unclaimed, the get button is
                // shown and the other two are hidden.
                mViewBottom.setVisibility(hasGetCoupon ? View.VISIBLE : View.GONE);
                mViewDivider.setVisibility(hasGetCoupon ? View.VISIBLE : View.GONE);
                mGetView.setVisibility(hasGetCoupon ? View.GONE : View.VISIBLE);
            }
        }); //UI 操作

    }

    @Override
    public void updateViewByVipLevel(Map<Integer, List<BnCouponInfo>> list, int curCoupon, int vipLevel, boolean hasGetCoupon) {
        // The coupon map and the current coupon index are ignored; only the level and the claimed
        // flag drive the UI.
        updateViewByVipLevel(vipLevel, hasGetCoupon);
    }

    /**
     * 设置是否需要展现 箭头view 控件
     *
     * @param toLeft
     * @param toRight
     */
    @Override
    public void setArrowsVisible(final boolean toLeft, final boolean toRight) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the arrow's space, so the pager does not shift
                // when an arrow hides.
                mImgToLeft.setVisibility(toLeft ? View.VISIBLE : View.INVISIBLE);
                mImgToRight.setVisibility(toRight ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }


    /**
     * 设定当前对于dialog 需要附加触发的操作
     *
     * @param vipLevel vip等级
     * @return
     */
    public VipUpgradeGiftDialog showSpecialIndex(int vipLevel) {
        mSpecialVipLevel = vipLevel;
        return this;
    }

    @Override
    public void onLoadSucc() {
        GMLog.d(TAG, "onLoadSucc,  special vip level:" + mSpecialVipLevel);
        if (mSpecialVipLevel != 0) {
            mPresenter.selectVipCouponWithVipLevel(mSpecialVipLevel);
            // Reset after one use, so a later successful load selects the user's own level
            // instead.
            mSpecialVipLevel = 0;
        } else {
            mPresenter.selectVipCouponWithVipLevel(UserCentral.getInstance().getUserInfo().getVipLevel());
        }
    }

    /**
     * The three error callbacks do nothing, so a failed load leaves the dialog without pages or
     * prompt updates.
     */
    @Override
    public void showUnusualNetworkError() {
    }

    @Override
    public void showUnusualEmtpyData() {
    }

    @Override
    public void showUnusnalLoadFailed() {
    }
}
