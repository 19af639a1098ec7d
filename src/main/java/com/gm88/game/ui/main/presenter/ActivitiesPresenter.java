/*
 * Drives the activities screen: it loads a home payload, runs a keyword search and claims coupons
 * through one gateway, then turns each outcome into calls on the view. Each request is wrapped in
 * an RxJava Observable whose subscribe body builds token-bearing parameters and starts an
 * HttpInvoker async call, pushing the parsed JSON or an error into the emitter. Results are
 * observed on the main thread and handed to one of three iLoadCallBack fields, which ask
 * ActivitiesModel to extract lists and pass them to IMainActivitiesView. Click handlers read lists
 * back from the model by passing null instead of a response, and open the chosen entry's URL.
 */
package com.gm88.game.ui.main.presenter;

import android.text.TextUtils;

import com.gm88.game.SampleApplication;
import com.gm88.game.api.MyObserver;
import com.gm88.game.base.BasePresenter;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.ActivitiesModel;
import com.gm88.game.ui.main.view.IMainActivitiesView;
import com.gm88.game.utils.RxExceptionHandle;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class ActivitiesPresenter extends BasePresenter{
	private static final String TAG = ActivitiesPresenter.class.getName();

	private IMainActivitiesView mView;
	private ActivitiesModel mModel;
	/**
	 * Handles the home load: the four outcomes map to the success sections, empty data, load
	 * failure and network error screens.
	 */
	private iLoadCallBack mCallBack;
	/**
	 * Search results share the same empty, failure and network screens as the home load but use
	 * their own success path.
	 */
	private iLoadCallBack mSearchCallBack;
	/**
	 * Coupon claims report to dedicated receive methods instead of the shared error screens.
	 */
	private iLoadCallBack mReceiveCouponCallBack;

	public ActivitiesPresenter(IMainActivitiesView mView) {
		this.mView = mView;
		this.mModel = new ActivitiesModel();
		mCallBack = new iLoadCallBack() {

			@Override
			public void onLoadDataSucc(Object data, Object... params) {
				// onLoadSucc runs before the sections are filled, and every section is extracted
				// from the same response object.
				mView.onLoadSucc();
				mView.showBanners(mModel.getBannerImgs(data));
				mView.showCouponNew();
				mView.showCoupon(mModel.getCoupons(data));
				mView.showGameInstallAc(mModel.getAcInstalled(data));
				mView.showVipAc(mModel.getAcVip(data));
				mView.showHotAc(mModel.getAcHot(data));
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
		mSearchCallBack = new iLoadCallBack() {
			@Override
			public void onLoadDataSucc(Object data, Object... args) {
				mView.onSearchSucc();
				mView.showSearchResult(mModel.getSearchResult(data));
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
		// The success data here is the Integer position emitted by receiveCoupon, so the cast at
		// the success call relies on that emitter type.
		mReceiveCouponCallBack = new iLoadCallBack() {
			@Override
			public void onLoadDataSucc(Object data, Object... args) {
				mView.receiveCouponSucc((Integer) data);
			}

			// Left empty because the coupon request never raises the data-empty exception.
			@Override
			public void onLoadDataEmpty() {

			}

			@Override
			public void onLoadFailed(String errorInfo) {
				mView.receiveCouponFailed(errorInfo);
			}

			@Override
			public void onNetworkError() {
				// A network error is reported through the same failure method as a server refusal,
				// with a fixed message.
				mView.receiveCouponFailed("network is wrong");
			}
		};
	}

	public void startLoad(){
		Observable.create(new ObservableOnSubscribe<JSONObject>() {
			@Override
			public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
				// The method name passed here selects the home endpoint; the device guid is added
				// on top of the token parameters.
				Map<String, String> params = ULocalUtil.buildParamsWithToken("activity.home");
				params.put("guid", ULocalUtil.getGuid(SampleApplication.getAppContext()));

				// getAsync returns before the response arrives, so subscribe finishes at once and
				// the emitter is fed later from this listener.
				new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
					@Override
					public void OnResponse(String result) {
						GMLog.d(TAG, "result:" + result);
						try {
							JSONObject response = new JSONObject(result);
							// A missing status field counts as false and sends the response down
							// the failure branch.
							boolean status = (response.has("status") ? response.getBoolean("status") : false);
							if(status){
								// getJSONObject throws if data is not an object, which the catch
								// below turns into an error.
								JSONObject activities = (response.has("data") ? response.getJSONObject("data") : null);
								if(activities != null){
									// The whole response is emitted, not just the data object,
									// because the callback passes it unchanged to the model's
									// getters.
									emitter.onNext(response);
								}else{
									GMLog.w(TAG, "activities is null");
									// The isDisposed check drops the error when the subscriber has
									// already gone, for example after the lifecycle ended.
									if(!emitter.isDisposed())emitter.onError(new RxExceptionHandle.DataEmtpyException());
								}
							}else{
								// The server's errortext is only logged; the error sent downstream
								// carries a fixed message.
								String description = (response.has("errortext") ? response.getString("errortext") : "");
								GMLog.e(TAG, "get activities failed：" + description);
								if(!emitter.isDisposed())emitter.onError(new Throwable("get activities failed："));
							}
						} catch (Exception e) {
							GMLog.e(TAG, "load activities error,", e);
							if(!emitter.isDisposed())emitter.onError(e);
						}
					}

					@Override
					public void onNetworkError() {
						GMLog.e(TAG, "network is wrong!!!");
						if(!emitter.isDisposed())emitter.onError(new Throwable("network is wrong"));
					}
				});
			}
		})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new MyObserver<JSONObject>() {
					@Override
					public void onNext(JSONObject jsonObject) {
						mCallBack.onLoadDataSucc(jsonObject);
					}

					@Override
					public void onError(RxExceptionHandle.ResponeThrowable throwable) {
						// Codes 1002 and 1003 share the network-error path; a code not listed here
						// leaves the view unchanged.
						switch (throwable.code){
							case 1001:
								mCallBack.onLoadFailed(throwable.message);
								break;
							case 1002:
							case 1003:
								mCallBack.onNetworkError();
								break;
							case 1006:
								mCallBack.onLoadDataEmpty();
								break;
						}
					}
				});
	}

	/**
	 * 搜索按钮点击
	 */
	public void clickSearch(String searchContent){
		// TextUtils.isEmpty is true for null and for "", so neither sends a request; the user only
		// sees a prompt toast.
		if(TextUtils.isEmpty(searchContent)){
			ToastHelper.toast(SampleApplication.getAppContext(), "请输入搜索内容");
		}else{
			// The model's search result is reset before the request starts, so this happens even
			// if the request later fails.
			mModel.resetSearchResult();
			Observable.create(new ObservableOnSubscribe<JSONObject>() {
				@Override
				public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
					Map<String, String> params = ULocalUtil.buildParamsWithToken("activity.get_list");
					// Offset 0 with a limit of 100 fetches a single page of at most 100 matches;
					// no further pages are requested.
					params.put("offset", "0");
					params.put("limitsize", "100");
					params.put("keyword", searchContent);

					new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
						@Override
						public void OnResponse(String result) {
							GMLog.d(TAG, "result:" + result);
							try {
								JSONObject response = new JSONObject(result);
								boolean status = (response.has("status") ? response.getBoolean("status") : false);
								if(status){
									JSONObject activities = (response.has("data") ? response.getJSONObject("data") : null);
									if(activities != null){
										emitter.onNext(response);
									}else{
										GMLog.d(TAG, "activities is null");
										if(!emitter.isDisposed())emitter.onError(new RxExceptionHandle.DataEmtpyException());
									}
								}else{
									String description = (response.has("errortext") ? response.getString("errortext") : "");
									GMLog.d(TAG, "search activities failed：" + description);
									// Unlike the home load, the server's errortext is appended to
									// the message passed downstream.
									if(!emitter.isDisposed())emitter.onError(new Throwable("search activities failed：" + description));
								}
							} catch (Exception e) {
								GMLog.e(TAG, "search activities error,", e);
								if(!emitter.isDisposed())emitter.onError(e);
							}
						}

						@Override
						public void onNetworkError() {
							GMLog.e(TAG, "net is wrong");
							if(!emitter.isDisposed())emitter.onError(new Throwable("net is wrong"));
						}
					});
				}
			})
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.as(bindLifecycle())
					.subscribe(new MyObserver<JSONObject>() {
						@Override
						public void onNext(JSONObject jsonObject) {
							mSearchCallBack.onLoadDataSucc(jsonObject);
						}

						@Override
						public void onError(RxExceptionHandle.ResponeThrowable throwable) {
							// Mirrors the home-load mapping, but routes every outcome to the
							// search callback.
							switch (throwable.code){
								case 1001:
									mSearchCallBack.onLoadFailed(throwable.message);
									break;
								case 1002:
								case 1003:
									mSearchCallBack.onNetworkError();
									break;
								case 1006:
									mSearchCallBack.onLoadDataEmpty();
									break;
							}
						}
					});

		}
	}

	/**
	 * banner点击
	 */
	public void clickBanner(int positon){
		// The list is fetched three times with a null argument; the size check keeps an index past
		// the end from reaching get.
		if(mModel.getBannerInfos(null) != null && positon < mModel.getBannerInfos(null).size()){
			mView.startAcInfo(mModel.getBannerInfos(null).get(positon).getH5Url());
		}
	}
	
	/**
	 * 获取优惠券点击
	 */
	public void receiveCoupon(final int position){
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
				Map<String, String> params = ULocalUtil.buildParamsWithToken("activity.get");
				// The coupon id comes from the model's current coupon list at the clicked
				// position.
				params.put("receive_id", mModel.getCoupons(null).get(position).getId());

				new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
					@Override
					public void OnResponse(String result) {
						try {
							JSONObject response = new JSONObject(result);
							boolean status = (response.has("status") ? response.getBoolean("status") : false);
							if(status){
								// The model copy is marked received before the position is
								// emitted, so the view sees the updated state when it redraws.
								mModel.getCoupons(null).get(position).setHasReceive(true);
								emitter.onNext(position);
							}else{
								// getString throws if errortext is absent, so that case reaches
								// the catch block and is reported with the exception instead.
								GMLog.w(TAG, "get coupon failed, errorInfo:" + response.getString("errortext"));
								if(!emitter.isDisposed())emitter.onError(new Throwable(response.getString("errortext")));
							}
						} catch (Exception e) {
							GMLog.e(TAG, "get coupon error,", e);
							if(!emitter.isDisposed())emitter.onError(e);
						}
					}

					@Override
					public void onNetworkError() {
						GMLog.e(TAG, "net is wrong");
						if(!emitter.isDisposed())emitter.onError(new Throwable("net is wrong"));
					}
				});
			}

		}).subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new MyObserver<Integer>() {
					@Override
					public void onNext(Integer integer) {
						mReceiveCouponCallBack.onLoadDataSucc(integer);
					}

					@Override
					public void onError(RxExceptionHandle.ResponeThrowable throwable) {
						// No case handles 1006, since this request never raises the data-empty
						// exception.
						switch (throwable.code){
							case 1001:
								mReceiveCouponCallBack.onLoadFailed(throwable.message);
								break;
							case 1002:
							case 1003:
								mReceiveCouponCallBack.onNetworkError();
								break;
						}
					}
				});
	}
	
	/**
	 * 展示优惠券更多
	 */
	public void clickCouponMore(int position){
		// The same size check as the other item clicks; the whole coupon object, not a URL, goes
		// to the view.
		if(mModel.getCoupons(null) != null && position < mModel.getCoupons(null).size()){
			mView.showCouponMore(mModel.getCoupons(null).get(position));
		}
	}
	
	/**
	 * 游戏安装活动点击
	 */
	public void clickItemGameInstall(int position){
		if(mModel.getAcInstalled(null) != null && position < mModel.getAcInstalled(null).size()){
			mView.startAcInfo(mModel.getAcInstalled(null).get(position).getInfoUrl());
		}
	}
	
	/**
	 * VIP专享点击
	 */
	public void clickItemVip(int position){
		if(mModel.getAcVip(null) != null && position < mModel.getAcVip(null).size()){
			mView.startAcInfo(mModel.getAcVip(null).get(position).getInfoUrl());
		}
	}
	
	/**
	 * 热门活动点击
	 */
	public void clickItemHot(int position){
		if(mModel.getAcHot(null) != null && position < mModel.getAcHot(null).size()){
			mView.startAcInfo(mModel.getAcHot(null).get(position).getInfoUrl());
		}
	}
	
	/**
	 * 搜索结果点击
	 */
	public void clickItemResult(int position){
		if(mModel.getSearchResult(null) != null && position < mModel.getSearchResult(null).size()){
			mView.startAcInfo(mModel.getSearchResult(null).get(position).getInfoUrl());
		}
	}
	
	/**
	 * 更多VIP专享点击
	 */
	public void clickMoreVip(){
		mView.startMoreVip();
	}
	
	/**
	 * 更多热门活动点击
	 */
	public void clickMoreHot(){
		mView.startMoreHot();
	}
}
