/*
 * Backs the user tab. startLoad fetches the profile through UserCentral when logged in and shows
 * the item list from UserModel, queryNewMsg sets the message and service badges, and the click
 * handlers open screens. Most click targets check UserCentral's login state first and send a
 * logged-out user to login instead.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.adapter.ADUserRecyclerAdapter;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.UserModel;
import com.gm88.game.ui.main.view.IMainUserView;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.ui.set.SetActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.UserBillActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.user.UserMyGameActivity;

import org.json.JSONObject;

public class UserPresenter implements BasePresenter {

	private UserModel mModel;
	private IMainUserView mView;
	
	public UserPresenter(IMainUserView view)
	{
		mView=view;
		mModel=new UserModel();
	}
	
	
	/**
	 * Items are shown right away without waiting for the server answer; the profile fills in later
	 * through mLoadCallBack. Logged-out users get the default profile by passing null.
	 */
	@Override
	public void startLoad(Object... objs) {
		if(UserCentral.getInstance().isLogin()){
			//获取服务器 用户信息
			UserCentral.getInstance().getUserInfoFromServer(mLoadCallBack);
		}else{//未登录
			mView.showUserInfo(null);
		}
		
		//显示items
		mView.showItems(mModel.getItemList());
	}

	@Override
	public void updateLoad(Object... objs) {
		
	}
	
	
	private iLoadCallBack mLoadCallBack=new iLoadCallBack() {
		
		@Override
		public void onNetworkError() {
			mView.showUnusualNetworkError();
		}
		
		@Override
		public void onLoadFailed(String errorMsg) {
			mView.showUnusnalLoadFailed();
		}
		
		// The result argument is ignored; the profile shown is whatever UserCentral.getUserInfo
		// returns at this point.
		@Override
		public void onLoadDataSucc(Object result,Object... objs) {
			//显示个人信息
			mView.showUserInfo(UserCentral.getInstance().getUserInfo());
			mView.onLoadSucc();
		}
		
		@Override
		public void onLoadDataEmpty() {
			//缺省个人信息
			mView.showUserInfo(null);
			mView.showUnusualEmtpyData();
		}
	};
	
	

	/**
	 * Failures and empty data clear both badges, missing flags count as false, a missing "data"
	 * object clears both via the catch, and a null or non-JSONObject result changes nothing.
	 */
	public void queryNewMsg()
	{
		mModel.queryNewMsg(new iLoadCallBack() {
			@Override
			public void onNetworkError() {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}

			@Override
			public void onLoadFailed(String errorMsg) {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}

			@Override
			public void onLoadDataSucc(Object result, Object... objs) {
				if(result==null)
					return;
				if(result instanceof JSONObject){
					boolean hasMsgPrompt,hasServicePrompt;
					try {
						JSONObject data=((JSONObject)result).getJSONObject("data");
						hasMsgPrompt=data.has("has_new_msg")?data.getBoolean("has_new_msg"):false;
						hasServicePrompt=data.has("has_new_service")?data.getBoolean("has_new_service"):false;
						//消息提示
						mView.showMessagePrompt(hasMsgPrompt);
						//客服提示
						mView.showServicePrompt(hasServicePrompt);
					} catch (Exception e) {
						//消息提示
						mView.showMessagePrompt(false);
						//客服提示
						mView.showServicePrompt(false);
					}
				}
			}

			@Override
			public void onLoadDataEmpty() {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}
		});
	}
	
	
	
	
	
	
	
	/**
	 * The item's tag is either the string "service" or an Activity class. The bill, my-game,
	 * my-gift and message items require login; the download manager and settings open without it;
	 * any other tag does nothing.
	 */
	public void clickItemFunc(int index)
	{
		ADUserRecyclerAdapter.UserItemBean itemBean=mModel.getItemList().get(index);
		Object tag=itemBean.getTag();
		if(itemBean.getTag() instanceof String){
			String tagStr=(String)tag;
			if("service".equals(tagStr))
				mView.startItemService();
		}else if(itemBean.getTag() instanceof Class){
			Class<?> tempClass=(Class<?>)tag;
			if(tempClass==UserBillActivity.class){
				if(!UserCentral.getInstance().isLogin()){
					mView.startLogin();
					return;
				}
				mView.startItemBill();
			}else if(tempClass==UserMyGameActivity.class){
				if(!UserCentral.getInstance().isLogin()){
					mView.startLogin();
					return;
				}
				mView.startItemMyGame();
			}else if(tempClass==GiftMineActivity.class){
				if(!UserCentral.getInstance().isLogin()){
					mView.startLogin();
					return;
				}
				mView.startItemMyGift();
			}else if(tempClass==UserDownloadManagerActivity.class){
				mView.startItemGameManager();
			}else if(tempClass==MessageActivity.class){
				if(!UserCentral.getInstance().isLogin()){
					mView.startLogin();
					return;
				}
				mView.startItemMessage();
			}else if(tempClass==SetActivity.class){
				mView.startItemSet();
			}
		}
	}
	
	/**
	 * The profile, money, coupon, score and VIP entries all share this gate: a logged-out user is
	 * sent to login and the target screen is not opened.
	 */
	public void clickUserInfo()
	{
		if(!UserCentral.getInstance().isLogin()){
			mView.startLogin();
			return;
		}
		mView.startEditUserInfo();
	}
	
	public void clickMyMoney()
	{
		if(!UserCentral.getInstance().isLogin()){
			mView.startLogin();
			return;
		}
		mView.startMyMoney();
	}
	
	public void clickMyCoupon()
	{
		if(!UserCentral.getInstance().isLogin()){
			mView.startLogin();
			return;
		}
		mView.startMyCoupon();
	}
	
	public void clickMyScore()
	{
		if(!UserCentral.getInstance().isLogin()){
			mView.startLogin();
			return;
		}
		mView.startMyScore();
	}
	
	public void clickVip()
	{
		if(!UserCentral.getInstance().isLogin()){
			mView.startLogin();
			return;
		}
		mView.startVip();
	}


}
