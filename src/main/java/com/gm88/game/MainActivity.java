/*
 * Builds the app's main tabbed screen. A non-swipeable pager holds home, activities, news, an
 * optional gift tab and a user tab, driven by a bottom navigation bar, and the title bar is
 * reconfigured for whichever tab is selected. Broadcast receivers and the IMainPromptView
 * callbacks keep two shared flags (message and service) plus a download count. Those values drive
 * the red-dot prompts on the navigation items, the title bar and the "more" popup. Pager selection
 * also feeds FragmentStaticHelper timing and click events, and the window-focus callback shows a
 * one-time bound-game prompt.
 */
package com.gm88.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnPageChange;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.activitys.games.SearchActivity;
import com.gm88.game.adapter.ADFragmentPagerAdapter;
import com.gm88.game.behavior.FooterBehavior;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.manager.InitManager;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.statistics.StaticContract;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.main.FragmentActivities;
import com.gm88.game.ui.main.FragmentGift;
import com.gm88.game.ui.main.FragmentIndex;
import com.gm88.game.ui.main.FragmentInfo;
import com.gm88.game.ui.main.FragmentUser;
import com.gm88.game.ui.main.view.IMainPromptView;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.utils.FragmentStaticHelper;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.USharedPreUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.gm88.game.views.DFNoScrollViewpager;
import com.gm88.game.views.bottomNavigation.BottomNavigationView;
import com.gm88.game.views.bottomNavigation.OnBottomNavigationItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadStatus;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseTitleActivity implements IMainPromptView{
	/**
	 * Logical tab ids, not pager positions: with the gift tab hidden the pager has four pages and
	 * getCurrentTab maps position 3 to TAB_USER.
	 */
	public static final int TAB_INDEX = 0;
	public static final int TAB_ACTIVITIES = 1;
	public static final int TAB_INFO = 2;
	public static final int TAB_GIFT = 3;
	public static final int TAB_USER = 4;

	@BindView(R.id.bottom_navigation)
	BottomNavigationView mBottomNavigation;
	private ADFragmentPagerAdapter mFragmentPagerAdapter;
	@BindView(R.id.viewpager)
	DFNoScrollViewpager mViewPager;
	@BindView(R.id.layout_bottom)
	View mLayoutBottom;
	@BindView(R.id.img_title_center)
	ImageView mTitleImgView;
	@BindView(R.id.txt_title)
	TextView mTitleView;
	@BindView(R.id.activity_main)
	View mRootView;

	/**
	 * Logical tab id (TAB_*) of the selected page, used by every title and prompt switch;
	 * mCurrentFragmentIndex holds the raw pager position.
	 */
	private int mCurrentTab;
	/**
	 * Time of the last back press that showed the exit toast, 0 until the first press.
	 */
	private long mTempTime;
	private GMReceiver mDownloadRecevier;
	private GMReceiver mClearPromptReceiver;
	private GMReceiver mMessagePrompt;
	private GMReceiver mServicePrompt;
	
	private PopupWindow mPopupWindow;
	private PopupWindow mDownloadPromptWindow;
	private FooterBehavior mBottemBehavior;
	
	private PopupWindow mPromptH5info;
	private View mTempView;
	
	private FragmentStaticHelper mStaticHelper;
	private int mCurrentFragmentIndex;
	private boolean isServicePrompt = false;
	private boolean isMessagePrompt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Runs before initData so whatever InitManager prepares is in place before the fragments
		// and the navigation bar are built.
		InitManager.initMainActivity(this);
		initData();
		mBottomNavigation.setOnBottomNavigationItemClickListener(new OnBottomNavigationItemClickListener() {
			@Override
			public void onNavigationItemClick(int index) {
				// The expression picks the last navigation index, where the user item sits (4 with
				// the gift tab, 3 without), so clicking the user item clears its dot.
				if(index == (ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT)){
					setItemPrompt(index,false);
				}
			}

			@Override
			public void onNavigationItemDoubleClick(int index) {
				// A double tap refreshes the home list only while the home page is showing; other
				// tabs ignore it.
				if(mViewPager.getCurrentItem() == TAB_INDEX){
					if(mFragmentPagerAdapter.getItem(TAB_INDEX) instanceof FragmentIndex){
						((FragmentIndex)mFragmentPagerAdapter.getItem(TAB_INDEX)).onRefresh();
					}
				}
			}
		});
		// The footer behavior is attached to the bottom layout's CoordinatorLayout params and
		// later enabled or disabled by setTitleMenuInfo.
		mBottemBehavior = new FooterBehavior();
		final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mLayoutBottom.getLayoutParams();
		params.setBehavior(mBottemBehavior);
		// Receivers must be registered before the broadcast below, so the service receiver is
		// listening when the unread count is announced.
		registerReceiver();

		// Pending customer-service messages are announced through the same service broadcast other
		// code uses, which raises isServicePrompt via mServicePrompt.
		if(Unicorn.getUnreadCount() > 0){
			Intent intent = new Intent("com.gm88.game.userinfo.service");
			intent.putExtra("status",true);
			SampleApplication.getAppContext().sendBroadcast(intent);
		}
    }

	@Override
	public void beforeOnCreate() {
		// Opens the splash route before this screen is created, and paints the window white behind
		// it.
		ARouter.getInstance().build("/gm88/splash").navigation();
		getWindow().getDecorView().setBackgroundResource(R.color.color_white);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void registerReceiver(){
		mDownloadRecevier = new GMReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
				// Only the first-time status of a download reacts; other status updates, or an
				// intent without downloadInfo, are ignored.
				if(downloadInfo !=null&&downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FIRSTTIME){
					setPrompt(DownloadPre.getInstance(MainActivity.this).getCurrentDownloadSize());
					// The title prompt belongs to the home tab, so after the count is updated it
					// is hidden again when another tab is showing.
					if(mCurrentTab != TAB_INDEX){
						dismissPrompt();
					}
					mBottomNavigation.showPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT, true);
				}
			}
		};
		mClearPromptReceiver = new GMReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Resets the download count and both flags; the right-side title dot is only
				// redrawn on the home tab, because other tabs keep it hidden anyway.
				setPrompt(0);
				isServicePrompt = false;
				isMessagePrompt = false;
				if(mCurrentTab == TAB_INDEX){
					setRightPrompt(false);
				}
			}
		};

		mMessagePrompt = new GMReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The two flags are OR-ed, so clearing one source keeps the dots while the other
				// is still set, for example message false with service true leaves them shown.
				isMessagePrompt  = intent.getBooleanExtra("status",false);
				setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,isMessagePrompt||isServicePrompt);
				setItemPrompt(TAB_INDEX,isMessagePrompt||isServicePrompt);
				if(mCurrentTab == TAB_INDEX){
					setRightPrompt(isMessagePrompt||isServicePrompt);
				}
			}
		};

		mServicePrompt = new GMReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Same combination as the message receiver, with this intent's "status" updating
				// only the service flag.
				isServicePrompt  = intent.getBooleanExtra("status",false);
				setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,isMessagePrompt||isServicePrompt);
				setItemPrompt(TAB_INDEX,isMessagePrompt||isServicePrompt);
				if(mCurrentTab == TAB_INDEX){
					setRightPrompt(isMessagePrompt||isServicePrompt);
				}
			}
		};
		// Each receiver listens on its own action string; onDestroy unregisters all four.
		registerReceiver(mDownloadRecevier,new IntentFilter("com.gm88.game.download.broadcast"));
		registerReceiver(mClearPromptReceiver,new IntentFilter("com.gm88.game.clearprompt"));
		registerReceiver(mMessagePrompt,new IntentFilter("com.gm88.game.userinfo.message"));
		registerReceiver(mServicePrompt,new IntentFilter("com.gm88.game.userinfo.service"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// -1 is passed as the previous index on resume and as the next index on pause, the same
		// (from, to) order onPageSelected uses for a tab switch.
		if(mStaticHelper!=null){
			mStaticHelper.recordOpenOrHoldTimeByIndex(-1,mCurrentFragmentIndex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mStaticHelper!=null){
			mStaticHelper.recordOpenOrHoldTimeByIndex(mCurrentFragmentIndex,-1);
		}
	}

	private void initData() {
		// These three arrays are parallel to the fragments added below: same length and order, one
		// open and one hold-time event per page.
		int[] fragmenIndexs = new int[]{0,1,2,3};
		String[] fragmentOpenEvents = new String[]{"HOME_P_LOADED","ACTV_P_LOADED","INFOSTA_P_LOADED","USER_P_LOADED"};
		String[] fragmentHoldEvents = new String[]{"HOME_P_HOLDTIME","ACTV_P_HOLDTIME","INFOSTA_P_HOLDTIME","USER_P_HOLDTIME"};
		mFragmentPagerAdapter = new ADFragmentPagerAdapter(getSupportFragmentManager());
		mFragmentPagerAdapter.setTitleArray(getResources().getStringArray(ConfigManager.isGiftShow()?R.array.tab_title:R.array.tab_title_without_gift));
		//首页
		mFragmentPagerAdapter.addFragment(new FragmentIndex());
		//活动
		mFragmentPagerAdapter.addFragment(new FragmentActivities());

		//资讯
		mFragmentPagerAdapter.addFragment(new FragmentInfo());

		// The gift page is inserted before the user page so the user page stays last; the event
		// arrays are replaced by five-entry versions to stay aligned.
		if(ConfigManager.isGiftShow()){
			//礼包
			mFragmentPagerAdapter.addFragment(new FragmentGift());
			fragmenIndexs = new int[]{0,1,2,3,4};
			fragmentOpenEvents = new String[]{"HOME_P_LOADED","ACTV_P_LOADED","INFOSTA_P_LOADED","GIFT_P_LOADED","USER_P_LOADED"};
			fragmentHoldEvents = new String[]{"HOME_P_HOLDTIME","ACTV_P_HOLDTIME","INFOSTA_P_HOLDTIME","GIFT_P_HOLDTIME","USER_P_HOLDTIME"};
		}

		//个人
		mFragmentPagerAdapter.addFragment(new FragmentUser());
		mStaticHelper = new FragmentStaticHelper(fragmenIndexs,fragmentOpenEvents,fragmentHoldEvents);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// The pager starts on page 0, so the statistics helper's first "current" index is the home
		// page.
		mCurrentFragmentIndex = TAB_INDEX;
		List<Integer> items = new ArrayList<>();
		items.add(R.drawable.tab_index);
		items.add(R.drawable.tab_activities);
		items.add(R.drawable.tab_info);
		// Icon lists must follow the fragment order exactly, because the navigation bar pairs
		// icons with pager pages by position.
		if(ConfigManager.isGiftShow())
			items.add(R.drawable.tab_gift);
		items.add(R.drawable.tab_user);
		List<Integer> activeItems = new ArrayList<>();
		activeItems.add(R.drawable.tab_index_select);
		activeItems.add(R.drawable.tab_activities_select);
		activeItems.add(R.drawable.tab_info_select);
		if(ConfigManager.isGiftShow())
			activeItems.add(R.drawable.tab_gift_select);
		activeItems.add(R.drawable.tab_user_select);
		mBottomNavigation.setUpWithViewPager(mViewPager,items,activeItems);
		// Swiping between pages is turned off, so pages change only through the navigation bar or
		// code.
		mBottomNavigation.disableViewPagerSlide();
	}

	@Override
	public void setTitleMenu() {
		switch (mCurrentTab) {
		case TAB_INDEX:
			// Home shows the title image with search on the left, "more" on the right and download
			// as the second right icon; a 0 resource id means no icon.
			setTitleMenuInfo(true, true, 0, R.drawable.index_title, R.drawable.ic_search, R.drawable.ic_more, R.drawable.ic_download);
			break;
		case TAB_ACTIVITIES:
			setTitleMenuInfo(true, false, R.string.activities, 0, 0, R.drawable.ic_to_mycoupon,0);
			break;
		case TAB_INFO:
			setTitleMenuInfo(true, false, R.string.news_info, 0, 0, R.drawable.ic_search, 0);
			break;
		case TAB_GIFT:
			setTitleMenuInfo(true, false, R.string.gift, 0, 0, R.drawable.ic_to_mygift, 0);
			break;
		case TAB_USER:
			// The user tab hides the whole title layout, which also disables the footer behavior
			// in setTitleMenuInfo.
			setTitleMenuInfo(false, false, 0, 0, 0, 0,0);
			break;
		}

		// The right-side dot is shown only on the home tab, where the "more" icon holds the
		// message and service entries.
		if(mCurrentTab != TAB_INDEX){//非首页tab不显示提示
			setRightPrompt(false);
		}else{
			setRightPrompt(isMessagePrompt || isServicePrompt);
		}
	}

	@Override
	public void showServicePrompt(boolean isPrompt) {
		// The prompt callbacks are posted with runOnUiThread, so they may be called from a worker
		// thread.
		isServicePrompt = isPrompt;
		// When either flag is set the user item gets a dot; when both are clear the user and home
		// item dots and the title dot are removed.
		if(isMessagePrompt||isServicePrompt){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,true);
					if(mCurrentTab == TAB_INDEX){
						setRightPrompt(true);
					}
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,false);
					setItemPrompt(TAB_INDEX,false);
					if(mCurrentTab == TAB_INDEX){
						setRightPrompt(false);
					}
				}
			});
		}

	}

	@Override
	public void showMessagePrompt(boolean isPrompt) {
		// Mirrors showServicePrompt, with the roles of the two flags swapped.
		isMessagePrompt = isPrompt;
		if(isMessagePrompt||isServicePrompt){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,true);
					if(mCurrentTab == TAB_INDEX){
						setRightPrompt(true);
					}
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setItemPrompt(ConfigManager.isGiftShow()?TAB_USER:TAB_GIFT,false);
					setItemPrompt(TAB_INDEX,false);
					if(mCurrentTab == TAB_INDEX){
						setRightPrompt(false);
					}
				}
			});
		}
	}

	private void setTitleMenuInfo(boolean isTitleLayoutShow, boolean isTitleImgShow, @StringRes int title, @DrawableRes int imgTitle, @DrawableRes int imgLeft, @DrawableRes int imgRight, @DrawableRes int imgRightTwo) {
		// Hiding the title also stops the footer behavior; showing it restores the behavior before
		// the title content is filled.
		if (!isTitleLayoutShow) {
			if(mBottemBehavior!=null)
			mBottemBehavior.setWork(false);
			dismissTitleLayout();
		} else {
			showTitleLayout();
			if(mBottemBehavior!=null)
			mBottemBehavior.setWork(true);
			// The image and the text title are alternatives: with isTitleImgShow the string id is
			// ignored, otherwise the image id is.
			if (isTitleImgShow) {
				setTitleImage(imgTitle);
			} else {
				setTitle(title);
			}

			setTitleImageLeft(imgLeft);
			setTitleImageRight(imgRight);
			setTitleImageRightTwo(imgRightTwo);
		}
	}

	@OnPageChange(R.id.viewpager)
	void onPageSelected(int position) {
		GMLog.d(TAG,"onPageSelected ....:"+position);
		// Statistics are recorded with the old index first; mCurrentFragmentIndex is updated only
		// at the end, so this call sees the page being left.
		mStaticHelper.recordOpenOrHoldTimeByIndex(mCurrentFragmentIndex, position);
		mBottomNavigation.selectTab(position);
		// mCurrentTab must be updated before setTitleMenu and onTabClickEvent, since both switch
		// on it.
		mCurrentTab = getCurrentTab(position);
		setTitleMenu();
		if(mCurrentTab != TAB_INDEX){
			dismissPrompt();
		}else{
			// Returning to home restores the download count prompt that other tabs dismiss.
			setPrompt(getPromptCount());
		}
		if(mCurrentTab== TAB_USER){
			// Landing on the user tab clears its dot, using the pager position that matches its
			// navigation index.
			mBottomNavigation.showPrompt(position,false);
		}
		onTabClickEvent();
		mCurrentFragmentIndex = position;
	}

	private void onTabClickEvent() {
		switch (mCurrentTab) {
		case TAB_INDEX:
			UStatisticsUtil.onEvent(this, "HOME_TAB_CLICK");
			break;
		case TAB_ACTIVITIES:
			UStatisticsUtil.onEvent(this, "ACTV_TAB_CLICK");
			break;
		case TAB_INFO:
			UStatisticsUtil.onEvent(this, "INFOSTA_TAB_CLICK");
			break;
		case TAB_GIFT:
			UStatisticsUtil.onEvent(this, "GIFT_TAB_CLICK");
			break;
		case TAB_USER:
			UStatisticsUtil.onEvent(this, "USER_TAB_CLICK");
			break;
		}
	}

	private int getCurrentTab(int position){
		// Skips the missing gift id when gifts are hidden: position 3 becomes 4 (TAB_USER), while
		// positions 0 to 2 map to themselves.
		return (!ConfigManager.isGiftShow() && position>=TAB_GIFT)?position+1:position;
	}

	@Override
	public void onTitleLeftClick(View v) {
		// Only the home tab has a left icon (search), so no other tab reacts.
		switch (mCurrentTab) {
		case TAB_INDEX:
			UStatisticsUtil.onEvent(this, "SRCH_HOMESRCH_CLICK");
			goToSearch();
			break;
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		// TAB_USER has no case because its title layout is hidden.
		switch (mCurrentTab) {
			case TAB_INDEX:
				UStatisticsUtil.onEvent(this, "OTHER_CLICK");
				showMoreOptions();
				break;
			case TAB_ACTIVITIES:
				UStatisticsUtil.onEvent(this, "MYCOUPON_CLICK");
				// The coupon screen opens only when ULocalUtil.checkLogin passes; the click event
				// is counted either way.
				if(ULocalUtil.checkLogin(this)){
					CouponMineActivity.toMyCoupon(this);
				}
				break;
			case TAB_INFO:
				UStatisticsUtil.onEvent(this, "SRCH_INFOSTA_CLICK");
				goToSearch();
				break;
			case TAB_GIFT:
				UStatisticsUtil.onEvent(this, "MYGIFT_GIFT_CLICK");
				goToMyGift();
				break;
			}
	}

	@Override
	public void onTitleRightTwoClick(View v) {
		switch (mCurrentTab) {
			case TAB_INDEX:
				UStatisticsUtil.onEvent(this, "DLMGMT_HOME_CLICK");
				goToMyDownloadmanager();
				break;
		}
	}

	private void goToSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	private void goToMyGift() {
		if(ULocalUtil.checkLogin(this)){
			Intent intent = new Intent(this, GiftMineActivity.class);
			startActivity(intent);
		}
	}

	private void goToMyDownloadmanager() {
		Intent intent = new Intent(this, UserDownloadManagerActivity.class);
		startActivity(intent);
	}

	private void showMoreOptions() {
		GMLog.d(TAG, "start to show popup windown");
		// The popup is built lazily and rebuilt after every dismiss, so its dots reflect the
		// current message and service flags.
		if (mPopupWindow == null) {
			initPopupWindow();
		}
		// Drops below the prompt icon shifted 100 px left; the window is then dimmed to 0.6 alpha,
		// which the dismiss listener restores to 1.0.
		mPopupWindow.showAsDropDown(mImgWithPrompt, -100, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
	}

	private void showDownloadPrompt(String gameName){
		// A new full-screen window is inflated on every call and replaces any earlier reference in
		// mDownloadPromptWindow.
		View view  = LayoutInflater.from(this).inflate(R.layout.prompt_index_download,null);
		view.findViewById(R.id.btn_prompt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadPromptWindow.dismiss();
			}
		});

		view.findViewById(R.id.btn_to_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadPromptWindow.dismiss();
				goToMyDownloadmanager();
			}
		});

		((TextView)view.findViewById(R.id.txt_prompt_name)).setText(TextUtils.isEmpty(gameName)?"":gameName);
		mDownloadPromptWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
		mDownloadPromptWindow.setOutsideTouchable(true);
		mDownloadPromptWindow.setTouchable(true);
		mDownloadPromptWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDownloadPromptWindow.showAtLocation(mRootView, Gravity.FILL, 0, 0);
	}

	private void showPromptH5(String gameName) {
		// Built only once, so the game name given on the first call stays in the text for later
		// calls.
		if(mPromptH5info == null){
			initPromptH5Info(gameName);
		}
		mPromptH5info.showAtLocation(mRootView,Gravity.FILL,0,0);
		// Moves the content down by the toolbar height, the height of the default banner drawable
		// and 20 dp, placing it below the home header.
		mTempView.setTranslationY(ULocalUtil.getToolbarHeight(this) + ULocalUtil.getDrawableSize(this,R.drawable.default_index_banner).y + U_DimenUtil.dip2px(this,20));
	}
	
	private void initPromptH5Info(String gameName){
		View view = LayoutInflater.from(this).inflate(R.layout.prompt_h5info, null);
		mTempView = view.findViewById(R.id.layout_content);
		TextView info = (TextView) view.findViewById(R.id.txt_gameinfo);
		info.setText("' "+gameName+" '");
		
		view.findViewById(R.id.img_btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPromptH5info.dismiss();
			}
		});
		
		mPromptH5info = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		mPromptH5info.setOutsideTouchable(true);
		mPromptH5info.setTouchable(true);
		mPromptH5info.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Restores full window alpha when the prompt is closed.
		mPromptH5info.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void initPopupWindow() {
		GMLog.d(TAG, "initApp popopWindown...");
		View view = LayoutInflater.from(this).inflate(R.layout.index_more_window, null);
		DFImgAndTxtView messageItem = (DFImgAndTxtView) view.findViewById(R.id.index_more_message);
		messageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UStatisticsUtil.onEvent(MainActivity.this, "MSG_CLICK");
				// The message screen opens only after the login check; the popup closes either
				// way.
				if (ULocalUtil.checkLogin(MainActivity.this)) {
					MessageActivity.toMyMessage(MainActivity.this);
				}

				// Clearing the field forces initPopupWindow to rebuild the view next time, picking
				// up changed prompt flags.
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		// The message dot reflects isMessagePrompt at build time only; it is not updated while the
		// popup is showing.
		if(isMessagePrompt){
			view.findViewById(R.id.index_more_message_prompt).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.index_more_message_prompt).setVisibility(View.GONE);
		}

		DFImgAndTxtView serviceItem = (DFImgAndTxtView) view.findViewById(R.id.index_more_service);
		serviceItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UStatisticsUtil.onEvent(MainActivity.this, "SERVICE_CLICK");
				// 客服
				ULocalUtil.openServiceActivity(MainActivity.this, "", "首页", "");
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		// Same build-time snapshot for the service dot from isServicePrompt.
		if(isServicePrompt){
			view.findViewById(R.id.index_more_service_prompt).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.index_more_service_prompt).setVisibility(View.GONE);
		}

		// 分享
		DFImgAndTxtView shareItem = (DFImgAndTxtView) view.findViewById(R.id.index_more_share);
		shareItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Covers outside touches and back presses too: alpha returns to 1.0 and the field is
		// cleared so the next show builds a fresh window.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GMLog.d(TAG,"MainActivity...onWindowFocusChanged ---------- ");
		// The stored flag is cleared right after showing, so later focus changes do not show the
		// prompt again; an H5-bound game gets the H5 prompt, otherwise the download prompt.
		if(USharedPreUtil.isNeedShowPrompt(this)){
			if(USharedPreUtil.isBindGameH5(this)){
				showPromptH5(ConfigManager.getBindGameName());
			}else{
				showDownloadPrompt(ConfigManager.getBindGameName());
			}
			USharedPreUtil.setIsNeedShowPrompt(this,false);
		}
	}

	public void setItemPrompt(int index, boolean isShowPrompt) {
            this.mBottomNavigation.showPrompt(index, isShowPrompt);
	}

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 4000 ms: a press at t shows the toast, a second at t+3000
		// exits, but one at t+5000 shows the toast again and restarts the window.
		long tm = System.currentTimeMillis();
		if (mTempTime == 0) {
			mTempTime = tm;
			ToastHelper.toast(this, "再按一次退出程序");
		} else {
			if (tm - mTempTime > 4 * 1000) {
				ToastHelper.toast(this, "再按一次退出程序");
				mTempTime = tm;
			} else {
				// GMService is stopped before the default back handling finishes the activity.
				stopService(new Intent(this, GMService.class));
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit event and StaticContract exit are recorded before the receivers are released.
		UStatisticsUtil.onEvent(this, "EXIT");
		StaticContract.getInstance().exit(this);
		// The null checks cover a destroy before registerReceiver ran.
		if (mDownloadRecevier != null) {
			unregisterReceiver(mDownloadRecevier);
		}

		if (mClearPromptReceiver != null) {
			unregisterReceiver(mClearPromptReceiver);
		}

		if(mMessagePrompt!=null){
			unregisterReceiver(mMessagePrompt);
		}

		if(mServicePrompt!=null){
			unregisterReceiver(mServicePrompt);
		}


		// Turns off the service listener through InitManager as the activity goes away.
		InitManager.addServiceListener(false);
	}

}
