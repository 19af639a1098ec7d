/*
 * Fetches the user's gifts over HTTP and splits them by end time into current and overdue lists.
 * load sends the "user.my_gift" request with parameters from buildParamsWithToken and passes the
 * whole parsed reply to onLoadDataSucc only when its status field is true; otherwise it reports
 * the error text or the exception message. The caller then gives that reply object to getListMine
 * or getListOverdue. Both parse its "data" array through disposeData into two lists that the model
 * keeps and reuses between calls.
 */
package com.gm88.game.ui.gift.model;

import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftMineModel {
	private static final String TAG = GiftMineModel.class.getName();

	private List<BnGiftInfo> mListMine;
	private List<BnGiftInfo> mListOverdue;

	public void load(final iLoadCallBack callBack) {
		Map<String, String> params = ULocalUtil.buildParamsWithToken("user.my_gift");
		HttpInvoker httpInvoker = new HttpInvoker();
		httpInvoker.getAsync("https://m.giftportal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String s) {
				GMLog.d(TAG, s);
				try {
					JSONObject obj = new JSONObject(s);
					// A missing status field counts as failure, just as a parse error does, so
					// onLoadFailed covers both refused and malformed replies.
					boolean status = false;
					if (obj.has("status"))
						status = obj.getBoolean("status");
					if (status) {
						callBack.onLoadDataSucc(obj);
					} else {
						String error = "";
						if (obj.has("errortext"))
							error = obj.getString("errortext");
						GMLog.d(TAG, "获取礼包失败：" + error);
						callBack.onLoadFailed(error);
					}
				} catch (Exception e) {
					GMLog.e(TAG, "get gift mine error,", e);
					callBack.onLoadFailed(e.getMessage());
				}
			}

			@Override
			public void onNetworkError() {
				callBack.onNetworkError();
			}
		});
	}

	/**
	 * 获取我的礼包列表
	 *
	 * @param data 网络数据
	 * @return 网络数据处理结果
	 */
	public List<BnGiftInfo> getListMine(Object data) {
		// disposeData fills both the current and overdue lists from the same array, and each call
		// rebuilds them from that array. Returns null if nothing has been parsed yet.
		if (data != null && data instanceof JSONObject) {
			try {
				JSONObject obj = (JSONObject) data;
				JSONArray arr = obj.getJSONArray("data");

				disposeData(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mListMine;
	}

	/**
	 * 获取我过期的礼包列表
	 *
	 * @param data 网络数据
	 * @return 网络数据处理结果
	 */
	public List<BnGiftInfo> getListOverdue(Object data) {
		if (data != null && data instanceof JSONObject) {
			try {
				JSONObject obj = (JSONObject) data;
				JSONArray arr = obj.getJSONArray("data");

				disposeData(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mListOverdue;
	}

	private void disposeData(JSONArray arr) {
		// A null or empty array leaves both lists as they were, so a reply with no gifts returns
		// whatever was parsed before.
		if (arr != null && arr.length() > 0) {
			if (mListOverdue == null)
				mListOverdue = new ArrayList<BnGiftInfo>();
			if (mListMine == null)
				mListMine = new ArrayList<BnGiftInfo>();
			// Clearing instead of replacing keeps the list objects already handed to callers, so
			// those callers see the new contents.
			mListOverdue.clear();
			mListMine.clear();

			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					BnGiftInfo bean = new BnGiftInfo();
					bean.setId(obj.has("gift_id") ? obj.getString("gift_id") : "");
					bean.setGameId(obj.has("game_id") ? obj.getString("game_id") : "");
					bean.setName(obj.has("title") ? obj.getString("title") : "");
					bean.setImg(obj.has("image") ? obj.getString("image") : "");
					bean.setLastDate(obj.has("end_time") ? obj.getString("end_time") : "");
					bean.setContent(obj.has("content") ? obj.getString("content") : "");
					bean.setGetway(obj.has("use_type") ? obj.getString("use_type") : "");
					bean.setCouponSn(obj.has("coupon_sn") ? obj.getString("coupon_sn") : "");
					bean.setGamePackageName(obj.has("package_name") ? obj.getString("package_name") : "");
					// A missing game_type defaults to "1", which does not equal "2", so such gifts
					// are marked as not H5.
					String gameH5 = obj.has("game_type") ? obj.getString("game_type") : "1";
					bean.setGameH5(gameH5.equals("2"));
					bean.setGameUrl(obj.has("down_url") ? obj.getString("down_url") : "");

					// end_time is in seconds; gifts past it count as overdue
					if (Long.valueOf(bean.getLastDate()) >= System.currentTimeMillis() / 1000) {
						mListMine.add(bean);
					} else {
						mListOverdue.add(bean);
					}
				}
			} catch (Exception e) {
				GMLog.e(TAG, "disposeData error,", e);
			}
		} else {
			GMLog.d(TAG, "gift list is empty...!!!");
		}
	}
}
