/*
 * Loads a game's comments page by page from the gateway and parses each page into BnCommentInfo
 * objects with optional replies, plus the total comment count and the game's rating. load sends
 * the request with an offset taken from the comments already held and passes the raw JSON to the
 * callback. The caller then gives that JSON to getGameCommentList, which appends the page to
 * mCommentList. clean empties that list, so the next load starts again from the first page.
 */
package com.gm88.game.ui.gameinfo.model;

import android.text.TextUtils;

import com.gm88.game.bean.BnCommentInfo;
import com.gm88.game.bean.BnCommentReplyInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameInfoCommentModel {
	
	private static final String TAG = GameInfoCommentModel.class.getName();
	
	private static final int PAGE_SIZE = 20;
	
	/**
	 * Set only by getGameCommentList, from the "rate" field; it is null before the first parse.
	 */
	private String mGameScore;
	
	private String mCommentCount = "0";
	
	/**
	 * Accumulates every parsed page, and its size sets the offset of the next request.
	 */
	private List<BnCommentInfo> mCommentList;
	
	
	
	public void load(String gameId, final iLoadCallBack callBack){
		Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.comment_list");
		parameter.put("game_id", gameId);
		// The offset is the number of comments already held. After two full pages, for example, 40
		// comments give offset "40", and the request asks for at most 20 comments from there.
		parameter.put("offset", ""+(mCommentList==null?0:mCommentList.size()));
		parameter.put("limitsize", PAGE_SIZE+"");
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
						callBack.onLoadDataSucc(json);
					}else{
						String errortext = "";
						if(json.has("errortext")){
							errortext = json.getString("errortext");
						}
						GMLog.e(TAG, "get comments failed ："+errortext);
						callBack.onLoadFailed(errortext);  
					}
				}catch(Exception e){
					GMLog.e(TAG, "doGetComment error,", e);
					// Unlike the status-failure path, parse errors reach the caller with an empty
					// message.
					callBack.onLoadFailed("");
				}
			}
			@Override
			public void onNetworkError() {
				callBack.onNetworkError();
			}
		});
	}
	
	public void clean(){
		// Requires an earlier getGameCommentList call with JSONObject data, since that call is
		// what creates the list.
		mCommentList.clear();
	}
	
	
	public List<BnCommentInfo> getGameCommentList(Object data){
		if(data != null && data instanceof JSONObject){
			try{
				if(mCommentList == null){
					mCommentList = new ArrayList<BnCommentInfo>();
				}
				JSONObject json = ((JSONObject) data).getJSONObject("data");
				GMLog.d(TAG, "---------->>>>>>>>>>>>>>>>>>"+json.toString());
				// Count and score come from each page, so the most recently parsed page sets them;
				// each defaults to "0" when absent.
				mCommentCount = json.has("rows")?json.getString("rows"):"0";
				mGameScore = json.has("rate")?json.getString("rate"):"0";
				JSONArray replys , result ;
				// getJSONArray throws when "result" is missing. The exception is logged and the
				// list is returned unchanged, although count and score were already updated above.
				result = json.getJSONArray("result");
				if(result != null && result.length() > 0){
					
					for (int i = 0; i < result.length(); i++) {
						replys = null;
						json = result.getJSONObject(i);
						
						BnCommentInfo commentInfo = new BnCommentInfo();
						commentInfo.setAvatar(json.has("avatar")?json.getString("avatar"):"");
						commentInfo.setName(json.has("user_name")?json.getString("user_name"):"");
						commentInfo.setUid(json.has("user_id")?json.getString("user_id"):"");
						commentInfo.setComment(json.has("comment")?json.getString("comment"):"");
						commentInfo.setRate(json.has("rate")?json.getString("rate"): "");
						commentInfo.setTime(json.has("time")?json.getString("time"):"");
						commentInfo.setLiked(json.has("liked")?json.getBoolean("liked"):false);
						commentInfo.setId(json.has("comment_id")?json.getString("comment_id"):"0");
						commentInfo.setReplycnt(json.has("reply_cnt")?json.getString("reply_cnt"):"0");
						commentInfo.setLikecnt(json.has("like_cnt")?json.getString("like_cnt"):"0");
						// A missing "source" is stored as null rather than an empty string, and so
						// are reply_user_id and reply_user_name below.
						commentInfo.setSource(json.has("source")?json.getString("source"):null);
						
						replys = json.has("replys")?json.getJSONArray("replys"):null;
						
						// A comment without a "replys" array gets null replies, while an empty
						// array gives an empty list.
						if(replys != null){
							List<BnCommentReplyInfo> replyInfos = new ArrayList<BnCommentReplyInfo>();
							
							for(int j = 0; j < replys.length(); j++){
								BnCommentReplyInfo replyInfo = new BnCommentReplyInfo();
								json = replys.getJSONObject(j);
								replyInfo.setAvatar(json.has("avatar")?json.getString("avatar") : "");
								replyInfo.setName(json.has("user_name")?json.getString("user_name") : "");
								replyInfo.setUid(json.has("user_id")?json.getString("user_id") : "");
								replyInfo.setComment(json.has("comment")?json.getString("comment") : "");
								replyInfo.setTime(json.has("time")?json.getString("time") : "");
								replyInfo.setLiked(json.has("liked")?json.getBoolean("liked") : false);
								replyInfo.setId(json.has("comment_id")?json.getString("comment_id") : "0");
								replyInfo.setLikecnt(json.has("like_cnt")?json.getString("like_cnt") : "0");
								
								replyInfo.setReplyUserId(json.has("reply_user_id")?json.getString("reply_user_id") : null);
								replyInfo.setReplyUserName(json.has("reply_user_name")?json.getString("reply_user_name") : null);
								
								replyInfos.add(replyInfo);
							}
							
							commentInfo.setReplys(replyInfos);
						}else{
							commentInfo.setReplys(null);
						}
						
						mCommentList.add(commentInfo);
					}
				}
			}catch(Exception e){
				GMLog.e(TAG, "getGameComment error,", e);
			}
		}
		return mCommentList;
	}
	public String getGameCommentCount( Object data){
		// Reparses only when the stored count is empty. The count starts as "0", so before any
		// page is parsed this returns "0" without reading data. A reparse runs the full list
		// parse, which also appends the comments in data to the list.
		if(TextUtils.isEmpty(mCommentCount)){
			getGameCommentList(data);
		}
		return mCommentCount;
	}
	public String getGameScore(Object data){
		// The score starts as null, so a call before any parse runs getGameCommentList on data,
		// which also appends its comments to the list.
		if(TextUtils.isEmpty(mGameScore)){
			getGameCommentList(data);
		}
		return mGameScore;
	}
}
