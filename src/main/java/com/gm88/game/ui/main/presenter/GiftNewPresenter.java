/*
 * Presents the newer gift screen, with one callback shared by the initial load and keyword search.
 * The model calls back with extra params for a search, which switches the callback from filling
 * four gift sections to showing a single result list. Item clicks open the game page by the gift's
 * game id.
 */
package com.gm88.game.ui.main.presenter;

import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.GiftNewModel;
import com.gm88.game.ui.main.view.IMainGiftiNewView;
import com.jalravex.utils.ToastHelper;

public class GiftNewPresenter implements BasePresenter{
	private static final String TAG = GiftNewPresenter.class.getName();
	
	private IMainGiftiNewView mView;
	private GiftNewModel mModel;
	private iLoadCallBack mCallBack;
	
	public GiftNewPresenter(IMainGiftiNewView mView) {
		this.mView = mView;
		this.mModel = new GiftNewModel();
		mCallBack = new iLoadCallBack() {
			@Override
			public void onLoadDataSucc(Object data, Object... params) {
				// Any extra argument marks a search response, shown from list index 4; a plain
				// load fills the four sections from indices 0 to 3.
				if(params.length > 0){// 搜索返回结果
					mView.showSearchResult(mModel.getGiftList(data, 4));
				}else{
					mView.showGiftGameInstall(mModel.getGiftList(data, 0));
					mView.showGiftHot(mModel.getGiftList(data, 1));
					mView.showGiftNew(mModel.getGiftList(data, 2));
					mView.showGiftRanking(mModel.getGiftList(data, 3));
				}
				// onLoadSucc runs after either branch, so search and load end the same way.
				mView.onLoadSucc();
			}
			
			@Override
			public void onLoadDataEmpty() {
				mView.showUnusualEmtpyData();
			}
			
			@Override
			public void onLoadFailed(String errorInfo) {
				mView.showUnusnalLoadFailed();
			}
			
			@Override
			public void onNetworkError() {
				mView.showUnusualNetworkError();
			}
		};
	}

	@Override
	public void startLoad(Object... args) {
		mModel.load(mCallBack);
	}

	@Override
	public void updateLoad(Object... args) {
		
	}
	
	/**
	 * 开始搜索
	 */
	public void startSearch(String searchContent){
		// Blank input, null or "", only shows a prompt toast and never reaches the model.
		if(TextUtils.isEmpty(searchContent)){
			ToastHelper.toast(SampleApplication.getAppContext(), "请输入搜索内容");
		}else{
			mModel.search(searchContent, mCallBack);
		}
	}
	
	/**
	 * 条目点击
	 */
	public void clickItem(BnGiftInfo info){
		// The info object comes straight from the view; only its game id is passed on.
		mView.startGameInfo(info.getGameId());
	}
}
