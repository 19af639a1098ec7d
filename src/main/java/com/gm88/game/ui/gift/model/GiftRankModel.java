/*
 * Loads the gift ranking one page of up to 20 entries at a time and gathers the entries into one
 * list. load asks for the next page, starting at the number of entries already held, and the
 * callback gets the raw reply when its status is true. The caller passes that reply to getList,
 * which appends the items from data.result. getList must run on each reply before the next load,
 * or the offset does not advance.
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
import org.json.JSONObject;

public class GiftRankModel {
	private static final String TAG = GiftRankModel.class.getName();
	private static final int PAGE_SIZE = 20;

	private List<BnGiftInfo> mList;

	public void load(final iLoadCallBack callBack) {
		Map<String, String> params = ULocalUtil.buildParamsWithToken("gift.get_list");
		// The offset is the number of entries already appended; after two full pages of 20 it is
		// 40.
		params.put("offset", "" + (mList == null ? 0 : mList.size()));
		params.put("limitsize", PAGE_SIZE + "");
		params.put("type", "ranking");

		HttpInvoker httpInvoker = new HttpInvoker();
		httpInvoker.getAsync("https://m.giftportal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String s) {
				GMLog.d(TAG, s);
				try {
					JSONObject obj = new JSONObject(s);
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
	 * 获取排行榜礼包列表
	 *
	 * @param data 网络数据
	 * @return 网络数据处理结果
	 */
	public List<BnGiftInfo> getList(Object data) {
		if (data != null && data instanceof JSONObject) {
			try {
				JSONObject obj = (JSONObject) data;
				JSONArray arr = obj.getJSONObject("data").getJSONArray("result");

				// The list is created once and only ever appended to, never cleared, so it grows
				// across pages, and passing the same reply twice appends its items twice.
				if (mList == null)
					mList = new ArrayList<>();

				for (int i = 0; i < arr.length(); i++) {
					obj = arr.getJSONObject(i);
					BnGiftInfo bean = new BnGiftInfo();
					bean.setGameId(obj.has("game_id") ? obj.getString("game_id") : "");
					bean.setName(obj.has("game_name") ? obj.getString("game_name") : "");
					bean.setImg(obj.has("image") ? obj.getString("image") : "");
					bean.setCountTotal(obj.has("gift_cnt") ? obj.getString("gift_cnt") : "");
					bean.setCountNew(obj.has("new_cnt") ? obj.getString("new_cnt") : "");
					bean.setCountReceive(obj.has("receive_cnt") ? obj.getString("receive_cnt") : "");

					mList.add(bean);
				}
			} catch (Exception e) {
				GMLog.e(TAG, "disposeData error,", e);
			}
		}

		return mList;
	}
}
