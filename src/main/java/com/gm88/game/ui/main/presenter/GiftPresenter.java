/*
 * Presents the gift screen through GiftModel: one callback serves both the full load and a search.
 * A search response skips the banner, while both paths clear the content and re-add one gift list
 * per entry in GiftModel.mKeys, in index order. Banner clicks map a position to a game id through
 * the model.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.GiftModel;
import com.gm88.game.ui.main.view.IMainGiftiView;

public class GiftPresenter implements BasePresenter{
	private static final String TAG = GiftPresenter.class.getName();
	
	private IMainGiftiView mView;
	private GiftModel mModel;
	private iLoadCallBack mCallBack;
	
	public GiftPresenter(IMainGiftiView mView) {
		this.mView = mView;
		this.mModel = new GiftModel();
		mCallBack = new iLoadCallBack() {
			
			@Override
			public void onLoadDataSucc(Object data, Object... params) {
				if(params.length == 0){//非搜索
					mView.showBanner(mModel.getBannersUrl(data));
				}
				// The content is cleared before the lists are re-added, and the banner is left as
				// it was on a search.
				mView.clearContent();
				// Looping by index over mKeys shows the gift lists in the same order as the key
				// array.
				for (int i = 0; i < GiftModel.mKeys.length; i++) {// 保证顺序
					mView.showGifts(mModel.getGiftList(data, i));
				}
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
	 * 搜索
	 */
	public void startSearch(String searchContent){
		// The search text goes to the model unchanged, with no blank check here.
		mModel.search(searchContent, mCallBack);
	}
	
	/**
	 * banner点击
	 */
	public void clickBanner(int position){
		mView.startGameInfo(mModel.getBannerGameId(position));
	}
}
