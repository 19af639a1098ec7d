/*
 * Shows the user's profile header (avatar, name, ID, coins, coupons, points, VIP level) above a
 * list of account entries, and fills both through UserPresenter, which reports back through the
 * IMainUserView and IMainPromptView methods here. The root view is inflated, bound and wired only
 * once and is then reused. Broadcasts for login, profile edits, logout, downloads, service and
 * message notices either restart the load or switch badges on the list adapter. showUserInfo and
 * showItems post their work through runOnUi, which drops it once the fragment has left its
 * activity or its views are unbound. onDestroy undoes the receiver registrations and the view
 * binding.
 */
package com.gm88.game.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.GMService;
import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.activitys.games.ActivitiesActivity;
import com.gm88.game.adapter.ADUserRecyclerAdapter;
import com.gm88.game.adapter.FullLinearLayoutManager;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.eventbus.UserInfoEditEvent;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.main.presenter.UserPresenter;
import com.gm88.game.ui.main.view.IMainPromptView;
import com.gm88.game.ui.main.view.IMainUserView;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.ui.set.SetActivity;
import com.gm88.game.ui.set.SetEditinfoActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.UserVipActivity;
import com.gm88.game.user.UserBillActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.user.UserMyGameActivity;
import com.gm88.game.user.UserMyMoneyActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadStatus;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view and as the swipe-to-refresh listener. List clicks go to the
 * presenter by position. The start* navigation methods are interface callbacks and nothing in this
 * class calls them.
 */
public class FragmentUser extends Fragment implements IMainUserView,SwipeRefreshLayout.OnRefreshListener,IMainPromptView
{
    private static final String TAG = FragmentUser.class.getName();
    /**
     * Cached for the fragment's lifetime, so binding, presenter creation, receiver registration
     * and the first load happen once, not on every view recreation.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.recycler_user)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout mSwipeRefreshView;
    private UserPresenter mPresenter;
    @BindView(R.id.txt_user_name)
    TextView mUserNameView;
    @BindView(R.id.txt_user_id)
    TextView mUserIdView;
    @BindView(R.id.img_avatar)
    ImageView mUserAvatarView;
    @BindView(R.id.img_avatar_vip)
    ImageView mUserAvatarViewVip;

    @BindView(R.id.txt_user_money)
    TextView mTxtUserMoney;
    @BindView(R.id.txt_user_coupon)
    TextView mTxtUserCoupon;
    @BindView(R.id.txt_user_score)
    TextView mTxtUserScore;
    @BindView(R.id.txt_vip_level)
    TextView mTxtVipLevel;
    @BindView(R.id.txt_vip_socre)
    TextView mTxtVipScore;
    private ADUserRecyclerAdapter mAdapter;

    private GMReceiver mLoginReceiver;
    private GMReceiver mLogoutReceiver;
    private GMReceiver mDownloadRecevier;

    private GMReceiver mInfoUpdateReceiver;
    private GMReceiver mServiceReceiver;//客服
    private GMReceiver mMeesageReceiver;//消息


    /**
     * Also passed as the Glide override size, so remote avatars are decoded at the size of the
     * placeholder they replace.
     */
    private Point point;//默认头像图标大小

    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Only the first call does the setup. Later calls skip straight to handing back the cached
        // view.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_user, container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            mPresenter = new UserPresenter(this);
            // Receivers are registered before init creates mAdapter, which several of them use.
            // Broadcasts registered this way are delivered on the main thread, so none can arrive
            // before onCreateView has returned.
            registerReceiver();
            init();
            mPresenter.startLoad();
        }
        // A reused root can still be attached to the container from an earlier call. Detaching it
        // avoids the IllegalStateException the framework throws when a child that already has a
        // parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
        {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Writes nothing into outState and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    private void init()
    {
        mSwipeRefreshView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gm_colorPrimary));
        mSwipeRefreshView.setDistanceToTriggerSync(300);// 手指滑动距离。
        mSwipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshView.setOnRefreshListener(this);

        // Measured from the default avatar drawable, so it must be set before any showUserInfo
        // call reaches the Glide load.
        point = ULocalUtil.getDrawableSize(getActivity(),R.drawable.ic_user_avatar_default);

        mAdapter = new ADUserRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        FullLinearLayoutManager manager = new FullLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        // Both gaps are converted from dp to pixels once, and the decoration below captures them.
        final int topMarginNormal = U_DimenUtil.dip2px(getContext(),1);
        final int topMargin = U_DimenUtil.dip2px(getContext(),11);
        // Only outRect.top is set. The gap is taken from the adapter's current item count on each
        // layout pass, so it moves when the list size changes.
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getContext(),R.color.color_divider,R.dimen.divier_height_common,LinearLayoutManager.VERTICAL){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                int position = parent.getChildLayoutPosition(view);
                // With five items, only position 4 gets the 11 dp gap and positions 0 to 3 get 1
                // dp, which sets the last entry apart from the rest.
                if (position == mAdapter.getItemCount() - 1)
                {
                    outRect.top = topMargin;
                } else
                {
                    outRect.top = topMarginNormal;
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The presenter decides what each row means and answers with one of the start*
                // callbacks.
                mPresenter.clickItemFunc(position);
            }
        });
        // The broadcast is picked up by mServiceReceiver, which was registered just before init.
        // That receiver turns on the service badge in the adapter created a few lines above.
        if(Unicorn.getUnreadCount()>0){//有未读消息，更新提示
            Intent intent = new Intent("com.gm88.game.userinfo.service");
            intent.putExtra("status",true);
            SampleApplication.getAppContext().sendBroadcast(intent);
        }

    }

    /**
     * Tapping the name, the ID or the avatar gives the same action. The presenter chooses between
     * login and profile editing.
     */
    @OnClick({R.id.txt_user_name,R.id.txt_user_id,R.id.img_avatar})
    void onCLickUserIfo(View view)
    {
        UStatisticsUtil.onEvent(getContext(),"USERDATA_AREA_CLICK");
        mPresenter.clickUserInfo();
    }


    @OnClick(R.id.view_user_money)
    void onClickMyMoney(View view)
    {
        UStatisticsUtil.onEvent(getContext(),"GMCOIN_CLICK");
        mPresenter.clickMyMoney();
    }

    @OnClick(R.id.view_user_coupon)
    void onClickMyCoupon(View view)
    {
        UStatisticsUtil.onEvent(getContext(),"COUPON_CLICK");
        mPresenter.clickMyCoupon();
    }

    @OnClick(R.id.view_user_score)
    void onClickMyScore(View view)
    {
        UStatisticsUtil.onEvent(getContext(),"INTEGRATION_CLICK");
        mPresenter.clickMyScore();
    }

    @OnClick(R.id.view_vip)
    void onClickVip(View view)
    {
        UStatisticsUtil.onEvent(getContext(),"VIP_CLICK");
        mPresenter.clickVip();
    }

    @Override
    public void onRefresh()
    {
        // A swipe gesture already shows the spinner. A programmatic call needs it turned on here.
        // The load callbacks below are what turn it off.
        if (mSwipeRefreshView != null)
        {
            if (!mSwipeRefreshView.isRefreshing())
            {
                mSwipeRefreshView.setRefreshing(true);
            }
        }
        mPresenter.startLoad();
    }

    private void registerReceiver()
    {
        // This one receiver handles both login success and profile edit actions, and any match
        // triggers a full reload.
        mLoginReceiver = new GMReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                mPresenter.startLoad();
            }
        };
        mLogoutReceiver = new GMReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Runs GMReceiver's own handling first, then reloads so the header falls back to
                // whatever the presenter returns for a logged-out user.
                super.onReceive(context, intent);
                mPresenter.startLoad();
            }
        };
        mDownloadRecevier = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                if(downloadInfo!=null)
                {
                    // Only a download that has just been added raises the badge, so progress or
                    // completion broadcasts leave it alone. Opening the download manager clears
                    // it.
                    if(downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FIRSTTIME)//如果是第一次添加下载
                    {
                        mAdapter.showDownloadPrompt(true);
                    }
                }
                return;
            }
        };
        mInfoUpdateReceiver = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Re-renders from the user info already held by UserCentral without a new load. A
                // null there shows the logged-out header.
                showUserInfo(UserCentral.getInstance().getUserInfo());
            }
        };
        mServiceReceiver = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A missing "status" extra reads as false and hides the badge.
                mAdapter.showServicePrompt(intent.getBooleanExtra("status",false));
            }
        };
        mMeesageReceiver = new GMReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                mAdapter.showMessagePrompt(intent.getBooleanExtra("status",false));
            }
        };
        // Each action string here must match the sender exactly. init sends
        // "com.gm88.game.userinfo.service" itself.
        getContext().registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
        getContext().registerReceiver(mLoginReceiver, new IntentFilter("com.gm88.game.login.succ"));
        // Same receiver as the line above, so a profile edit reloads just like a login does.
        getContext().registerReceiver(mLoginReceiver, new IntentFilter("com.gm88.game.userinfo.edit"));
        getContext().registerReceiver(mLogoutReceiver, new IntentFilter("com.gm88.game.logout.succ"));
        getContext().registerReceiver(mInfoUpdateReceiver, new IntentFilter("com.gm88.game.userinfo.update"));
        getContext().registerReceiver(mServiceReceiver, new IntentFilter("com.gm88.game.userinfo.service"));
        getContext().registerReceiver(mMeesageReceiver, new IntentFilter("com.gm88.game.userinfo.message"));
    }


    @Override
    public void showUserInfo(final BnUserInfo userInfo)
    {
        runOnUi(new Runnable()
        {
            @Override
            public void run()
            {
                // A null user means logged out. Every header field is reset to its placeholder,
                // and the spinner is stopped here because no item list may follow.
                if (userInfo == null)
                {
                    mSwipeRefreshView.setRefreshing(false);
                    mUserAvatarView.setImageResource(R.drawable.ic_user_avatar_default);
                    mUserAvatarViewVip.setVisibility(View.GONE);
                    mUserNameView.setText(R.string.login_or_register);
                    mUserIdView.setText("");
                    mTxtUserMoney.setText("0.00");
                    mTxtUserCoupon.setText("0");
                    mTxtUserScore.setText("0");
                    mTxtVipLevel.setText("0");
                    mTxtVipScore.setText(String.format(getResources().getString(R.string.vip_score_with_params), "0"));
                } else
                {
                    SimpleTarget<Bitmap> getTarget = new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                        {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mUserAvatarView.setImageDrawable(circularBitmapDrawable);
                        }
                    };
                    // Loaded asynchronously into a custom target, so the default avatar or the
                    // previous one stays visible until the bitmap arrives. It is then wrapped as a
                    // circular drawable.
                    Glide.with(getActivity()).load(userInfo.getAvatar())
                            .asBitmap().centerCrop()
                            .override(point.x,point.y)
                            .into(getTarget);
                    mUserIdView.setText("ID：" + userInfo.getUid());
                    mUserNameView.setText(userInfo.getName());
                    // The badge resource is looked up by name. For example, VIP level 3 gives
                    // "img_avatar_vip_3".
                    String vip = "img_avatar_vip_"+userInfo.getVipLevel();
                    mUserAvatarViewVip.setImageResource(UCommUtil.getDrawable(getActivity(),vip));
                    mUserAvatarViewVip.setVisibility(View.VISIBLE);

                    mTxtUserMoney.setText(userInfo.getCoins());
                    mTxtUserCoupon.setText(userInfo.getCoupon());
                    mTxtUserScore.setText(userInfo.getPoint());
                    mTxtVipLevel.setText(userInfo.getVipLevel()+"");
                    // The score is inserted into a format string resource. The logged-out branch
                    // uses the same resource with "0".
                    mTxtVipScore.setText(String.format(getResources().getString(R.string.vip_score_with_params), userInfo.getVipScore()+""));
                }
                // Posted in both branches, so listeners hear about the header change whether the
                // user is signed in or not.
                EventBus.getDefault().post(new UserInfoEditEvent());
            }
        });

    }

    @Override
    public void showItems(final List<ADUserRecyclerAdapter.UserItemBean> list)
    {
        runOnUi(new Runnable()
        {
            @Override
            public void run()
            {
                // The spinner is stopped here and not in the user-info branch, so a signed-in
                // refresh ends once the list arrives.
                if(mSwipeRefreshView!=null&&mSwipeRefreshView.isRefreshing())
                {
                    mSwipeRefreshView.setRefreshing(false);
                }
                // The adapter receives the new list reference and then redraws all rows. Row
                // prompt states are kept by the adapter through its show*Prompt calls.
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void startItemService()
    {
        ULocalUtil.openServiceActivity(getActivity(),"","我的","");
    }

    @Override
    public void startItemActivities()
    {
        Intent intent = new Intent(getContext(),ActivitiesActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startItemBill()
    {
        UStatisticsUtil.onEvent(getContext(),"MYBILL_CLICK");
        Intent intent = new Intent(getContext(),UserBillActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startItemMyGame()
    {
        UStatisticsUtil.onEvent(getContext(),"MYGAME_USER_CLICK");
        Intent intent = new Intent(getContext(),UserMyGameActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startItemMyGift()
    {
        UStatisticsUtil.onEvent(getContext(),"MYGIFT_USER_CLICK");
        Intent intent = new Intent(getContext(),GiftMineActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startItemGameManager()
    {
        UStatisticsUtil.onEvent(getContext(),"DLMGMT_USER_CLICK");
        Intent intent = new Intent(getContext(),UserDownloadManagerActivity.class);
        getContext().startActivity(intent);
        // The download badge is cleared only after the manager screen has been launched.
        mAdapter.showDownloadPrompt(false);
    }

    @Override
    public void startItemMessage()
    {
        UStatisticsUtil.onEvent(getContext(),"MSGMGMT_CLICK");
        // The message badge is cleared before the screen opens, so returning from it shows no
        // badge unless a new message broadcast turns it on again.
        mAdapter.showMessagePrompt(false);
        Intent intent = new Intent(getContext(),MessageActivity.class);
        getContext().startActivity(intent);

    }

    @Override
    public void startItemSet()
    {
        UStatisticsUtil.onEvent(getContext(),"SETTING_CLICK");
        Intent intent = new Intent(getContext(),SetActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startLogin()
    {
        LoginActivity.toLoginNormal(getContext());
    }

    @Override
    public void startEditUserInfo()
    {
        SetEditinfoActivity.toSetEditInfoActivity(getContext());
    }

    @Override
    public void startMyMoney()
    {
        Intent intent = new Intent(getContext(),UserMyMoneyActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void startMyCoupon()
    {
        CouponMineActivity.toMyCoupon(getContext());
    }

    /**
     * onClickMyScore still logs its statistics event before the presenter routes here.
     */
    @Override
    public void startMyScore()
    {
        //没有跳转
    }

    @Override
    public void startVip()
    {
        UserVipActivity.toUserVip(getContext());
    }

    @Override
    public void showServicePrompt(boolean isPrompt)
    {
        // mAdapter stays null until init runs, which comes after the presenter is built. The guard
        // covers prompt calls made before then.
        if(mAdapter!=null)
        {
            mAdapter.showServicePrompt(isPrompt);
        }
    }

    @Override
    public void showMessagePrompt(boolean isPrompt)
    {
        if(mAdapter!=null)
        {
            mAdapter.showMessagePrompt(isPrompt);
        }
    }

    @Override
    public void onLoadSucc()
    {
        // This one and the three failure callbacks below only stop the spinner. Unlike
        // showUserInfo and showItems, they touch the view directly without runOnUi.
        if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing())
        {
            mSwipeRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void showUnusualEmtpyData()
    {
        // An empty result clears the user held by UserCentral, so later reads there, such as
        // mInfoUpdateReceiver's, render the logged-out header.
        UserCentral.getInstance().setUserInfo((BnUserInfo) null);
        if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing())
        {
            mSwipeRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void showUnusnalLoadFailed()
    {
        if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing())
        {
            mSwipeRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void showUnusualNetworkError()
    {
        if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing())
        {
            mSwipeRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The service handler is static and may not exist yet. Message 0 is sent only when it
        // does.
        if(GMService.handler!=null)
        {
            GMService.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroy()
    {
        // Unbinding nulls the bound view fields. runOnUi relies on this to drop late results.
        if (mUnbinder != null)
        {
            mUnbinder.unbind();
        }
        if (mLoginReceiver != null)
        {
            // Each receiver is unregistered once from the same context it was registered with. The
            // null checks cover a fragment whose view was never created.
            getContext().unregisterReceiver(mLoginReceiver);
        }
        if (mLogoutReceiver != null)
        {
            getContext().unregisterReceiver(mLogoutReceiver);
        }
        if(mDownloadRecevier!=null)
        {
            getContext().unregisterReceiver(mDownloadRecevier);
        }
        if(mInfoUpdateReceiver!=null)
        {
            getContext().unregisterReceiver(mInfoUpdateReceiver);
        }
        if(mServiceReceiver!=null)
        {
            getContext().unregisterReceiver(mServiceReceiver);
        }
        if(mMeesageReceiver!=null)
        {
            getContext().unregisterReceiver(mMeesageReceiver);
        }
        // Unregisters from the default bus that showUserInfo posts to, before the superclass
        // finishes destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A load that ends after the screen has gone touches no views: none once the fragment has left
     * its activity, and none once onDestroy has unbound them.
     */
    private void runOnUi(final Runnable action)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The check runs when the posted task executes, not when it is posted, so a
                    // teardown that happens between the two still stops the action.
                    if (mSwipeRefreshView != null)
                    {
                        action.run();
                    }
                }
            });
        }
    }
}
