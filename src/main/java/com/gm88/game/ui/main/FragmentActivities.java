/*
 * Fragment that shows the activities page: a banner, coupon, installed-game, VIP and hot sections,
 * and a search box, all inside a pull-to-refresh scroll view. init builds the views and then
 * creates ActivitiesPresenter, which loads data and calls back through the IMainActivitiesView
 * methods (showBanners, showCoupon, onLoadSucc, onSearchSucc, the unusual-state methods). Clicks
 * are forwarded to the presenter by position, and it decides what to open. Two copies of the
 * search box, one inside the banner area and one pinned at the top, take turns being visible as
 * the page scrolls and mirror each other's text. A user-info event refreshes the new-coupon banner
 * while the fragment is resumed.
 */
package com.gm88.game.ui.main;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.R;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.base.BaseFragment;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.eventbus.UserInfoEditEvent;
import com.gm88.game.ui.activities.MoreVipActivity;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.main.adapter.ADAcCouponAdapter;
import com.gm88.game.ui.main.adapter.ADAcGameInstallAdapter;
import com.gm88.game.ui.main.adapter.ADAcHotAdapter;
import com.gm88.game.ui.main.adapter.ADAcVipAdapter;
import com.gm88.game.ui.main.dialog.CouponMoreDialog;
import com.gm88.game.ui.main.presenter.ActivitiesPresenter;
import com.gm88.game.ui.main.view.IMainActivitiesView;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.autoScrollViewPager.DFBanner;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_KeyboardUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选活动
 */

public class FragmentActivities extends BaseFragment<ActivitiesPresenter>  implements IMainActivitiesView ,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe_activities)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestScrollView;

    @BindView(R.id.layout_unusual_state)
    View mUnusualView;
    @BindView(R.id.img_state_unusual)
    ImageView mUnusualImageView;

    @BindView(R.id.layout_search_inner)
    View mViewSearchInner;
    @BindView(R.id.layout_search_top)
    View mViewSearchTop;
    @BindView(R.id.layout_coupon_new)
    View mViewCouponNew;

    /**
     * The banner's height is set in initView from the size of the default banner drawable; the
     * scroll listener reads that height to scale the search box's fade.
     */
    @BindView(R.id.df_banner)
    DFBanner   mBanner;
    /**
     * Background of the inner search field. Its alpha starts at 190 and moves toward 255 as the
     * inner box scrolls up to the pinned one.
     */
    View       mViewSearchInnerEditBg;
    ImageView  mImgInputClearInner;
    ImageView  mImgInputClearTop;
    EditText   mEdtSearchInner;
    EditText   mEdtSearchTop;
    @BindView(R.id.txt_coupon_count)
    TextView   mTxtCouponCount;

    @BindView(R.id.layout_coupon)
    View mViewCoupon;
    @BindView(R.id.layout_vip)
    View mViewVip;
    @BindView(R.id.layout_hot)
    View mViewHot;
    @BindView(R.id.layout_gameinstall_activities)
    View mViewGameInstall;
    @BindView(R.id.layout_search_result)
    View mViewSearchResult;

    /**
     * Every section reuses a layout whose list has the id recycler, so each list is looked up
     * inside its own section container rather than bound directly.
     */
    RecyclerView mRecyclerCoupon;
    RecyclerView mRecyclerGameInstall;
    RecyclerView mRecyclerVip;
    RecyclerView mRecyclerHot;
    RecyclerView mRecyclerResult;


    ADAcCouponAdapter     mAdapterCoupon;
    ADAcGameInstallAdapter   mAdapterGameinstall;
    ADAcVipAdapter mAdapterVip;
    ADAcHotAdapter mAdapterHot;
    /**
     * The search result list reuses the hot-activities adapter type, filled by showSearchResult.
     */
    ADAcHotAdapter mAdapterResult;



    /**
     * Created on first use in showCouponMore, then reused with new coupon data each time.
     */
    private CouponMoreDialog mCouponMoreDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activities;
    }

    @Override
    public void init() {
        getLifecycle();
        initView();
        // The presenter must exist before startLoad and before any click listener fires, since
        // every listener set in setClickListener calls mPresenter. The presenter is also
        // registered as a lifecycle observer of this fragment.
        mPresenter = new ActivitiesPresenter(this);
        getLifecycle().addObserver(mPresenter);
        mPresenter.startLoad();
    }




    public void initView() {
        // The translucent new-coupon strip, drawn at alpha 210 out of 255.
        mViewCouponNew.getBackground().setAlpha(210);

        mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.gm_colorPrimary));
        // The pull must travel 300 pixels before a refresh starts.
        mSwipeRefreshView.setDistanceToTriggerSync(300);
        mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshView.setOnRefreshListener(this);

        mRecyclerCoupon       = (RecyclerView)mViewCoupon.findViewById(R.id.recycler);
        mRecyclerGameInstall  = (RecyclerView)mViewGameInstall.findViewById(R.id.recycler);
        mRecyclerVip          = (RecyclerView)mViewVip.findViewById(R.id.recycler);
        mRecyclerHot          = (RecyclerView)mViewHot.findViewById(R.id.recycler);
        mRecyclerResult       = (RecyclerView)mViewSearchResult.findViewById(R.id.recycler);

        ((TextView)mViewCoupon.findViewById(R.id.txt_type)).setText(R.string.get_your_coupon);
        ((TextView)mViewGameInstall.findViewById(R.id.txt_type)).setText(R.string.activities_installed);
        ((TextView)mViewHot.findViewById(R.id.txt_type)).setText(R.string.activities_hot);
        ((TextView)mViewVip.findViewById(R.id.txt_type)).setText(R.string.activities_vip);




        ((TextView)mViewSearchResult.findViewById(R.id.txt_type)).setText(R.string.search_result);

        mViewSearchInnerEditBg = mViewSearchInner.findViewById(R.id.layout_search_edt);
        mViewSearchInnerEditBg.getBackground().setAlpha(190);


        mEdtSearchTop       = (EditText) mViewSearchTop.findViewById(R.id.edt_search);
        mEdtSearchInner     = (EditText) mViewSearchInner.findViewById(R.id.edt_search);
        mImgInputClearInner = (ImageView) mViewSearchInner.findViewById(R.id.img_input_clear);
        mImgInputClearTop   = (ImageView) mViewSearchTop.findViewById(R.id.img_input_clear);

        mViewSearchInner.findViewById(R.id.btn_search).setOnClickListener(this);
        mViewSearchTop.findViewById(R.id.btn_search).setOnClickListener(this);
        mImgInputClearTop.setOnClickListener(this);
        mImgInputClearInner.setOnClickListener(this);

        // A 10 dp gap, in pixels, placed above each coupon row by the decoration below.
        final int margin = U_DimenUtil.dip2px(getContext(), 10);

        mAdapterCoupon          = new ADAcCouponAdapter(getContext()) ;
        mRecyclerCoupon.setAdapter(mAdapterCoupon);
        mRecyclerCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerCoupon.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = margin ;
            }
        });


        mAdapterGameinstall     = new ADAcGameInstallAdapter(getContext());
        mRecyclerGameInstall.setAdapter(mAdapterGameinstall);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Installed-game activities scroll sideways, while the other lists scroll vertically.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerGameInstall.setLayoutManager(manager);


        mAdapterVip             = new ADAcVipAdapter(getActivity());
        mRecyclerVip.setAdapter(mAdapterVip);
        mRecyclerVip.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerVip.addItemDecoration(new LinearLayoutColorDivider(getContext(),R.color.color_tap_bottom_divider,R.dimen.divier_height_common, 1));
        mViewVip.findViewById(R.id.txt_more).setVisibility(View.VISIBLE);

        mAdapterHot             = new ADAcHotAdapter(getContext()) ;
        mRecyclerHot.setAdapter(mAdapterHot);
        mRecyclerHot.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerHot.addItemDecoration(new LinearLayoutColorDivider(getContext(), R.color.color_tap_bottom_divider, R.dimen.divier_height_common, 1));
        mViewHot.findViewById(R.id.txt_more).setVisibility(View.VISIBLE);


        // Captured once and used by the scroll listener to size the fade range.
        final int toolbarHeight = ULocalUtil.getToolbarHeight(getContext());

        mAdapterResult            = new ADAcHotAdapter(getContext()) ;
        mRecyclerResult.setAdapter(mAdapterResult);
        mRecyclerResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerResult.addItemDecoration(new LinearLayoutColorDivider(getContext(),R.color.color_tap_bottom_divider,R.dimen.divier_height_common, 1));


        /* Set the height of Banner */
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ULocalUtil.getDrawableSize(getContext(),R.drawable.default_activities_banner).y));
        mNestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade range is the banner height minus the inner search box height plus the
                // toolbar height. For example, with a 400 px banner, a 100 px box and a 150 px
                // toolbar, the range is 450.
                final int changeMaxDis = (mBanner.getHeight() - mViewSearchInner.getHeight()) +toolbarHeight;
                final int[] locationSearchInner = new int[2];
                final int[] locationSearchTop = new int[2];
                mViewSearchInner.getLocationOnScreen(locationSearchInner);
                mViewSearchTop.getLocationOnScreen(locationSearchTop);

                // While the inner box is still below the pinned one, the alpha falls linearly from
                // 255 at zero distance to 190 when the distance equals the range. With a distance
                // of 225 and a range of 450, the offset is 225*65/450 = 32, so the alpha becomes
                // 223.
                if(locationSearchInner[1] >= locationSearchTop[1] ){
                    final int changeDis = locationSearchInner[1]-locationSearchTop[1] ;
                    int alaph = (int)(changeDis*(255-190.0F)/changeMaxDis);
                    mViewSearchInnerEditBg.getBackground().setAlpha(255-alaph);
                }

                // When scrolling down, the pinned box is shown once the inner box reaches or
                // passes its screen position. When scrolling up, the inner box comes back once it
                // is at or below that position.
                if (scrollY > oldScrollY) {
                    if(locationSearchInner[1] <= locationSearchTop[1] ){
                        showTopSearch(true) ;
                    }
                } else {
                    if(locationSearchInner[1] >= locationSearchTop[1] ){
                        showTopSearch(false) ;
                    }
                }
            }
        });

        mEdtSearchTop.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is copied only from the visible box. The copy fires the other box's
                // watcher, but that box is hidden, so it does not copy back and the two watchers
                // cannot trigger each other endlessly.
                if(mViewSearchTop.getVisibility() == View.VISIBLE){
                    mEdtSearchInner.setText(mEdtSearchTop.getText().toString());
                }
                // Both clear buttons follow the current text, so they show or hide together
                // whichever box is being typed in.
                mImgInputClearInner.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
                mImgInputClearTop.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);

            }
        });


        mEdtSearchInner.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This mirrors the watcher on the top box: the text is copied only while this box
                // is visible, so the copy into the hidden top box stops there.
                if(mViewSearchInner.getVisibility() == View.VISIBLE){
                    mEdtSearchTop.setText(mEdtSearchInner.getText().toString());
                }
                mImgInputClearInner.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
                mImgInputClearTop.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);

            }
        });

        setClickListener() ;
    }


    private void setClickListener(){
        mBanner.setOnBannerClickListener(new DFBanner.onBannerClickListener() {
            @Override
            public void onClick(int position) {
                mPresenter.clickBanner(position);
                // The event name uses a one-based position, so the first banner (position 0) logs
                // BANNER1_ACTV_CLICK.
                UStatisticsUtil.onEvent(getContext(),String.format("BANNER%d_ACTV_CLICK",(position+1)));
            }
        });

        mAdapterCoupon.setOnReceiveCouponListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the position is passed on. The presenter resolves the coupon, and on
                // success receiveCouponSucc redraws that row.
                mPresenter.receiveCoupon(position);
            }
        });

        mAdapterCoupon.setOnMoreClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickCouponMore(position) ;
            }
        });


        mAdapterGameinstall.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickItemGameInstall(position);
            }
        });



        // The more links are made visible in initView for the VIP and hot sections only.
        mViewVip.findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(),"MORE_VIPACTV_CLICK");
                mPresenter.clickMoreVip();
            }
        });

        mAdapterVip.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(),"VIPACTV_AREA_CLICK");
                mPresenter.clickItemVip(position);
            }
        });


        mViewHot.findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(),"MORE_POPACTV_CLICK");
                mPresenter.clickMoreHot();
            }
        });


        mAdapterHot.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UStatisticsUtil.onEvent(getContext(),"POPACTV_AREA_CLICK");
                mPresenter.clickItemHot(position);
            }
        });



        mAdapterResult.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.clickItemResult(position);
            }
        });
    }

    /**
     * @param iTop
     *            true : mViewSearchInner change to mViewSearchTop false :
     *            mViewSearchTop change to mViewSearchInner
     */
    private void showTopSearch(boolean iTop) {
        // Focus moves to the box that is about to be shown, with the cursor at the end of its
        // text, so typing continues without a break when the boxes swap. This happens before the
        // visibility changes below, because the box being hidden still has focus at that point.
        if (iTop) {
            if (mEdtSearchInner.hasFocus()) {
                mEdtSearchTop.requestFocus();
                mEdtSearchTop.setSelection(mEdtSearchTop.getText().length());
            }
        } else {
            if (mEdtSearchTop.hasFocus()) {
                mEdtSearchInner.requestFocus();
                mEdtSearchInner.setSelection(mEdtSearchInner.getText().length());
            }
        }

        // After this call exactly one search box is visible, and the text watchers rely on that.
        mViewSearchTop.setVisibility(iTop?View.VISIBLE:View.GONE);
        mViewSearchInner.setVisibility(!iTop?View.VISIBLE:View.GONE);

    }




    @Override
    public void onRefresh() {
        // A full reload. Every success and failure path that follows clears the refreshing
        // indicator again.
        mSwipeRefreshView.setRefreshing(true);
        mPresenter.startLoad();
    }

    @Override
    public void onClick(View v) {
        // The search and clear buttons in both boxes share the same ids, so one branch handles
        // each pair.
        switch (v.getId()) {
            case R.id.btn_search:
                UStatisticsUtil.onEvent(getContext(),"SRCH_ACTV_CLICK");
                // Searching with an empty query while results are shown restores the normal page
                // through a full load. In every other case the text is sent as a search. The inner
                // box's text is used, which is valid for either button because the watchers keep
                // both boxes in sync.
                if(mViewSearchResult.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdtSearchInner.getText().toString())){
                    mPresenter.startLoad();
                }else {
                    mPresenter.clickSearch(mEdtSearchInner.getText().toString());
                }
                U_KeyboardUtils.hideSoftInput(getActivity());
                break;
            case R.id.img_input_clear:
                // Both boxes are cleared. Because the watchers only copy from the visible box,
                // clearing both directly leaves no stale text in the hidden one.
                mEdtSearchInner.setText("");
                mEdtSearchTop.setText("");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.layout_coupon})
    void onClickCoupon(View v) {
        CouponMineActivity.toMyCoupon(getContext());
    }

    @OnClick({R.id.layout_unusual_state})
    void onClickUnusualState(View v){
        // Tapping the empty, failed or network-error state retries the full load with the spinner
        // shown.
        mSwipeRefreshView.setRefreshing(true);
        mPresenter.startLoad();
    }

    @Override
    public void showBanners(List<String> bannerList) {
        // A null or empty banner list leaves the current banner images in place instead of
        // clearing them.
        if(bannerList != null && bannerList.size() != 0){
            mBanner.setImages(bannerList);
        }

    }

    @Override
    public void showCoupon(List<BnCouponInfo> list) {
        GMLog.d(TAG,"showCoupon ...... ");
        // A null or empty coupon list hides the whole coupon section.
        if(list == null || list.size() == 0){
            mViewCoupon.setVisibility(View.GONE);
            return ;
        }
        mViewCoupon.setVisibility(View.VISIBLE);
        mAdapterCoupon.setData(list);
        mAdapterCoupon.notifyDataSetChanged();
    }

    @Override
    public void showCouponNew() {
        // The strip is shown only to a logged-in user who has at least one unreceived coupon.
        if(!UserCentral.getInstance().isLogin() || UserCentral.getInstance().getUserInfo().getCouponUnreceive() == 0){
            mViewCouponNew.setVisibility(View.GONE);
            return;
        }

        mViewCouponNew.setVisibility(View.VISIBLE);

        String amountShow = String.format(getResources().getString(R.string.get_your_coupon_with_params),UserCentral.getInstance().getUserInfo().getCouponUnreceive()+"");
        /* set text color */
        Spannable spannable = new SpannableString(amountShow);
        // The red span runs from index 3 to seven characters before the end of the formatted
        // string, so it depends on the wording of get_your_coupon_with_params around the inserted
        // count. If that resource text changes, these offsets must change with it, or the span
        // will cover the wrong characters or fail on a short string.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.txt_color_red)),3,amountShow.length()-7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTxtCouponCount.setText(spannable);



    }


    @Override
    public void showGameInstallAc(List<BnActivitiesInfo> list) {
        // As with the other sections, a null or empty list hides the section, and a non-empty list
        // shows it and replaces the adapter data.
        if(list == null || list.size() == 0){
            mViewGameInstall.setVisibility(View.GONE);
            return ;
        }
        mViewGameInstall.setVisibility(View.VISIBLE);
        mAdapterGameinstall.setData(list);
        mAdapterGameinstall.notifyDataSetChanged();
    }

    @Override
    public void showVipAc(List<BnActivitiesInfo> list) {
        if(list == null || list.size() == 0){
            mViewVip.setVisibility(View.GONE);
            return ;
        }
        mViewVip.setVisibility(View.VISIBLE);
        mAdapterVip.setData(list);
        mAdapterVip.notifyDataSetChanged();
    }

    @Override
    public void showHotAc(List<BnActivitiesInfo> list) {
        if(list == null || list.size() == 0){
            mViewHot.setVisibility(View.GONE);
            return ;
        }
        mViewHot.setVisibility(View.VISIBLE);
        mAdapterHot.setData(list);
        mAdapterHot.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(List<BnActivitiesInfo> list) {
        // Unlike the section methods, this passes the list to the adapter without checking it and
        // does not change visibility. onSearchSucc is the method that shows the results section.
        mAdapterResult.setData(list);
        mAdapterResult.notifyDataSetChanged();
    }

    @Override
    public void receiveCouponSucc(int position) {
        // Only the row at this position is redrawn. The received state is expected to be already
        // recorded in the adapter's data.
        mAdapterCoupon.notifyItemChanged(position);
    }

    @Override
    public void receiveCouponFailed(String errorInfo) {
        ToastHelper.toast(getContext(),errorInfo);
    }

    @Override
    public void showCouponMore(BnCouponInfo info) {
        if(mCouponMoreDialog == null){
            // The dialog is built with the fragment's context on the first request only.
            mCouponMoreDialog = new CouponMoreDialog(getContext());
        }
        mCouponMoreDialog.setCouponInfo(info);
        mCouponMoreDialog.show();
    }

    @Override
    public void startMoreVip() {
        MoreVipActivity.toVipMore(getContext());
    }

    @Override
    public void startMoreHot() {
        ARouter.getInstance().build("/gm88/more_hot_activities").navigation();
    }

    @Override
    public void startAcInfo(String url) {
        // The activity's URL is passed under the key url to the routed page.
        ARouter.getInstance().build("/gm88/activity_info").withString("url",url).navigation();
    }

    @Override
    public void onSearchSucc() {

        // Search mode hides every content section, including the coupon strip, and shows only the
        // results.
        mViewGameInstall.setVisibility(View.GONE);
        mViewCoupon.setVisibility(View.GONE);
        mViewCouponNew.setVisibility(View.GONE);
        mViewVip.setVisibility(View.GONE);
        mViewHot.setVisibility(View.GONE);
        mViewSearchResult.setVisibility(View.VISIBLE);
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onLoadSucc() {
        // This switches back from search mode. The coupon section is not changed here, so its
        // visibility stays as showCoupon last set it. The new-coupon strip is forced visible here
        // whatever showCouponNew last decided.
        mViewGameInstall.setVisibility(View.VISIBLE);
        mViewCouponNew.setVisibility(View.VISIBLE);
        mViewVip.setVisibility(View.VISIBLE);
        mViewHot.setVisibility(View.VISIBLE);
        mViewSearchResult.setVisibility(View.GONE);
        mSwipeRefreshView.setRefreshing(false);

        mUnusualView.setVisibility(View.GONE);
    }

    @Override
    public void showUnusualEmtpyData() {
        mSwipeRefreshView.setRefreshing(false);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_data_empty);
    }

    @Override
    public void showUnusnalLoadFailed() {
        mSwipeRefreshView.setRefreshing(false);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_load_failed);

    }

    @Override
    public void showUnusualNetworkError() {
        GMLog.d(TAG,"set unusualNetworkError....");
        mSwipeRefreshView.setRefreshing(false);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_network_error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoEditEvent event) {
        showCouponNew();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that happens before the views have been bound.
        if(mBanner != null){
            mBanner.startAutoScroll();
        }
        // Registration is paired with unregistering in onPause. Registering the same subscriber
        // twice makes EventBus throw, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBanner != null){
            mBanner.stopAutoScroll();
        }
        EventBus.getDefault().unregister(this);
    }
}
