/*
 * Builds the home index screen. startLoad clears the view, fetches the index over HTTP off the
 * main thread, has IndexModel parse the response, and routes the outcome through mLoadCallBack. On
 * success the parsed content list is rendered page by page: showViews walks positions from
 * mCurrentViewCount, looks each one up in the model's type map and calls the matching view method,
 * and loadMore extends the page. startLoad, the callback, loadMore and showViews all share the two
 * counters, so loadMore has nothing to show until a load has succeeded. The click handlers read
 * the model's cached banner and function-item lists to pick the next screen.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.api.MyObserver;
import com.gm88.game.base.BasePresenter;
import com.gm88.game.bean.BnCommonBannerInfo;
import com.gm88.game.bean.BnHotInfo;
import com.gm88.game.bean.BnIndexBlockBannerInfo;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.IndexModel;
import com.gm88.game.ui.main.view.IMainIndexView;
import com.gm88.game.ui.main.view.index.ADIndexTypeRecyclerAdapter;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.UserMyGameActivity;
import com.gm88.game.utils.RxExceptionHandle;
import com.gm88.game.utils.RxUtils;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IndexPresenter extends BasePresenter {

	
	private static final String TAG=IndexPresenter.class.getName();

	
	
	/**
	 * The first render covers positions 0 to 5 (six items), and each loadMore adds up to five
	 * more.
	 */
	public static final int VIEW_COUNT_START=6,VIEW_COUNT_LOAD=5;
	private IndexModel mModel;
	private IMainIndexView mView;
	
	
	public IndexPresenter(IMainIndexView view)
	{
		mView=view;
		mModel=new IndexModel();
	}

	
	/**
	 * Both counters are reset to zero before the request, so a loadMore that arrives while loading
	 * stops at its first check (0 >= 0).
	 */
	public void startLoad(Object... objs) {
		mView.clearViews();
		mCurrentViewCount=0;
		mTotalViewCount=0;
		
		// ioTomain runs the HTTP call on the IO scheduler and delivers results on the main thread;
		// bindLifecycle ties the subscription to the owner's lifecycle. Each onError is guarded by
		// isDisposed so nothing is emitted after disposal.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
				Map<String,String> parameter=ULocalUtil.buildParamsWithToken("index.home");
				new HttpInvoker().get("https://gateway.example/gateway/index.php/",parameter,new HttpInvoker.OnResponsetListener()
				{
					@Override
					public void OnResponse(String result) {
						GMLog.d(TAG, "index result:"+result);
						try {
							JSONObject jsonObject=new JSONObject(result);
							boolean status=false;
							if(jsonObject.has("status"))
								status=jsonObject.getBoolean("status");
							// A missing "status" counts as failure. On success the model parses
							// the whole response object, not only "data". The raw string is then
							// emitted, but onLoadDataSucc reads the parsed content from the model
							// rather than from that string.
							if(status){
								JSONObject data=null;
								if(jsonObject.has("data"))
									data=jsonObject.getJSONObject("data");
								if(data!=null)
								{
									GMLog.d(TAG, "start to parser Index info ...");
									mModel.parserIndexInfo(jsonObject);
									GMLog.d(TAG, "parser Index info done, start to show info...");
									emitter.onNext(result);
								}else{
									GMLog.d(TAG, "initData error, data == null");
									if(!emitter.isDisposed())emitter.onError(new  RxExceptionHandle.DataEmtpyException());
								}
							}else{
								String errortext=null;
								if(jsonObject.has("errortext"))
									errortext=jsonObject.getString("errortext");

								GMLog.d(TAG, "获取首页失败："+(errortext==null?"":errortext));
								// If "errortext" is absent, this getString throws, and the catch
								// below reports that JSONException instead of this Throwable.
								if(!emitter.isDisposed())emitter.onError(new Throwable( jsonObject.getString("errortext")));
							}
						} catch (Exception ex) {
							GMLog.e(TAG, "initData error,", ex);
							if(!emitter.isDisposed()) {
								emitter.onError(ex);
							}
						}
					}

					@Override
					public void onNetworkError() {
						if(!emitter.isDisposed())emitter.onError(new Throwable("net work is bad"));
					}
				});
			}
		})
				.compose(RxUtils.ioTomain())
				.as(bindLifecycle())
				.subscribe(new MyObserver<String>() {
					@Override
					public void onNext(String s) {
						mLoadCallBack.onLoadDataSucc(s);
					}

					@Override
					public void onError(RxExceptionHandle.ResponeThrowable responeThrowable) {
						// Only codes 1006, 1002/1003 and 1001 reach the view; any other code is
						// dropped and the screen gets no error state.
						switch (responeThrowable.code)
						{
							case 1006:
								mLoadCallBack.onLoadDataEmpty();
								break;
							case 1002:
							case 1003:
								mLoadCallBack.onNetworkError();
								break;
							case 1001:
								mLoadCallBack.onLoadFailed(responeThrowable.message);
								break;
						}
					}
				});



	}
	
	
	/**
	 * Maps load outcomes to view states. On success it takes the total from the model's content
	 * list, restarts paging at 0 and renders the first page; onLoadSucc is called even when that
	 * list is null or empty.
	 */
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
			List<Object> contents=mModel.getIndexContent();
			if(contents!=null&&contents.size()>0)
			{
				mTotalViewCount=contents.size();
				mCurrentViewCount=0;
				showViews(mCurrentViewCount, VIEW_COUNT_START);
			}
			mView.onLoadSucc();
		}
		
		@Override
		public void onLoadDataEmpty() {
			mView.showUnusualEmtpyData();
		}
	};


	/**
	 * mCurrentViewCount is the next position to render and rises by one for each position handled,
	 * whether shown or skipped; mTotalViewCount is the size of the model's content list.
	 */
	private int mCurrentViewCount=0;
	private int mTotalViewCount=0;
	
	
	public void loadMore()
	{
		// Once every position has been handled, further calls only log. Example with 14 items: the
		// first page handles 0-5, loadMore shows 6-10, the next call computes 16, clamps it to 14
		// and shows 11-13, and the call after that returns here.
		if(mCurrentViewCount>=mTotalViewCount){
			GMLog.d(TAG, "there is no more views...");
			return;
		}
		int endIndex=mCurrentViewCount+VIEW_COUNT_LOAD;
		showViews(mCurrentViewCount, endIndex>mTotalViewCount?mTotalViewCount:endIndex);
	}
	
	/**
	 * Renders positions from startINdex up to but not including endIndex. The mismatch check only
	 * logs; rendering still begins at startINdex.
	 */
	private void showViews(int startINdex,int endIndex)
	{
		GMLog.d(TAG, "startINdex:"+startINdex+"    "+"endIndex:"+endIndex);
		if(mCurrentViewCount!=startINdex)
			GMLog.d(TAG, "[WARING]  index some view add failed...");
		List<Object> otherContents=mModel.getIndexContent();
		if(otherContents!=null&&otherContents.size()>0)
		{
			// The load-more footer is hidden while a page is added, and it is shown again below
			// only if positions remain (after 0-5 of 14 the counter is 6 < 14).
			mView.hideLoadMore();
			for (int i = startINdex; i<endIndex;i++) {
				// An index with no type entry or with null content is skipped. It still
				// advances mCurrentViewCount, so the next loadMore resumes after it.
				if(!mModel.getTypeMap().containsKey(i))
				{
					GMLog.d(TAG, "index: "+i+"     not contains !!!!");
					//判断是错误了，跳过该位置
					++mCurrentViewCount;
					continue;
				}
				int type=mModel.getTypeMap().get(i);
				Object content=otherContents.get(i);
				if(content==null)
				{
					GMLog.d(TAG, "content is null ... index:"+i);
					//出问题了，跳过该位置
					++mCurrentViewCount;
					continue;
				}
				
				GMLog.d(TAG, "start add view , type:"+type);
				
				// Each type number is routed to one view method, and content of the wrong class
				// for its type is not shown. Unknown types also fall through, but the counter
				// still advances past them.
				switch(type)
				{
				case 7:
					if(content instanceof List<?>){//广告栏
						mView.showBanners((List)content);
					}
					break;
				case 9:
					if(content instanceof BnHotInfo){
						mView.showHotRecomendInfo((BnHotInfo)content);
					}
					break;
				case 8:
					if(content instanceof List<?>){
						mView.showFuncItemsNew((List)content);
					}
					break;
				case 5:
					if(content instanceof List<?>){
						mView.showNewsInfo((List)content);
					}
					break;
				case 3:
					if(content instanceof List<?>){
						mView.showGames((List)content);
					}
					break;
				case 6:
					if(content instanceof BnIndexBlockBannerInfo){
						mView.showImageBanner((BnIndexBlockBannerInfo)content);
					}
					break;
				case 1:
					if(content instanceof List<?>){
						mView.showTopicRecommend((List)content);
					}
					break;
				case 2:
					if(content instanceof BnIndexTodayRecommendInfo){
						mView.showTodayReconmend((BnIndexTodayRecommendInfo)content);
					}
					break;
				case 21:
					if(content instanceof String){
						mView.showEndPrompt();
					}
					break;
				case 4:
					if(content instanceof Map<?,?>){
						mView.showGamesHorizontal((Map)content);
					}
					break;
				}
				++mCurrentViewCount;
			}
			if(mCurrentViewCount<mTotalViewCount)
			{
				GMLog.d(TAG, "mCurrentViewCount:"+ mCurrentViewCount +"    totalViewCount:"+ mTotalViewCount);
				mView.showLoadMore();
			}
				
		}
	}
	
	
	
	
	
	
	/**
	 * Each function item's tag is the Activity class to open. Only the UserMyGameActivity item
	 * requires login, and a logged-out user is sent to login instead.
	 */
	public void clickTypeClass(int index)
	{
		ADIndexTypeRecyclerAdapter.IndexTypeBean bean=mModel.getFuncItems().get(index);
		Class<?> typeClass=(Class<?>)bean.getTag();
		if (!UserCentral.getInstance().isLogin()&&typeClass==UserMyGameActivity.class){
			mView.startLogin();
			return;
		}
		mView.startTypeClass(typeClass);
	}
	
	
	/**
	 * Routes by banner type. "game" and "gift" both open GameInfoActivity; "gift" also passes 2
	 * under the key "tabIdnex". For "activity" and unknown types nextClass stays null and nothing
	 * opens.
	 */
	public void clickBanner(int index)
	{
		BnCommonBannerInfo bannerInfo=mModel.getBannersInfo(null).get(index);
		Map<String,Object> params=new HashMap<String,Object>();
		Class<?> nextClass=null;
		if(bannerInfo.getType().equals("game")){
			nextClass=GameInfoActivity.class;
			params.put("gameId", bannerInfo.getRequestId());
		}else if(bannerInfo.getType().equals("news")){
			nextClass=InfoDetailActivity.class;
			params.put("news_id", bannerInfo.getRequestId());
		}else if(bannerInfo.getType().equals("activity")){
			GMLog.d(TAG, "活动详情正在开发中");
		}else if(bannerInfo.getType().equals("gift")){
			nextClass=GameInfoActivity.class;
			params.put("gameId", bannerInfo.getRequestId());
			params.put("tabIdnex", 2);
		}else
			GMLog.d(TAG, "首页有未处理的 banner 类型"+bannerInfo.getType());
		if(nextClass!=null)
			mView.startBannerClass(params,nextClass);
	}
	
	
}
