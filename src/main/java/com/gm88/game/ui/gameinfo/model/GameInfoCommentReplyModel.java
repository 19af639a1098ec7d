/*
 * Fetches pages of replies to one comment from the gateway and collects them into a list that
 * grows across calls. The caller runs load, receives the raw JSONObject through onLoadDataSucc,
 * then passes it to getGameCommentList, which appends the parsed replies. The list size is the
 * offset for the next load, so repeated load/parse rounds page forward. clean empties the list, so
 * the next load starts again at offset 0. mCommentCount keeps the total reported by the most
 * recent parsed page.
 */
package com.gm88.game.ui.gameinfo.model;

import android.text.TextUtils;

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

public class GameInfoCommentReplyModel {
    private static final String TAG = GameInfoCommentReplyModel.class.getName();
    /**
     * Number of replies asked for per request, sent as limitsize.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Null until the first parsed page. After that it is only appended to or cleared, and its size
     * drives the paging offset.
     */
    private List<BnCommentReplyInfo> mCommentList;
    /**
     * Holds the server's "rows" value from the latest parsed page as a string, or "0" when that
     * key is absent.
     */
    private String mCommentCount = "0";

    public void load(String commentid, final iLoadCallBack callBack) {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.comment_reply_list");
        parameter.put("comment_id", commentid);
        // Offset equals the replies already held. For example, after two full pages of 20 the next
        // request asks from offset 40, and a null list gives 0.
        parameter.put("offset", "" + (mCommentList == null ? 0 : mCommentList.size()));
        parameter.put("limitsize", "" + PAGE_SIZE);


        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.getAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a status key is treated as a failure.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        callBack.onLoadDataSucc(jsonObject);
                    } else {
                        // Carries the server's errortext to onLoadFailed, or an empty string when
                        // the response has none.
                        String channelName = "";
                        if (jsonObject.has("errortext")) {
                            channelName = jsonObject.getString("errortext");
                        }
                        GMLog.e(TAG, "get comments failed ：" + channelName);
                        callBack.onLoadFailed(channelName);
                    }
                } catch (Exception e1) {
                    GMLog.e(TAG, "doGetComment error,", e1);
                    // Unparseable responses are reported as failures with an empty message.
                    callBack.onLoadFailed("");
                }

            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }

        });
    }

    /**
     * Only the list is emptied; mCommentCount keeps its last value until the next parse.
     */
    public void clean() {
        if (mCommentList != null) {
            mCommentList.clear();
        }
    }

    public List<BnCommentReplyInfo> getGameCommentList(Object result) {

        // A null or non-JSONObject result appends nothing and returns the current list, which is
        // null if nothing has ever been parsed.
        if (result != null && (result instanceof JSONObject)) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }
            try {
                JSONObject commentData = ((JSONObject) result).getJSONObject("data");
                GMLog.d(TAG, "---------->>>>>>>>>>>>>>>>>>" + commentData.toString());
                mCommentCount = commentData.has("rows") ? commentData.getString("rows") : "0";
                JSONArray array = commentData.getJSONArray("result");
                // Missing keys get defaults: empty strings for text, false for liked, "0" for id
                // and like count.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        BnCommentReplyInfo info = new BnCommentReplyInfo();
                        info.setAvatar(object.has("avatar") ? object.getString("avatar") : "");
                        info.setName(object.has("user_name") ? object.getString("user_name") : "");
                        info.setUid(object.has("user_id") ? object.getString("user_id") : "");
                        info.setComment(object.has("comment") ? object.getString("comment") : "");
                        info.setTime(object.has("time") ? object.getString("time") : "");
                        info.setLiked(object.has("liked") ? object.getBoolean("liked") : false);
                        info.setId(object.has("comment_id") ? object.getString("comment_id") : "0");
                        info.setLikecnt(object.has("like_cnt") ? object.getString("like_cnt") : "0");
                        // Reply target fields stay null rather than empty when absent.
                        info.setReplyUserId(object.has("reply_user_id") ? object.getString("reply_user_id") : null);
                        info.setReplyUserName(object.has("reply_user_name") ? object.getString("reply_user_name") : null);
                        mCommentList.add(info);
                    }
                }

            } catch (Exception e1) {
                GMLog.e(TAG, "getGameComment error,", e1);
            }

        }

        return mCommentList;
    }

    public String getGameCommentCount(Object result) {
        // The result is parsed only when the stored count is empty; otherwise the stored value is
        // returned and result is ignored.
        if (TextUtils.isEmpty(mCommentCount)) {
            getGameCommentList(result);
        }
        return mCommentCount;
    }
}
