/*
 * Drives the news tab screen. startLoad and the three loadMore methods ask InfoModel to load,
 * using tab numbers 3, 4 and 5 for the info, news and raiders lists, and the model reports back
 * through mLoadCallBack. The callback reads that tab number from objs[0] to choose which list to
 * parse and show. The click methods take item ids from the model's lists to open the detail
 * screen.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.base.BasePresenter;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.InfoModel;
import com.gm88.game.ui.main.view.IMainInfoView;

public class InfoPresenter extends BasePresenter {

	
	private InfoModel mModel;
	private IMainInfoView mView;
	
	
	public InfoPresenter(IMainInfoView view)
	{
		mView=view;
		mModel=new InfoModel();
	}

	
	
	public void startLoad()
	{
		mModel.load(mLoadCallBack);
	}
	
	public void loadMoreInfos()
	{
		mModel.loadMore(3, mLoadCallBack);
	}
	
	public void loadMoreNews()
	{
		mModel.loadMore(4, mLoadCallBack);
	}
	
	public void loadMoreRaiders()
	{
		mModel.loadMore(5, mLoadCallBack);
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
		
		@Override
		public void onLoadDataSucc(Object result,Object... objs) {
			// If objs[0] is not an Integer, nothing is shown and onLoadSucc is not called; a tab
			// outside 3-5 still calls onLoadSucc.
			if(objs[0] instanceof Integer)
			{
				int tab=(Integer)objs[0];
				switch(tab)
				{
				case 3:
					mView.showTabInfo(mModel.getDataInfo(result));
					break;
				case 4:
					mView.showTabNews(mModel.getDataNews(result));
					break;
				case 5:
					mView.showTabRaiders(mModel.getDataRaiders(result));
					break;
				}
				mView.onLoadSucc();
			}
				
		}
		
		@Override
		public void onLoadDataEmpty() {
			mView.showUnusualEmtpyData();
		}
	};


	public void clickInfoItem(int index,String tab)
	{
		mView.startInfoDetail(mModel.getDataInfo(null).get(index).getId(),tab);
	}
	
	public void clickNewsItem(int index,String tab)
	{
		mView.startInfoDetail(mModel.getDataNews(null).get(index).getId(),tab);
	}
	
	public void clickRaidersItem(int index,String tab)
	{
		mView.startInfoDetail(mModel.getDataRaiders(null).get(index).getId(),tab);
	}
	
	
	
	
	
	
	
	
	
	
	
}
