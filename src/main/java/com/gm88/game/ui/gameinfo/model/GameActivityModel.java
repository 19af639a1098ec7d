/*
 * Fetches a game's detail record from the gateway and turns it into a BnGameInfo plus a list of
 * recommended games; it also sends a reservation request for a game. load sends the request and
 * hands the raw JSON to the caller's callback. The caller then passes that JSON to
 * getGameInfo(Object), which fills the shared mGameInfo and mRecommentGames that the no-argument
 * getters return. load must run first for a given game, because it stores the game id that
 * getGameInfo uses for the local download lookup.
 */
package com.gm88.game.ui.gameinfo.model;

import android.text.TextUtils;

import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivityModel {
	private static final String TAG = GameActivityModel.class.getName();
	
	public static final String GAME_STATUS_OUT = "0"; //游戏下架
	public static final String GAME_STATUS_DOWNLOAD = "1";//可以下载
	public static final String GAME_STATUS_ORDER = "2";//可以预约
	
	/**
	 * One instance is reused across loads; load and getGameInfo overwrite its fields instead of
	 * creating a new object.
	 */
	private BnGameInfo mGameInfo;
	private List<BnGameInfo> mRecommentGames;
	
	public void load(String gameId, final iLoadCallBack callBack){
		if(mGameInfo == null ){
			mGameInfo = new BnGameInfo();
		}
		// The id is set here, before the response arrives, because the response fields copied
		// later do not include it and the download lookup in getGameInfo reads it.
		mGameInfo.setId(gameId);
		Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.info");
		parameter.put("id", gameId);
		
		HttpInvoker invoker = new HttpInvoker();
		invoker.getAsync("https://m.gamehub.example/gateway/index.php/", parameter , new HttpInvoker.OnResponsetListener() {
			
			@Override
			public void OnResponse(String result) {
				// A missing "status" counts as failure, and a missing "errortext" gives an empty
				// message. A body that is not JSON, or whose status is not a boolean, goes to
				// onLoadFailed with the exception message.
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
							errortext =  json.getString("errortext");
						}
						GMLog.e(TAG, "get game info failed ："+errortext);
						callBack.onLoadFailed(errortext);  
					}
				}catch(Exception e){
					GMLog.e(TAG, "get game info error, ", e);
					callBack.onLoadFailed(e.getMessage());
				}
			}
			@Override
			public void onNetworkError() {	
				callBack.onNetworkError();
			}
		});
	}
	
	//get info and set as modle.
	public BnGameInfo getGameInfo(Object data){
		// Expects the JSON that load passed to onLoadDataSucc. Returns null when data is null, is
		// not a JSONObject, lacks a "data" object, or when any field read below throws; in that
		// last case mGameInfo may already hold some updated fields.
		if(data != null && data instanceof JSONObject){
			try{
				JSONObject background = ((JSONObject) data).getJSONObject("data");
				
				if(mGameInfo == null ){
					mGameInfo = new BnGameInfo();
				}
				// The cover uses "banner" and falls back to "image" when banner is absent or
				// empty, so a record with only an image uses it as both cover and icon.
				String banner = "";
				if(background.has("banner")){
					banner = background.getString("banner");
				}
				if(TextUtils.isEmpty(banner)){
					if(background.has("image")){
						banner = background.getString("image");
					}
				}
				mGameInfo.setCoverUrl(banner);
				mGameInfo.setIconUrl(background.has("image")?background.getString("image"):"");
				mGameInfo.setDownUrl(background.has("down_url")?background.getString("down_url"):"");
				// A missing game_type defaults to "1", so only an explicit "2" marks the game as
				// H5.
				String game_type = background.has("game_type")?background.getString("game_type"):"1";
				mGameInfo.setH5(game_type.equals("2"));
				mGameInfo.setName(background.has("title")?background.getString("title"):"");
				mGameInfo.setIssue(background.has("issuer")?background.getString("issuer"):"");
				mGameInfo.setTags(background.has("tags")?background.getString("tags"):"");
				mGameInfo.setScore(background.has("score")?background.getDouble("score"):0);
				mGameInfo.setSize(background.has("game_size")?background.getString("game_size"):"");
				// Attaches locally stored download state, looked up by the id that load set.
				mGameInfo.setDownloadInfo(DBUtil.Games.getGameByGameId(SampleApplication.getAppContext(), mGameInfo.getId()+""));
				mGameInfo.setPackageName(background.has("package_name")?background.getString("package_name"):"");
				mGameInfo.setGameStatus(background.has("game_status")?background.getString("game_status"):"");
				mGameInfo.setPromoteUrl(background.has("promote_url")?background.getString("promote_url"):"");
				mGameInfo.setHasOreder(background.has("has_subscribe")?background.getBoolean("has_subscribe"):false);
				mGameInfo.setDescribe(background.has("game_desc")?background.getString("game_desc"):"");
				mGameInfo.setVersionName(background.has("version")?background.getString("version"):"");
				mGameInfo.setUpdateTime(background.has("lastupdate")?background.getString("lastupdate"):"");
				mGameInfo.setDownloadCount(background.has("down_cnt")?background.getString("down_cnt"):"");
				
				// A missing "imgs" array leaves an empty list of banner URLs, not null.
				JSONArray img = background.has("imgs")?background.getJSONArray("imgs"):null;
				List<String> urls = new ArrayList<>();
				if(img != null){
					for(int i = 0; i < img.length(); i++){
						String url = img.getString(i);
						GMLog.d(TAG, "img url:"+url);
						urls.add(url);
					}
				}else{
					GMLog.d(TAG, "doSetBaseInfo imgs ==null");
				}
				mGameInfo.setBannerUrls(urls);
				
				// Parsed in its own try, so a malformed recommendation list is only logged and the
				// main game info is still returned. The list is replaced on each call; if an entry
				// fails partway, the list keeps the entries parsed before it.
				try{
					JSONArray array = background.has("recommend_games")?background.getJSONArray("recommend_games"):null;
					
					mRecommentGames = new ArrayList<BnGameInfo>();
					
					if(array == null){
						GMLog.d(TAG, "recommend_games == null");
					}else{
						for(int i = 0; i < array.length(); i++){
							JSONObject json = array.getJSONObject(i);
							
							BnGameInfo gameInfo = new BnGameInfo();
							gameInfo.setId(json.has("game_id")?json.getString("game_id") : "");
							gameInfo.setName(json.has("game_name")?json.getString("game_name") : "");
							gameInfo.setCoverUrl(json.has("image")?json.getString("image") : "");
							// Each recommendation has one "image", used as both cover and icon.
							gameInfo.setIconUrl(json.has("image")?json.getString("image") : "");
							mRecommentGames.add(gameInfo);
						}
					}
				}catch(Exception e){
					GMLog.e(TAG, "get game suggest error,", e);
				}
				
				return mGameInfo;
			}catch(Exception e){
				GMLog.e(TAG, "getDownloadInfo error,", e);
			}
		}
		return null;
	}
	
	/**
	 * Returns the object the model holds, which is null until load or getGameInfo(Object) has run.
	 */
	public BnGameInfo getGameInfo(){
		return mGameInfo;
	}
	public List<BnGameInfo> getGameRecommentList(){
		return mRecommentGames;
	}
	
	//预约游戏
	public void orderGame(BnGameInfo gameInfo, final iLoadCallBack callBack){
		Map<String , String > parameter;
		// Reserves the game for the current user by sending the game id and the phone number from
		// UserCentral's user info. On success the callback receives 0, not the response. On a
		// false or missing status, the server's errortext is shown as a toast and also passed to
		// onLoadFailed.
		parameter = ULocalUtil.buildParamsWithToken("game.new_game_order");
		parameter.put("game_id", gameInfo.getId());
		parameter.put("phone_mob", UserCentral.getInstance().getUserInfo().getPhoneMob());
		HttpInvoker httpInvoker = new HttpInvoker(); 
		httpInvoker.getAsync("https://m.gamehub.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
			
			@Override
			public void OnResponse(String result) {
				GMLog.d(TAG, result);
				try{
					JSONObject json = new JSONObject(result);
					boolean status = false;
					if(json.has("status")){
						status = json.getBoolean("status");
					}
					if(status){
						callBack.onLoadDataSucc(0);
					}else{
						String errortext = "";
						if(json.has("errortext")){
							 errortext = json.getString("errortext");
						}
						GMLog.d(TAG, "预约失败："+errortext);
						ToastHelper.toast(SampleApplication.getAppContext(), errortext);
						callBack.onLoadFailed(errortext);
					}
				}catch(Exception e){
					GMLog.e(TAG, "do order game error,", e);
					callBack.onLoadFailed(e.getMessage());
				}
			}
			@Override
			public void onNetworkError() {
				// Runs the listener's base handling before notifying the caller.
				super.onNetworkError();
				callBack.onNetworkError();
			}
		});
	}
}
