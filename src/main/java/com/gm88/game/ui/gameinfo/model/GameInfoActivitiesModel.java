/*
 * Requests a game's activity list from the gateway and converts the returned JSON into
 * BnActivitiesInfo objects. load posts the request and passes the raw JSON to the callback. The
 * caller then hands that JSON to getActivities, which parses it and caches the result in mList.
 */
package com.gm88.game.ui.gameinfo.model;

import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameInfoActivitiesModel {
	private static final String TAG = GameInfoActivitiesModel.class.getName();
	private List<BnActivitiesInfo> mList;
	
	public void load(String gameId, final iLoadCallBack callBack){
		Map<String,String > parameter;
		parameter = ULocalUtil.buildParamsWithToken("activity.get_list");
		parameter.put("game_id", gameId);
		// Always asks for the first page of at most 20 activities; the model keeps no paging
		// state, so repeated loads fetch the same range.
		parameter.put("offset", "0");
		parameter.put("page_size", "20");
		HttpInvoker httpInvoker = new HttpInvoker(); 
		httpInvoker.postAsync("https://m.gamehub.example/gateway/index.php/",parameter, new HttpInvoker.OnResponsetListener() {
			
			@Override
			public void OnResponse(String result) {
				GMLog.d(TAG, "activities result:"+result);
				// Uses the same status convention as the other models: a missing "status" is
				// failure, a missing "errortext" gives an empty message, and a parse exception
				// passes its message to onLoadFailed.
				try{
					JSONObject json = new JSONObject(result);
					boolean status = false;
					if(json.has("status")){
						status = json.getBoolean("status");
					}
					if(status){
						callBack.onLoadDataSucc(json);
					}else{
						String errortext = "";
						if(json.has("errortext")){
							errortext = json.getString("errortext");
						}
						GMLog.d(TAG, "getActivites failed："+errortext);
						callBack.onLoadFailed(errortext);
					}
				}catch(Exception e){
					GMLog.e(TAG, "doGetActivities error,", e);
					callBack.onLoadFailed(e.getMessage());
				}
			}
			@Override
			public void onNetworkError() {
				callBack.onNetworkError();
			}
		});
	}
	
	public List<BnActivitiesInfo> getActivities(Object data){
		// A non-empty cached list takes priority over data, so once one response has produced
		// entries, later responses are ignored. An empty earlier result is not cached in this
		// sense, and the next call parses again.
		if(mList != null && mList.size() > 0){
			return mList;
		}
		
		if(data != null && data instanceof JSONObject){
			// The new list is created before parsing, so invalid JSON data still returns an empty
			// list, not null. A null or non-JSONObject argument with nothing cached returns the
			// current mList, which may be null.
			mList = new ArrayList<BnActivitiesInfo>();
			
			try{
				JSONObject json = ((JSONObject) data).getJSONObject("data");
				JSONArray result = json.has("result")?json.getJSONArray("result"):null;
				
				if(result != null){
					for(int i = 0; i < result.length(); i++){
						json = result.getJSONObject(i);
						
						BnActivitiesInfo bnActivitiesInfo = new BnActivitiesInfo();
						bnActivitiesInfo.setId(json.has("activity_id")?json.getString("activity_id"):"");
						bnActivitiesInfo.setName(json.has("title")?json.getString("title"):"");
						bnActivitiesInfo.setDesc(json.has("subtitle")?json.getString("subtitle"):"");
						bnActivitiesInfo.setImage(json.has("image")?json.getString("image"):"");
						bnActivitiesInfo.setBanner(json.has("banner")?json.getString("banner"):"");
						bnActivitiesInfo.setStartTime(json.has("start_time")?json.getString("start_time"):"");
						bnActivitiesInfo.setEndTime(json.has("end_time")?json.getString("end_time"):"");
						bnActivitiesInfo.setInfoUrl(json.has("more_url")?json.getString("more_url"):"");
						
						mList.add(bnActivitiesInfo);
					}
					
				}else{
					GMLog.d(TAG, "doSetActivities result==null");
				}
			}catch(Exception e){
				GMLog.e(TAG, "doSetActivities error", e);
			}
		}
		
		return mList;
	}
}
