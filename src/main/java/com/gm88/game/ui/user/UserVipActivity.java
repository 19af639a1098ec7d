/*
 * Builds the VIP home screen. init fills the header from the current user in UserCentral and sets
 * up a three-column grid; VipPresenter then loads the privilege items and receives each tap. The
 * presenter calls back through IVipView, either with the item list or with one of the showInfo
 * methods. Each of those logs a click event and shows a dialog that is created on first use and
 * then reused. Launch extras can open the week or upgrade gift dialog directly, and onDestroy
 * dismisses any dialog still showing.
 */
package com.gm88.game.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnUserInfo;
import com.gm88.game.ui.user.adapter.ADVipAdapter;
import com.gm88.game.ui.user.dialog.VipActivitiesDialog;
import com.gm88.game.ui.user.dialog.VipBirthdayDialog;
import com.gm88.game.ui.user.dialog.VipFestivalDialog;
import com.gm88.game.ui.user.dialog.VipGameDialog;
import com.gm88.game.ui.user.dialog.VipServiceDialog;
import com.gm88.game.ui.user.dialog.VipUpgradeGiftDialog;
import com.gm88.game.ui.user.dialog.VipWeekGiftDialog;
import com.gm88.game.ui.user.presenter.VipPresenter;
import com.gm88.game.ui.user.view.IVipView;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

/**
 *VIP首页
 */

public class UserVipActivity extends BaseTitleActivity implements IVipView {

    /**
     * Read in onCreate: the gift type picks a dialog, and the level is used only for the upgrade
     * gift.
     */
    public static final String INTENT_OPEN_GIFT_TYPE = "open_gift_type";
    public static final String INTENT_OPEN_GIFT_VIP_LEVEL = "open_gift_viplevel";
    public static final int GIFT_OPEN_WEEK = 0;//启动参数，打开周礼包
    public static final int GIFT_OPEN_UPGRADE = 3;//启动参数：打开升级礼包


    @BindView(R.id.img_avatar) ImageView mAvatarView;
    @BindView(R.id.txt_name) TextView mTxtName;
    @BindView(R.id.img_vip_level) ImageView mImgLevel;
    @BindView(R.id.ic_sign_vip) ImageView mImgSignVip;
    @BindView(R.id.progress_vip_score) ProgressBar mProgressbar;
    @BindView(R.id.txt_vip_score) TextView mTxtVipScore;
    @BindView(R.id.recycler_vip) RecyclerView mRecyclerView;


    private VipWeekGiftDialog mWeekDialog;
    private VipUpgradeGiftDialog mUpgradeDialog;
    private VipFestivalDialog mFestivalDialog;
    private VipActivitiesDialog mActivitiesDialog;
    private VipBirthdayDialog mBirthdayDialog;
    private VipServiceDialog mServiceDialog;
    private VipGameDialog mGameDialog;

    private ADVipAdapter mAdapter;
    private VipPresenter mPresenter;


    public static void toUserVip(Context context) {
        Intent intent = new Intent(context, UserVipActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转，直接打开周礼包或者升级礼包
     * @param giftType 0周礼包 3升级礼包
     */
    public static void toUserVipAndGetGift(Context context,int giftType,int vipLevel) {
        Intent intent = new Intent(context, UserVipActivity.class);
        intent.putExtra(INTENT_OPEN_GIFT_TYPE,giftType);
        // Level 0 is not stored, which onCreate treats the same as absent, since it reads 0 by
        // default.
        if(vipLevel!=0){
            intent.putExtra(INTENT_OPEN_GIFT_VIP_LEVEL,vipLevel);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the presenter starts, because showVipItems writes to the adapter that
        // init creates.
        init();
        mPresenter = new VipPresenter(this);
        mPresenter.startLoad();
        // Only the week and upgrade types open a dialog; any other value is ignored.
        if(getIntent().hasExtra(INTENT_OPEN_GIFT_TYPE)){
            int type  = getIntent().getIntExtra(INTENT_OPEN_GIFT_TYPE,GIFT_OPEN_WEEK);
            if(type == GIFT_OPEN_WEEK){
                showInfoWeekGift();
            }else if(type == GIFT_OPEN_UPGRADE){
                showInfoUpgradeGiftWithVipLevel(getIntent().getIntExtra(INTENT_OPEN_GIFT_VIP_LEVEL,0));
            }
        }
    }

    private void init() {
        // Requires a logged-in user, since every header field below is read from this object.
        BnUserInfo mUserInfo=UserCentral.getInstance().getUserInfo();
        // The default avatar's width (point.x) is passed to getCircleBitmap, so the cropped photo
        // is sized from the placeholder drawable.
        final Point point = ULocalUtil.getDrawableSize(this,R.drawable.default_avatar_vip);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource !=  null){
                    resource = U_ImageUtil.getCircleBitmap(point.x,resource);
                    mAvatarView.setImageBitmap(resource);
                }
            }
        };
        // The placeholder shows until Glide delivers the bitmap to the target above, which crops
        // it before display.
        Glide.with(this).load(mUserInfo.getAvatar()).asBitmap().placeholder(R.drawable.default_avatar_vip).into(target);
        mTxtName.setText(mUserInfo.getName());

        // Drawable names are built from the level and resolved by name: level 3 gives vip_level_3
        // here and ic_sign_vip_3 below.
        String vip="vip_level_"+mUserInfo.getVipLevel();
        mImgLevel.setImageResource(UCommUtil.getDrawable(this,vip));

        String Signvip="ic_sign_vip_"+mUserInfo.getVipLevel();
        mImgSignVip.setImageResource(UCommUtil.getDrawable(this,Signvip));

        mTxtVipScore.setText(String.format(getResources().getString(R.string.vip_score_with_params_two),
                ""+mUserInfo.getVipScore(),""+ULocalUtil.getVipNextScore(this,mUserInfo.getVipScore())));

        // Progress is the score divided by the next level's threshold: 150 of 500 gives 0.3, shown
        // as 30. The int cast truncates, so 0.299 shows 29.
        float precent = mUserInfo.getVipScore()/(float)ULocalUtil.getVipNextScore(this,mUserInfo.getVipScore());
        mProgressbar.setProgress((int)(precent*100));

        mAdapter = new ADVipAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Each grid item gets 18dp above and below, so adjacent rows sit 36dp apart.
        final int margin = U_DimenUtil.dip2px(this,18);//上下间距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = margin;
                outRect.bottom = margin;
            }
        });
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps go to the presenter by position, and the presenter picks the matching
                // showInfo callback.
                mPresenter.clickItem(position);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.vip;
    }

    @Override
    public void setTitleMenu() {
        setTitle(R.string.vip_mine);
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void showVipItems(List<Integer> pics, String[] texts) {
        // Replaces the grid contents with the presenter's pictures and labels and redraws every
        // item.
        mAdapter.setData(pics,texts);
        mAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.txt_vip_score)
    void onClickToVipScore(View view){
        UStatisticsUtil.onEvent(this, "ABOUTGROWTHVALUE_CLICK");
        // TYPE_SCORE opens the explanation without scrolling; the privilege link below uses
        // TYPE_PRIVILEGE to jump to that section.
        UserVipAboutActivity.toUserVipAbout(this, UserVipAboutActivity.TYPE_SCORE);
    }

    @OnClick(R.id.txt_vip_about)
    void onClickAboutVipPrivilege(View view){
        UStatisticsUtil.onEvent(this, "ABOUTPRIV_CLICK");
        UserVipAboutActivity.toUserVipAbout(this, UserVipAboutActivity.TYPE_PRIVILEGE);
    }




    @Override
    public void showInfoWeekGift() {
        UStatisticsUtil.onEvent(this, "WEEKGBAG_CLICK");
        // Built on first use and kept, so opening it again shows the same dialog instance.
        if(mWeekDialog == null){
            mWeekDialog = new VipWeekGiftDialog(this);
        }
        mWeekDialog.show();
    }

    @Override
    public void showInfoUpgradeGift() {
        UStatisticsUtil.onEvent(this, "UPGRADEGBAG_CLICK");
        if(mUpgradeDialog == null){
            mUpgradeDialog = new VipUpgradeGiftDialog(this);
        }
        mUpgradeDialog.show();
    }

    public void showInfoUpgradeGiftWithVipLevel(int viplevel) {
        UStatisticsUtil.onEvent(this, "UPGRADEGBAG_CLICK");
        // The level is applied only when the dialog is first built here; if showInfoUpgradeGift
        // created it earlier, it opens without that index.
        if(mUpgradeDialog == null){
            mUpgradeDialog = new VipUpgradeGiftDialog(this);
            mUpgradeDialog.showSpecialIndex(viplevel);
        }
        mUpgradeDialog.show();
    }

    @Override
    public void showInfoActivitiesGift() {
        UStatisticsUtil.onEvent(this, "PRIVACTV_CLICK");
        if(mActivitiesDialog == null){
            mActivitiesDialog = new VipActivitiesDialog(this);
        }
        mActivitiesDialog.show();
    }

    @Override
    public void showInfoBirthday() {
        UStatisticsUtil.onEvent(this, "BDAYPRIV_CLICK");
        if(mBirthdayDialog == null){
            mBirthdayDialog = new VipBirthdayDialog(this);
        }
        mBirthdayDialog.show();
    }

    @Override
    public void showInfoService() {
        UStatisticsUtil.onEvent(this, "PRIVSERVICE_CLICK");
        if(mServiceDialog == null){
            mServiceDialog = new VipServiceDialog(this);
        }
        mServiceDialog.show();
    }

    @Override
    public void showInfoGame() {
        UStatisticsUtil.onEvent(this, "GAMEPRIV_CLICK");
        if(mGameDialog == null){
            mGameDialog = new VipGameDialog(this);
        }
        mGameDialog.show();
    }

    @Override
    public void showInfoFestival() {
        UStatisticsUtil.onEvent(this, "FESTIVALGBAG_CLICK");
        if(mFestivalDialog == null){
            mFestivalDialog = new VipFestivalDialog(this);
        }
        mFestivalDialog.show();
    }

    /**
     * Start of the visible period in milliseconds; onPause reports the difference.
     */
    private long time = 0;

    @Override
    public void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
        UStatisticsUtil.onEvent(this, "USERMEMBER_P_LOADED");
    }

    @Override
    public void onPause() {
        super.onPause();
        UStatisticsUtil.onEvent(this, "USERMEMBER_P_HOLDTIME",System.currentTimeMillis() - time);
        time = 0;
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, because a dialog still showing
        // on a destroyed activity leaks its window.
        dismissIfShowing(mWeekDialog);
        dismissIfShowing(mUpgradeDialog);
        dismissIfShowing(mFestivalDialog);
        dismissIfShowing(mActivitiesDialog);
        dismissIfShowing(mBirthdayDialog);
        dismissIfShowing(mServiceDialog);
        dismissIfShowing(mGameDialog);
        super.onDestroy();
    }

    private void dismissIfShowing(Dialog dialog) {
        // Null means that dialog was never opened.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
