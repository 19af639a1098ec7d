/*
 * Shows a game's description, version details, screenshot strip and recommended games, filled in
 * only once both the layout is inflated and showInfo has supplied data. mFlagIsReady is the
 * handshake between those two events: whichever comes first sets it, and whichever comes second
 * calls setInfo. The description is cut to three lines with a toggle when longer, and the
 * version-details block has its own show or hide toggle. Tapping a screenshot opens a viewer at
 * that image, and the more-games link opens a game list for this game id.
 */
package com.gm88.game.ui.gameinfo;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.R;
import com.gm88.game.adapter.ADImageRecyclerAdapter;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.main.view.index.ADIndexGameclassifyRecyclerAdapter;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.gm88.game.views.dialog.PicShowDialog;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

/**
 * 游戏详情tab
 * <p>
 * 获取简介后，展开收缩icon显示
 */

public class FragmentInfoDetail extends BaseFragment {
    private static final String TAG = FragmentInfoDetail.class.getName();
    @BindView(R.id.txt_game_introduce)
    TextView mTxtIntroduce;
    @BindView(R.id.txt_introduce_expand_or_packup)
    TextView mTxtIntroduceExpandOrPackup;
    @BindView(R.id.txt_detailinfo_expand_or_packup)
    TextView mTxtDetailInfoExpandOrPackup;
    @BindView(R.id.layout_detailinfo)
    View mLayoutDetailInfo;
    @BindView(R.id.txt_game_version)
    TextView mTxtVersionName;
    @BindView(R.id.txt_game_update)
    TextView mTxtUpdate;
    @BindView(R.id.txt_game_detail_issue)
    TextView mTxtIssue;
    @BindView(R.id.recycler_gameinfo_pics)
    RecyclerView mBannerRecyclerView;
    @BindView(R.id.recycler_gameinfo_suggest_goods)
    RecyclerView mRecommentRecyclerView;
    @BindView(R.id.txt_more)
    TextView mTxtMoreGame;
    @BindView(R.id.layout_suggest_games)
    View mLayoutGames;
    private List<BnGameInfo> mGameRecommentList;
    private BnGameInfo mGameInfo;

    /**
     * Inflated once and reused, like the list in the gift tab, so bindings and data survive view
     * re-creation.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    private long time;
    /**
     * False until the first of onCreateView or showInfo runs; e.g. if showInfo comes first it sets
     * this to true, and the later onCreateView then calls setInfo.
     */
    private boolean mFlagIsReady = false;//是不是数据准备好了

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.gameinfo_tab_detail, container, false);
            // Binding must come before setInfo, which writes to the bound views.
            mUnbinder = ButterKnife.bind(this, mRootView);
            if (mFlagIsReady) {
                setInfo();
            } else {
                mFlagIsReady = true;
            }
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public View getScrollableView() {
        return mRootView;
    }

    /**
     * 设置游戏详情及推荐游戏列表
     *
     * @param data 第一个为游戏详情，第二个为推荐游戏列表
     */
    public void showInfo(Object... data) {
        if (data.length >= 1 && data[0] instanceof BnGameInfo) {
            mGameInfo = (BnGameInfo) data[0];
        }
        if(data.length >= 2 && data[1] instanceof  List){
            mGameRecommentList = (List<BnGameInfo>) data[1];
        }
        if (mFlagIsReady) {
            setInfo();
        } else {
            mFlagIsReady = true;
        }
    }

    @OnClick(R.id.txt_introduce_expand_or_packup)
    void onClickIntroduceExpandOrHide(View view) {
        // More than three laid-out lines means the text is expanded, so it is cut back to three;
        // otherwise up to 100 lines are allowed.
        if (mTxtIntroduce.getLineCount() > 3) {
            mTxtIntroduce.setMaxLines(3);
            mTxtIntroduceExpandOrPackup.setText(R.string.expand);
        } else {
            mTxtIntroduce.setMaxLines(100);
            mTxtIntroduceExpandOrPackup.setText(R.string.pack_up);
        }
    }

    @OnClick(R.id.txt_detailinfo_expand_or_packup)
    void onClickDetailExpandOrHide(View view) {
        // The detail block's visibility is the only state; the label always names the action the
        // next tap will take.
        if (mLayoutDetailInfo.getVisibility() == View.VISIBLE) {
            mLayoutDetailInfo.setVisibility(View.GONE);
            mTxtDetailInfoExpandOrPackup.setText(R.string.expand);
        } else {
            mTxtDetailInfoExpandOrPackup.setText(R.string.pack_up);
            mLayoutDetailInfo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.txt_more)
    void onClickMoreGame(View view) {
        // Reads mGameInfo without a check, so it relies on showInfo having supplied game info
        // first.
        UStatisticsUtil.onEvent(getContext(), "GAMEDETL_MORE_CLICK", mGameInfo.getId());//进入更多游戏
        ARouter.getInstance().build("/gm88/game_list").withString("gameid",mGameInfo.getId()).navigation();
    }

    /**
     * 设置gameinfo中的数据
     */
    private void setInfo() {
        GMLog.d(TAG, "gameinfo is null?? " + mGameInfo);
        if (mGameInfo != null) {
            mTxtIntroduce.setText(Html.fromHtml(mGameInfo.getDescribe()));

            // The line count is known only after layout, so the check runs in a layout callback;
            // once the toggle is visible the condition fails and later layouts change nothing.
            mTxtIntroduce.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mTxtIntroduceExpandOrPackup.getVisibility() == View.GONE && mTxtIntroduce.getLineCount() > 3) {
                        mTxtIntroduce.setMaxLines(3);
                        mTxtIntroduceExpandOrPackup.setVisibility(View.VISIBLE);
                    }
                }
            });
            mTxtVersionName.setText(mGameInfo.getVersionName());
            mTxtUpdate.setText(mGameInfo.getUpdateTime());
            mTxtIssue.setText(mGameInfo.getIssue());

            final ADImageRecyclerAdapter imageAdapter = new ADImageRecyclerAdapter(getActivity());
            imageAdapter.setDefaultPic(R.drawable.default_gameinfo_banner);
            imageAdapter.setDefaultPicTwo(R.drawable.default_gameinfo_banner_two);
            imageAdapter.setData(mGameInfo.getBannerUrls());
            LinearLayoutManager managerPic = new LinearLayoutManager(getContext());
            managerPic.setOrientation(LinearLayoutManager.HORIZONTAL);
            mBannerRecyclerView.setLayoutManager(managerPic);
            // 10 dp converted to pixels for this device, used as the gap between screenshots.
            final int pxMargin = U_DimenUtil.dip2px(getContext(), 10);
            mBannerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every screenshot but the last gets a right gap; with four images, positions
                    // 0 to 2 get 10 dp and position 3 gets none.
                    if (parent.getChildLayoutPosition(view) < imageAdapter.getItemCount() - 1) {
                        outRect.right = pxMargin;
                    } else {
                        outRect.right = 0;
                    }
                }
            });

            mBannerRecyclerView.setAdapter(imageAdapter);
            mBannerRecyclerView.setFocusable(false);
            imageAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //展示全部图片
                    new PicShowDialog(getContext())
                            .setData(mGameInfo.getBannerUrls())
                            .setPosition(position)
                            .show();
                }
            });
        }
        if (mGameRecommentList != null && mGameRecommentList.size() > 0) {
            mLayoutGames.setVisibility(View.VISIBLE);
            mRecommentRecyclerView.setVisibility(View.VISIBLE);
            ADIndexGameclassifyRecyclerAdapter adapter = new ADIndexGameclassifyRecyclerAdapter(getActivity());
            adapter.setData(mGameRecommentList);
            mRecommentRecyclerView.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecommentRecyclerView.setLayoutManager(manager);
            final int pxDis = U_DimenUtil.dip2px(getContext(), 18);
            mRecommentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Same rule as the screenshot strip with an 18 dp gap, counting items from the
                    // adapter attached to the list.
                    if (parent.getChildLayoutPosition(view) < mRecommentRecyclerView.getAdapter().getItemCount() - 1) {
                        outRect.right = pxDis;
                    } else {
                        outRect.right = 0;
                    }
                }
            });
            mRecommentRecyclerView.setFocusable(false);
        } else {
            // With no recommendations, the version-details block is shown expanded and its toggle
            // reads pack up.
            mTxtDetailInfoExpandOrPackup.setText(R.string.pack_up);
            mLayoutDetailInfo.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        // Unbinding here rather than when the view is destroyed matches the cached root view,
        // which is reused until the fragment itself goes away.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
