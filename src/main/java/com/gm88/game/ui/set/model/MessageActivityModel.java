/*
 * Fetches the user's notice list from the gateway one page at a time and keeps the parsed entries
 * between calls. load only sends the request and hands the raw JSON to the callback. The caller
 * must then pass that JSON to getGameCommentList, which appends the entries and records the
 * server's total in mCommentCount. The list size doubles as the next offset, so clean sends paging
 * back to the first page.
 */
package com.gm88.game.ui.set.model;

import android.text.TextUtils;

import com.gm88.game.bean.BnMessageInfo;
import com.gm88.game.ui.gameinfo.model.GameInfoCommentReplyModel;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivityModel {

    private static final String TAG = GameInfoCommentReplyModel.class.getName();

    private static final int PAGE_SIZE = 20;

    /**
     * Created on the first parse and never replaced afterwards; its size is the paging offset.
     */
    private List<BnMessageInfo> mCommentList;
    /**
     * Server-reported total as text, read from "rows"; it is "0" when that key is absent.
     */
    private String mCommentCount = "0";

    public void load(String gameAId,final iLoadCallBack callBack) {
        Map<String,String> parameter = ULocalUtil.buildParamsWithToken("user.notice_list");
        // The offset is the count already held: after two full pages of 20 it is 40, and 0 before
        // any parse.
        parameter.put("offset",""+(null==mCommentList?0:mCommentList.size()));
        parameter.put("limitsize",PAGE_SIZE+"");

        HttpInvoker invoker = new HttpInvoker();
        invoker.getAsync("https://m.gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);

                try {
                    JSONObject json = new JSONObject(result);

                    boolean status = false;

                    if(json.has("status")) {
                        status = json.getBoolean("status");
                    }
                    // A missing "status" counts as failure; on success the whole response object
                    // goes to the callback unparsed.
                    if(status) {
                        callBack.onLoadDataSucc(json);

                    } else {
                        String errorInfo = "";
                        if(json.has("errortext")) {
                            errorInfo = json.getString("errortext");
                        }
                        GMLog.e(TAG, "get comments failed ：" + errorInfo);
                        callBack.onLoadFailed(errorInfo);
                    }

                } catch (Exception e) {
                    // Malformed JSON or a non-boolean status ends here with an empty error text.
                    GMLog.e(TAG, "doGetComment error,", e);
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
     * 清除已经加载数据
     */
    public void clean(){
        // Empties the list in place, so the next load starts at offset 0; mCommentCount keeps its
        // last value.
        if (mCommentList != null) {
            mCommentList.clear();
        }
    }

    /**
     * 获取评论
     */
    public List<BnMessageInfo> getGameCommentList(Object data) {
        // Null or non-JSONObject data skips parsing and returns the current list, which is null if
        // nothing was ever parsed.
        if (data != null && data instanceof JSONObject) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }

            try {
                JSONObject json = ((JSONObject) data).getJSONObject("data");
                GMLog.d(TAG, "---------->>>>>>>>>>>>>>>>>>"+json.toString() );
                // The total is stored before the array is read, so it updates even when the
                // "result" array is missing.
                mCommentCount = json.has("rows") ? json.getString("rows") : "0";

                JSONArray array = json.getJSONArray("result");
                // Entries are appended, not replaced; if one item fails to parse, the items before
                // it stay in the list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    BnMessageInfo bnNoticeInfo = new BnMessageInfo();
                    bnNoticeInfo.setTitle(object.has("title") ? object.getString("title") : "");
                    bnNoticeInfo.setMsgId(object.has("msg_id") ? object.getString("msg_id") : "");
                    bnNoticeInfo.setContent(object.has("content") ? object.getString("content") : "");
                    bnNoticeInfo.setTime(object.has("time") ? object.getString("time") : "");
                    bnNoticeInfo.setPrompt(object.has("readed") ? object.getBoolean("readed") : false);
                    mCommentList.add(bnNoticeInfo);
                }

            } catch (Exception e) {
                GMLog.e(TAG, "getGameComment error,", e);
            }
        }

        return mCommentList;
    }

    /**
     * 获取评论数量
     */
    public String getGameCommentCount(Object data) {
        // Parses data only when the stored count is empty; otherwise it returns the stored value
        // and ignores data.
        if (TextUtils.isEmpty(mCommentCount)) {
            getGameCommentList(data);
        }

        return mCommentCount;
    }


}
