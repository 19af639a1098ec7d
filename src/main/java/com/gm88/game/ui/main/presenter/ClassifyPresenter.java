/*
 * Presents the classify screen: startLoad asks ClassifyModel to load with a single callback, and
 * on success the callback pulls the top game, four type tables and the category list out of the
 * response and pushes each to IMainClassifyView. Click handlers later read the same pieces back
 * from the model by passing null and forward them to the view's navigation methods.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.ClassifyModel;
import com.gm88.game.ui.main.view.IMainClassifyView;

public class ClassifyPresenter implements BasePresenter{
	private static final String TAG = ClassifyPresenter.class.getName();

	private IMainClassifyView mView;
	private ClassifyModel mModel;
	private iLoadCallBack mCallBack;
	
	public ClassifyPresenter(IMainClassifyView mView) {
		this.mView = mView;
		this.mModel = new ClassifyModel();
		mCallBack = new iLoadCallBack() {
			
			@Override
			public void onLoadDataSucc(Object data, Object... params) {
				mView.showTopGame(mModel.getTopGameInfo(data));
				mView.showTypeOne(mModel.getTypeInfo(0, data));
				mView.showTypeTwo(mModel.getTypeInfo(1, data));
				mView.showTypeThree(mModel.getTypeInfo(2, data));
				mView.showTypeFour(mModel.getTypeInfo(3, data));
				mView.showGameTypes(mModel.getGameCates(data));
				// Here onLoadSucc comes last, after every section has been filled.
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
		// The model performs the request and reports back through mCallBack.
		mModel.load(mCallBack);
	}

	@Override
	public void updateLoad(Object... args) {
		
	}
	
	/**
	 * 分类标题AllGame点击
	 */
	public void clickAllGame(){
		mView.startAllGame(mModel.getGameCates(null));
	}
	
	/**
	 * TopGame点击
	 */
	public void clickTopGame(){
		mView.startTopGame(mModel.getTopGameInfo(null));
	}
	
	/**
	 * 分类表格项点击
	 */
	public void clickTableType(int index){
		// The index picks a type table the same way the success callback does, where 0 to 3 feed
		// showTypeOne to showTypeFour.
		mView.startTableTypes(mModel.getTypeInfo(index, null), mModel.getGameCates(null));
	}
	
	/**
	 * 分类列表点击
	 */
	public void clickCateList(final int position){
		mView.startCatesInfo(position, mModel.getGameCates(null));
	}
	
}
