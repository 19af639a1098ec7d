/*
 * Shows the detail screen for one game, identified by the game id passed in the launching intent.
 * A pager holds a tab fragment for each section and the presenter loads the game. The presenter
 * reports back through the view callbacks, which switch to the UI thread and fill the header, the
 * download button and the order state. The bottom bar switches between the download button and a
 * comment box, depending on the page shown. Comment text from the box or its pop-up dialog goes to
 * the single submit path, bTnCommentLoadOnClick. Download broadcasts and EventBus order events
 * keep the buttons and order state in sync; the receivers are registered in onCreate and released
 * in onDestroy.
 */
package com.gm88.game.ui.gameinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.gm88.game.BaseFullScreenActivity;
import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.eventbus.SetPhoneSuccEvent;
import com.gm88.game.eventbus.StartOrderEvent;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.adapter.ADGameInfoPagerAdapter;
import com.gm88.game.ui.gameinfo.dialog.GameOrderFailedDialog;
import com.gm88.game.ui.gameinfo.dialog.GameOrderSuccDialog;
import com.gm88.game.ui.gameinfo.model.GameActivityModel;
import com.gm88.game.ui.gameinfo.presenter.GameActivityPresenter;
import com.gm88.game.ui.gameinfo.reply.dialog.EditTextDialog;
import com.gm88.game.ui.gameinfo.view.IGameActivityView;
import com.gm88.game.ui.set.SetPhoneBindActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.listener.SoftKeyBoardListener;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.USharedPreUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.headerViewPager.DFHeaderViewPager;
import com.jalravex.utils.DeviceInfo;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_KeyboardUtils;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadStatus;
import com.jalravex.utils.http.HttpInvoker;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 游戏介绍详情页
 */
@Route(path = "/gm88/game_info")
public class GameInfoActivity extends BaseFullScreenActivity implements IGameActivityView {

    /**
     * Extra keys the launching intent uses, plus the result keys. Callers must use these
     * constants, because INTENT_TAB_INDEX's value is spelled differently from its name.
     */
    public static final String INTENT_GAME_ID = "gameId";
    public static final String INTENT_CHANNEL_ID = "channelId";
    public static final String INTENT_TAB_INDEX = "tabIdnex";
    public static final String RESULT_INTENT_GAME_TYPE = "gameType";
    public static final String RESULT_INTENT_GAME_NAME = "gameName";

    public static final String GIFTINFO = "gift_info";

    /**
     * Logical tab numbers, which assume the gift tab is present. When ConfigManager hides gifts,
     * every pager position from 2 onward is one lower than these values, and onPageSelected adds
     * one back before matching them.
     */
    public static final int TAB_INDEX_GAME = 0;
    public static final int TAB_INDEX_COMMENT = 1;
    public static final int TAB_INDEX_GIFT = 2;
    public static final int TAB_INDEX_ACTIVITIES = 3;
    public static final int TAB_INDEX_NEWSINFO = 4;

    @BindView(R.id.scrollLayout)
    DFHeaderViewPager mHeaderViewpager;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.img_gameinfo_bg)
    ImageView mTopBgView;
    @BindView(R.id.layout_gameinfo)
    View RootView;
    @BindView(R.id.layout_gameinfo_top)
    View mTopContent;
    @BindView(R.id.df_progressbar)
    DFProgress mBtnDownload;
    @BindView(R.id.game_title)
    View mTitleView;
    @BindView(R.id.view_statusbar)
    View mStatusView;
    @BindView(R.id.gameinfo_tabs)
    TabLayout mTabs;
    @BindView(R.id.temp_download_layout)
    LinearLayout downLoadLayout;
    @BindView(R.id.bg_commit_layout)
    RelativeLayout bgCommitLayoout;
    @BindView(R.id.bg_commit_edittext)
    EditText bgommitEdittext;
    @BindView(R.id.bg_btn_comment)
    TextView bgBtnComment;
    /**
     * A second DFProgress in the comment bar. It takes the send button's place whenever the
     * comment text is empty, so the bar still offers download or order.
     */
    @BindView(R.id.bg_comment_df_progressbar)
    DFProgress bgProgressbar;


    /**
     * Stays null when the intent has no game id; the download receiver checks for null before
     * comparing.
     */
    private String mGameId;
    /**
     * Appended to the download URL only on the auto-download path in showTopContent. It is empty
     * unless the intent supplies one.
     */
    private String mChannelId = "";//渠道id

    private GameActivityPresenter mPresenter;
    private ADGameInfoPagerAdapter mFragmentPagerAdapter;
    private FragmentComment mFragmentComment;
    private FragmentGift fragmentGift;
    private BnGameInfo gameInfo;
    private EditTextDialog editTextDialog;
    /**
     * Set only when this game is the bound game and auto download or run is required. Together
     * with mFlagHasShowPrompt, it gates the download prompt in onWindowFocusChanged.
     */
    private boolean mFlagAutoDownload = false;
    /**
     * The comment-count view of the tab at index 1, captured in init and written by
     * showCommentCount.
     */
    private TextView mTabsTxtCommentCount;
    private PopupWindow mPromptWindow;
    private boolean mFlagHasShowPrompt = false;
    /**
     * Pager position currently shown. It is the "from" index for hold-time recording, so it must
     * only be updated after each recording call.
     */
    private int mCurrentFragmentIndex = 0; //fragmentindex

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else, because onResume, the listeners and the receivers all call
        // the presenter.
        mPresenter = new GameActivityPresenter(this);

        setTitleImageLeft(R.drawable.ic_sign_back);
        setTitleImageRight(R.drawable.ic_more);
        setTitleImageRightTwo(R.drawable.ic_download);

        // Runs even when the game id is missing, so onDestroy can always unregister both
        // receivers.
        registerDownloadReceiver();
        // Without a game id, no fragments, listeners or loading are set up, and the screen stays
        // empty.
        if (!getIntent().hasExtra(INTENT_GAME_ID)) {
            GMLog.e(TAG, "game info detail has no gameid, please fix me !!!");
        } else {
            mGameId = getIntent().getStringExtra(INTENT_GAME_ID);
            // init must come first: it creates the adapter and fragmentGift, which the tab-index
            // and gift handling below use.
            init();
            if (getIntent().hasExtra(INTENT_TAB_INDEX)) {
                mCurrentFragmentIndex = getIntent().getIntExtra(INTENT_TAB_INDEX, TAB_INDEX_GAME);
            }
            // The "ext" extra is read as JSON, and only its gift_id key is used. Bad JSON is
            // logged and skipped, and the gift tab opens normally.
            if (mCurrentFragmentIndex == TAB_INDEX_GIFT && getIntent().hasExtra("ext")){
                String gift = getIntent().getStringExtra("ext");
                if (fragmentGift!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(gift);
                        if (jsonObject.has("gift_id")){
                            fragmentGift.aotoTaoGift(jsonObject.getString("gift_id"));
                        }
                    }catch (Exception e){
                        GMLog.d(TAG,"跳转礼包，数据出错");
                    }
                }

            }

            // Picks the bottom bar here as well as in onPageSelected. For index 0 the pager is
            // already on that page, so no page-selected callback runs to do it.
            if (mCurrentFragmentIndex == TAB_INDEX_COMMENT) {
                downLoadLayout.setVisibility(View.GONE);
                bgCommitLayoout.setVisibility(View.VISIBLE);
            } else {
                bgCommitLayoout.setVisibility(View.GONE);
                downLoadLayout.setVisibility(View.VISIBLE);
            }
            mViewPager.setCurrentItem(mCurrentFragmentIndex);

            if (getIntent().hasExtra(INTENT_CHANNEL_ID)) {
                mChannelId = getIntent().getStringExtra(INTENT_CHANNEL_ID);
            }
            // Starts loading only after mChannelId is read, because showTopContent uses the
            // channel id when it starts an auto download.
            mPresenter.startLoad(mGameId);

            if (mCurrentFragmentIndex != TAB_INDEX_COMMENT) bgCommitLayoout.setVisibility(View.GONE);
            bgommitEdittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopEditText();
                }
            });

            bgBtnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bTnCommentLoadOnClick(bgommitEdittext.getText().toString());
                }
            });


            bgommitEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Keeps the bar in step with the text: an empty box shows bgProgressbar, and any
                // text shows the send button instead.
                @Override
                public void afterTextChanged(Editable s) {
                    GMLog.d(TAG, "");

                    if (TextUtils.isEmpty(bgommitEdittext.getText().toString())) {
                        //为空
                        bgBtnComment.setVisibility(View.GONE);
                        bgProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        bgBtnComment.setVisibility(View.VISIBLE);
                        bgProgressbar.setVisibility(View.GONE);
                    }
                }
            });

            // When the keyboard hides, the input dialog is dismissed after a 100 ms delay and the
            // send/download toggle is synced again. This is needed because text may have changed
            // while the dialog was open.
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    GMLog.d(TAG, "显示键盘");


                }

                @Override
                public void keyBoardHide(int height) {

                    GMLog.d(TAG, "隐藏键盘");

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (editTextDialog != null && editTextDialog.getDialog() != null && editTextDialog.getDialog().isShowing()) {
                                editTextDialog.dismiss();

                            }
                        }
                    }, 100L);

                    //输入框展示
                    if (TextUtils.isEmpty(bgommitEdittext.getText().toString())) {
                        //为空
                        bgBtnComment.setVisibility(View.GONE);
                        bgProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        bgBtnComment.setVisibility(View.VISIBLE);
                        bgProgressbar.setVisibility(View.GONE);
                    }

                }
            });


            //按钮文字颜色
            bgProgressbar.setTextColor(ContextCompat.getColor(GameInfoActivity.this,R.color.txt_color));

            // Registered last, once the presenter and views are ready for the order-event
            // handlers.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gameinfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A from-index of -1 marks entering the screen. onPause uses -1 as the to-index to mark
        // leaving, and onPageSelected passes old and new positions.
        mPresenter.recordHoldTimeByIndex(-1, mCurrentFragmentIndex, mGameId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.recordHoldTimeByIndex(mCurrentFragmentIndex, -1, mGameId);
    }

    /**
     * Adds fragments in the order detail, comment, optional gift, activities, news. It picks the
     * title array with the same ConfigManager.isGiftShow check, so the titles and pages always
     * match in count.
     */
    private void init() {
        mStatusView.getBackground().setAlpha(0);
        mTitleView.getBackground().setAlpha(0);

        mFragmentPagerAdapter = new ADGameInfoPagerAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.setTitleArray(ConfigManager.isGiftShow() ?
                getResources().getStringArray(R.array.gameinfo_tabs) : getResources().getStringArray(R.array.gameinfo_tabs_without_gift));
        mFragmentPagerAdapter.addFragment(new FragmentInfoDetail());
        mFragmentComment = new FragmentComment().setGameId(mGameId);
        mFragmentPagerAdapter.addFragment(mFragmentComment);
        if (ConfigManager.isGiftShow()) {
            fragmentGift = new FragmentGift().setGameId(mGameId);
            mFragmentPagerAdapter.addFragment(fragmentGift);
        }
        mFragmentPagerAdapter.addFragment(new FragmentActivities().setGameId(mGameId));
        mFragmentPagerAdapter.addFragment(new FragmentNews().setGameId(mGameId));
        mViewPager.setAdapter(mFragmentPagerAdapter);

        GMLog.d(TAG, "NULLPOINT TEST" + mFragmentPagerAdapter.getItem(0).toString());
        // The detail fragment is the header pager's first scroll container, matching the pager's
        // initial page.
        mHeaderViewpager.setCurrentScrollableContainer(mFragmentPagerAdapter.getItem(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records time for the page being left before mCurrentFragmentIndex is overwritten
                // at the end of this method. Moving that update earlier would record the new page
                // as both ends.
                mPresenter.recordHoldTimeByIndex(mCurrentFragmentIndex, position, mGameId);

                if (TAB_INDEX_COMMENT == position) {
                    downLoadLayout.setVisibility(View.GONE);
                    bgCommitLayoout.setVisibility(View.VISIBLE);
                } else {
                    // Leaving the comment page also closes any open input dialog, so it cannot
                    // float over a page without a comment bar.
                    if (editTextDialog != null) {
                        editTextDialog.dismiss();
                    }
                    bgCommitLayoout.setVisibility(View.GONE);
                    downLoadLayout.setVisibility(View.VISIBLE);
                }

                // Maps a pager position back to a logical tab. With gifts hidden, position 2
                // (activities) becomes 3 and logs the activities event, and position 3 becomes 4
                // (news). Positions 0 and 1 are unchanged.
                int tabIndex = (!ConfigManager.isGiftShow() && position >= TAB_INDEX_GIFT) ? position + 1 : position;
                switch (tabIndex) {
                    case TAB_INDEX_GAME:
                        UStatisticsUtil.onEvent(GameInfoActivity.this, "GAMEDETL_DETL_TAB_CLICK", mGameId);
                        break;
                    case TAB_INDEX_COMMENT:
                        UStatisticsUtil.onEvent(GameInfoActivity.this, "GAMEDETL_CMT_TAB_CLICK", mGameId);
                        break;
                    case TAB_INDEX_GIFT:
                        UStatisticsUtil.onEvent(GameInfoActivity.this, "GAMEDETL_GIFT_TAB_CLICK", mGameId);
                        break;
                    case TAB_INDEX_ACTIVITIES:
                        UStatisticsUtil.onEvent(GameInfoActivity.this, "GAMEDETL_ACTV_TAB_CLICK", mGameId);
                        break;
                    case TAB_INDEX_NEWSINFO:
                        UStatisticsUtil.onEvent(GameInfoActivity.this, "GAMEDETL_INFO_TAB_CLICK", mGameId);
                        break;
                }

                // Hands the header pager the visible fragment, so the header collapses along with
                // that page's scrolling.
                mHeaderViewpager.setCurrentScrollableContainer(mFragmentPagerAdapter.getItem(position));
                mCurrentFragmentIndex = position;
            }
        });

        mHeaderViewpager.setOnScrollListener(new DFHeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Multiplies before dividing so integer math keeps the fraction. For example,
                // currentY 150 with maxY 300 gives 150*255/300 = 127, about half opacity for the
                // status and title bars.
                int alpha = currentY * 255 / maxY;
                mStatusView.getBackground().setAlpha(alpha);
                mTitleView.getBackground().setAlpha(alpha);
            }
        });

        String[] pageTitles;
        if (ConfigManager.isGiftShow())
            pageTitles = getResources().getStringArray(R.array.gameinfo_tabs);
        else
            pageTitles = getResources().getStringArray(R.array.gameinfo_tabs_without_gift);

        // Builds a custom tab view for each title. Only the tab at index 1 keeps its count view
        // visible, and that view is saved for showCommentCount.
        for (int i = 0; i < pageTitles.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.gameinfo_tab_item_comment, null);
            ((TextView) view.findViewById(R.id.temp_txt_comment)).setText(pageTitles[i]);
            TextView txtCommentCount = ((TextView) view.findViewById(R.id.txt_comment_count));
            if (i == TAB_INDEX_COMMENT) {
                mTabsTxtCommentCount = txtCommentCount;
                txtCommentCount.setVisibility(View.VISIBLE);
            } else {
                txtCommentCount.setVisibility(View.GONE);
            }
            tab.setCustomView(view);
            mTabs.addTab(tab);

        }

        // These two listeners keep the tabs and the pager in step in both directions: swiping
        // moves the tab indicator, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // The header stops collapsing below the status bar plus the toolbar, so the tabs stay
        // visible under them.
        mHeaderViewpager.setTopOffset(ULocalUtil.getStatusbarHeight(this) + ULocalUtil.getToolbarHeight(this));

        doSetContentViewMargin();
    }

    /**
     * 展示输入框
     */

    private void showPopEditText() {
        /**
         * 弹出输入框
         */
        if (editTextDialog == null) {
            // One dialog is reused across opens. bTnCommentLoadOnClick nulls it after a submit, so
            // the next open builds a fresh one.
            editTextDialog = new EditTextDialog();
        }

        editTextDialog.show(getFragmentManager(), "弹出输入框");

        // The callback is set again on each show; both paths hide the keyboard after 100 ms, once
        // the dialog has started closing.
        editTextDialog.setMonPopBack(new EditTextDialog.onPopBack() {
            @Override
            public void onResult(String s) {

                // The dialog's submit takes the same path as the bottom send button.
                bTnCommentLoadOnClick(s);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        U_KeyboardUtils.hideSoftInput(GameInfoActivity.this);
                    }
                }, 100L);


            }

            @Override
            public void dismissBack(String s) {
                // Closing without sending copies the dialog text into the bottom box, so the draft
                // is kept and the send button appears.
                bgommitEdittext.setText(s);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        U_KeyboardUtils.hideSoftInput(GameInfoActivity.this);
                    }
                }, 100L);
            }
        });

    }

    /**
     * 控件下移
     */
    private void doSetContentViewMargin() {
        // Pushes the top content down so it starts half the bottom drawable's height above the end
        // of the background drawable. For example, a 600 px background and a 100 px bottom piece
        // give 600 - 100/2 = 550 px.
        Drawable bgDrawable = UCommUtil.getDrawable(this, R.drawable.gameinfo_bg);
        int drawableHeight = bgDrawable.getMinimumHeight();
        Drawable contentDrawable = UCommUtil.getDrawable(this, R.drawable.gameinfo_bg_bottom);
        int contentDrawableHeigt = contentDrawable.getMinimumHeight();
        int marginTop = drawableHeight - contentDrawableHeigt / 2;

        // The existing LayoutParams object is changed in place, and the cast requires
        // mTopContent's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopContent.getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
    }

    @Override
    public void showTopContent(final BnGameInfo gameInfo) {

        // Kept so the order handlers and showOrderSucc can use it later; the UI work is wrapped in
        // runOnUiThread so this callback can arrive from any thread.
        this.gameInfo = gameInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //评论传递游戏信息
                mFragmentComment.setBnGameInfo(gameInfo);

                //背景
                Point point = ULocalUtil.getDrawableSize(GameInfoActivity.this, R.drawable.gameinfo_bg);
                // The cover is cropped to the screen width and to the background drawable's
                // height, so it fills the header area set up in doSetContentViewMargin.
                Glide.with(GameInfoActivity.this).load(gameInfo.getCoverUrl())
                        .centerCrop().override(UCommUtil.getScreenWidth(GameInfoActivity.this), point.y)
                        .into(mTopBgView);
                //icon
                Point iconPoint = ULocalUtil.getDrawableSize(GameInfoActivity.this, R.drawable.gameinfo_icon);
                Glide.with(GameInfoActivity.this).load(gameInfo.getIconUrl())
                        .centerCrop().override(iconPoint.x, iconPoint.y)
                        .into(((ImageView) findViewById(R.id.top_game_icon)));
                //游戏标题
                ((TextView) findViewById(R.id.txt_game_name)).setText(gameInfo.getName());
                //游戏大小及下载量
                ((TextView) findViewById(R.id.txt_game_issue)).setText(String.format(
                        getResources().getString(R.string.size_and_download_count_params),
                        gameInfo.getSize(), gameInfo.getDownloadCount()));
                //标签
                LinearLayout layoutTags = ((LinearLayout) findViewById(R.id.layout_tags));
                if (UCommUtil.isStrEmpty(gameInfo.getTags())) {
                    layoutTags.setVisibility(View.GONE);
                } else {
                    // Tags are a comma-separated string, and their styles alternate by position.
                    // For example, "a,b,c" gives a the 01 background and color, b the 02 pair and
                    // c the 01 pair again.
                    String[] tags = gameInfo.getTags().split(",");
                    int mTagMargin = U_DimenUtil.dip2px(GameInfoActivity.this, 2);
                    for (int i = 0; i < tags.length; i++) {
                        TextView tagView = new TextView(GameInfoActivity.this);
                        int select = (i % 2);
                        tagView.setBackgroundResource(select == 0 ? R.drawable.common_btn_white_stroke_01 : R.drawable.common_btn_white_stroke_02);
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size_smallest));
                        tagView.setTextColor(ContextCompat.getColor(GameInfoActivity.this, select == 0 ? R.color.color_type_01 : R.color.color_type_02));
                        tagView.setGravity(Gravity.CENTER);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(mTagMargin, 0, mTagMargin, 0);
                        tagView.setLayoutParams(lp);

                        tagView.setText(tags[i]);

                        layoutTags.addView(tagView);
                    }
                }
                //星标
                ((TextView) findViewById(R.id.txt_game_score)).setText(gameInfo.getScore() + "");
                //礼包
                if (fragmentGift != null) {
                    fragmentGift.setPackagename(gameInfo.getPackageName());
                }
                //下载按钮
                mBtnDownload.setGameInfoWithSzie(gameInfo);

                //设置底部评论框按钮能用
                bgProgressbar.setGameInfo(gameInfo, getString(R.string.download_game));

                // Only the game bound in ConfigManager gets its name and H5 flag stored, and may
                // start automatically.
                if (ConfigManager.getBindGameId(GameInfoActivity.this).equals(mGameId)) {
                    ConfigManager.setBindGameName(gameInfo.getName());
                    USharedPreUtil.setIsBindGameH5(GameInfoActivity.this, gameInfo.getH5());
                    if (USharedPreUtil.isNeedAutoDownloadOrRun(GameInfoActivity.this)) {
                        mFlagAutoDownload = true;

                        // The channel is added with "&", so the download URL is expected to carry
                        // a query string already.
                        if (!TextUtils.isEmpty(mChannelId))
                            gameInfo.setDownUrl(gameInfo.getDownUrl() + "&channelid=" + mChannelId);
                        // Sets mFlagAutoDownload first, so the next focus change can show the
                        // download prompt for this run.
                        mPresenter.startDownloadOrRun(gameInfo);
                    }
                }

            }
        });
    }

    @Override
    public void showUnSubscribeStatus(final BnGameInfo gameInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before ordering, both the header button and the bottom button show the order
                // label.
                mBtnDownload.setGameInfo(gameInfo, getString(R.string.order));
                bgProgressbar.setGameInfo(gameInfo, getString(R.string.order));
            }
        });
    }

    @Override
    public void showSubscribeStatus(final BnGameInfo gameInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnDownload.setGameInfo(gameInfo, getString(R.string.order_already));
                bgProgressbar.setGameInfo(gameInfo, getString(R.string.order_already));
                // After ordering, only the bottom bar's button is disabled; the header button just
                // shows the ordered label.
                bgProgressbar.setEnabled(false);
            }
        });
    }

    @Override
    public void startPhoneSet() {
        Intent intent = new Intent(this, SetPhoneBindActivity.class);
        startActivity(intent);
    }

    @Override
    public void startLogin() {
        LoginActivity.toLoginNormal(this);
    }

    @Override
    public void startOrderFeatures(final BnGameInfo gameInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //跳到 GameFeaturesActivity
                GameFeaturesActivity.startGameFeatures(GameInfoActivity.this, gameInfo.getPromoteUrl(), gameInfo.isHasOreder(), gameInfo.getId());
            }
        });
    }

    @Override
    public void showOrderSucc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the gameInfo field stored by showTopContent, not a parameter, so it depends
                // on the top content having loaded first.
                GameOrderSuccDialog dialog = new GameOrderSuccDialog(GameInfoActivity.this);
                dialog.show();
                mBtnDownload.setGameInfo(gameInfo, getString(R.string.order_already));
                bgProgressbar.setGameInfo(gameInfo, getString(R.string.order_already));
            }
        });
    }

    @Override
    public void showOrderFailed(final String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameOrderFailedDialog dialog = new GameOrderFailedDialog(GameInfoActivity.this, errorInfo);
                dialog.show();
            }
        });
    }

    /**
     * Fires after a phone number is bound. If the presenter's game is still not ordered, the order
     * is retried with the stored gameInfo and counted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetPhoneSuccEvent event) {
        //如果没有成功预约，则发起预约
        if (!mPresenter.getGameInfo().isHasOreder()) {
            mPresenter.startOrderGame(gameInfo);
            UStatisticsUtil.onEvent(this, "ORDER_GAMEDELT_CLICK", mGameId);
        }
    }

    /**
     * The same retry as the phone-bind handler, triggered by a direct order request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrder(StartOrderEvent event) {
        //如果没有成功预约，则发起预约
        if (!mPresenter.getGameInfo().isHasOreder()) {
            mPresenter.startOrderGame(gameInfo);
            UStatisticsUtil.onEvent(this, "ORDER_GAMEDELT_CLICK", mGameId);
        }
    }

    /**
     * 提交评论，内容为空时提示输入
     *
     * @param string 评论内容
     */
    public void bTnCommentLoadOnClick(String string) {
        // The click is counted before the empty check, so empty attempts are counted too.
        UStatisticsUtil.onEvent(this, "CMT_GAMEDELT_CMT_CLICK", mGameId);

        //对键盘进行收起
        U_KeyboardUtils.hideSoftInput(this);
        // Closes and drops the dialog after 100 ms, letting the keyboard hide first. Dropping it
        // means the next open creates a fresh dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (editTextDialog != null && editTextDialog.getDialog() != null && editTextDialog.getDialog().isShowing()) {
                    editTextDialog.dismiss();
                    editTextDialog = null;
                }
            }
        }, 100L);

        // Empty text only shows a toast. Non-empty text is sent only if ULocalUtil.checkLogin
        // passes; otherwise nothing is posted.
        if (TextUtils.isEmpty(string)) {
            ToastHelper.toast(this, "请输入内容");
        } else {
            GMLog.d(TAG, "提交评论");
            if (ULocalUtil.checkLogin(this)) {
                // Request parameters are built with the token for the "game.comment" method, then
                // the game id, comment text and device model are added.
                Map<String, String> params = ULocalUtil.buildParamsWithToken("game.comment");
                params.put("game_id", mGameId);
                params.put("comment", string);
                params.put("source", DeviceInfo.getDeviceModels());
                new HttpInvoker().postAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG, result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On any response, a comment-update broadcast goes out so
                                // listeners can refresh, and the bottom box is cleared. The
                                // response body is only logged.
                                sendBroadcast(new Intent("com.gm88.game.updatecomment"));
                                bgommitEdittext.setText("");
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error leaves the text in the box, so the user can retry.
                        ToastHelper.toast(GameInfoActivity.this, "请检查网络设置，然后重试");
                    }
                });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Prompts once, and only when all of these hold: auto download was started, no prompt has
        // shown yet, the game is not H5, it is not in order status, and it has a non-empty name.
        if (mFlagAutoDownload && !mFlagHasShowPrompt && !mPresenter.getGameInfo().getH5() && !mPresenter.getGameInfo().getGameStatus().equals(GameActivityModel.GAME_STATUS_ORDER) && !TextUtils.isEmpty(mPresenter.getGameInfo().getName())) {
            showDownloadPrompt(mPresenter.getGameInfo().getName());
        }
    }

    public void startDownload() {
        // Public entry point for starting the download through the presenter.
        mPresenter.startDownload();
    }

    @Override
    public void showInfoDetail(final BnGameInfo gameInfo, final List<BnGameInfo> tuijian) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((FragmentInfoDetail) mFragmentPagerAdapter.getItem(0)).showInfo(gameInfo, tuijian);
            }
        });
    }

    @Override
    public void startH5Game(final BnGameInfo gameInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5GamesActivity.startH5Game(GameInfoActivity.this, gameInfo.getDownUrl(), gameInfo.getIconUrl(), null);
            }
        });
    }

    @Override
    public void startH5GameWithSid(final BnGameInfo gameInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The H5 game gets the bound session id, and user info is then refreshed from the
                // server using it.
                H5GamesActivity.startH5Game(GameInfoActivity.this, gameInfo.getDownUrl(), gameInfo.getIconUrl(), ConfigManager.getBindSessionId(GameInfoActivity.this));
                GMLog.d(TAG, "start to get userinfo by intentservice........");
                UserCentral.getInstance().getUserInfoFromServerBySid();
            }
        });
    }


    /**
     * Requires init to have run, since the tab count view is only captured there.
     */
    public void showCommentCount(final String count) {
        //更新评论数
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTabsTxtCommentCount.setText(count);
            }
        });
    }

    @Override
    public void showDownloadPrompt(final String gameName) {
        // The flag is checked again inside the runnable, because calls queued before the first
        // show runs would otherwise show twice. The popup is built once, with the first game name.
        if (!mFlagHasShowPrompt) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPromptWindow == null)
                        initPopupWindow(gameName);
                    if (!mFlagHasShowPrompt)
                        try {
                            // The flag is set only after showAtLocation succeeds. On an exception
                            // it stays false, so a later focus change can try again.
                            mPromptWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            mFlagHasShowPrompt = true;
                        } catch (Exception e) {
                            GMLog.e(TAG, "showPrompt error,", e);
                            mFlagHasShowPrompt = false;
                        }
                }
            });
        }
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

    private void initPopupWindow(String gameName) {
        View view = LayoutInflater.from(this).inflate(R.layout.prompt_gameinfo, null);
        TextView txtPrompt = (TextView) view.findViewById(R.id.txt_prompt);
        txtPrompt.setText(String.format(getResources().getString(R.string.download_prompt_with_params), gameName));
        // The fourth argument makes the popup focusable. The transparent ColorDrawable(0)
        // background together with outside touch lets a tap outside dismiss it.
        mPromptWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPromptWindow.setOutsideTouchable(true);
        mPromptWindow.setTouchable(true);
        mPromptWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private GMReceiver mDownloadRecevier;
    private GMReceiver mClearPromptReceiver;

    private void registerDownloadReceiver() {
        // Updates both buttons only for broadcasts about this screen's game, and closes the prompt
        // once that game is installed or complete. A first-time download of any game refreshes the
        // prompt with DownloadPre's current download size.
        mDownloadRecevier = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
                if (info != null) {
                    if (mGameId != null && mGameId.equals(info.getGameId())) {
                        mPresenter.getGameInfo().setDownloadInfo(info);
                        mBtnDownload.setGameInfoWithSzie(mPresenter.getGameInfo());
                        bgProgressbar.setGameInfo(mPresenter.getGameInfo(), getString(R.string.download_game));
                        if (info.getGameStatus() == DownloadPre.GAME_STATUE_INSTALLED || info.getGameStatus() == DownloadPre.GAME_STATUE_COMPLETE) {
                            if (mPromptWindow != null)
                                mPromptWindow.dismiss();
                        }
                    }
                    if (info.getDownloadStatus() == DownloadStatus.DOWNLOAD_FIRSTTIME) {//第一次开始下载
                        setPrompt(DownloadPre.getInstance(GameInfoActivity.this).getCurrentDownloadSize());
                    }
                }
            }
        };
        // A clear-prompt broadcast resets the prompt count to 0.
        mClearPromptReceiver = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setPrompt(0);
            }
        };
        // Listens for the app's download-progress and clear-prompt action strings.
        registerReceiver(mDownloadRecevier, new IntentFilter("com.gm88.game.download.broadcast"));
        registerReceiver(mClearPromptReceiver, new IntentFilter("com.gm88.game.clearprompt"));
    }

    @Override
    protected void onDestroy() {
        // Both receivers are released before super.onDestroy, matching their registration in
        // onCreate.
        if (mDownloadRecevier != null)
            unregisterReceiver(mDownloadRecevier);
        if (mClearPromptReceiver != null)
            unregisterReceiver(mClearPromptReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first. If this screen was the task's root, for example when
        // it was opened straight from outside, MainActivity is then started so the user lands in
        // the app.
        super.onBackPressed();
        checkAndExit();
    }

    @Override
    public void onTitleLeftClick(View view) {
        // The title back button applies the same root check and then finishes.
        checkAndExit();
        finish();
    }

    private void checkAndExit() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onTitleRightTwoClick(View view) {
        // The second right title icon opens the download manager screen.
        Intent intent = new Intent(this, UserDownloadManagerActivity.class);
        startActivity(intent);
    }
}
