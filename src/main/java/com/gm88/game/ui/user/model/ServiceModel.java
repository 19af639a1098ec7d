/*
 * Keeps a local customer-service chat history and exchanges it with the gateway. load pages in
 * older messages, loadNew fetches newer ones, sendMsg posts text and sendImg uploads a picture,
 * and each hands the raw JSON response to an iLoadCallBack. None of the callbacks change
 * mChatList; the caller passes a successful response to getChatList, which parses it through
 * getChatListFromJson and merges it in, older batches at the front and newer ones at the back. The
 * paging cursors are read from the first and last entries of mChatList, so that merge must happen
 * before the next load or loadNew, or the same cursor is sent again.
 */
package com.gm88.game.ui.user.model;

import com.gm88.game.bean.BnChatInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceModel {
    private final static String TAG = ServiceModel.class.getName();
    /**
     * Message history with older messages at index 0 and newer ones at the end; getChatList
     * creates it lazily, and load and loadNew read their cursors from it.
     */
    private List<BnChatInfo> mChatList;
    /**
     * Number of older messages asked for per load call; loadNew asks for up to 100 instead.
     */
    private final static int PAGE_SIZE = 8;
    /**
     * Request older chat history
     */
    public void load(final iLoadCallBack callBack) {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("user.service");
        params.put("limitsize", PAGE_SIZE+"");
        // The cursor is the msg_id of the oldest message held, mChatList.get(0), or "0" when there
        // is no list or it is empty; holding messages with ids 41 to 48, last_id becomes "41".
        params.put("last_id", mChatList == null || mChatList.size() == 0? "0":mChatList.get(0).getMsgId());
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "service result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    GMLog.d(TAG, jsonObject.toString());

                    // A missing status counts as failure; only a true status reaches
                    // onLoadDataSucc, which receives the whole response object rather than a
                    // parsed list.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;
                    if(status){
                        callBack.onLoadDataSucc(jsonObject);
                    }else{
                        // On failure the server's errortext, or an empty string when it is absent,
                        // is passed to onLoadFailed.
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, "dispose service info result error," + "：" + errMsg);
                        callBack.onLoadFailed(errMsg);
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or a non-boolean status; getMessage() can return
                    // null, so callers cannot rely on a message text.
                    GMLog.e(TAG, "getservice info error load,", e);
                    callBack.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                // Transport failures go to the callback's own network handler, separate from
                // onLoadFailed.
                callBack.onNetworkError();
            }
        });
    }
    /**
     * Fetches messages newer than the last one held, up to 100 at a time; the response is handled
     * the same way as in load.
     */
    public void loadNew(final iLoadCallBack callBack) {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("user.service");
        params.put("limitsize", 100+"");
        // The cursor is the msg_id of the newest message held, the last entry, or "0" for an empty
        // history; a message parsed without msg_id holds "", and that is what would be sent as the
        // cursor.
        params.put("first_id", mChatList == null || mChatList.size() == 0? "0":mChatList.get(mChatList.size()-1).getMsgId());
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "service result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    GMLog.d(TAG, jsonObject.toString());

                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;
                    if(status){
                        callBack.onLoadDataSucc(jsonObject);
                    }else{
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, "dispose service info result error," + "：" + errMsg);
                        callBack.onLoadFailed(errMsg);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getservice info error loadNew,", e);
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
     * Send text messages
     */
    public void sendMsg(String msg,final iLoadCallBack callBack){
        // Uses the user.send_service action with the raw message text; a success reply is passed
        // on unparsed and nothing is added to mChatList.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("user.send_service");
        params.put("message", msg);
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "service result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    GMLog.d(TAG, jsonObject.toString());

                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;
                    if(status){
                        callBack.onLoadDataSucc(jsonObject);
                    }else{
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, "dispose service info result error," + "：" + errMsg);
                        callBack.onLoadFailed(errMsg);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getservice info error sendMsg,", e);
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
     * Upload pictures
     */
    public void sendImg(File img,final iLoadCallBack callBack){
        // Uses the system.upimg action tagged with type "service" and sends the file by its
        // absolute path through uploadImg rather than getAsync; results are reported the same way
        // as in the text calls.
        Map<String, String> params = ULocalUtil.buildParamsWithToken("system.upimg");
        params.put("type", "service");
        HttpInvoker mHttpInvoker = new HttpInvoker();
        mHttpInvoker.uploadImg("https://api.example/gateway/index.php/", params, img.getAbsolutePath(), new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "service result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    GMLog.d(TAG, jsonObject.toString());

                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status"):false;
                    if(status){
                        callBack.onLoadDataSucc(jsonObject);
                    }else{
                        String errMsg = jsonObject.has("errortext") ? jsonObject.getString("errortext") :"";
                        GMLog.d(TAG, "dispose service info result error," + "：" + errMsg);
                        callBack.onLoadFailed(errMsg);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getservice info error loadNew,", e);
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
     * Merges one server response into mChatList and returns the list itself, not a copy, so
     * callers holding it see later merges. isNew true appends the batch (the loadNew case); false
     * inserts it at index 0 in its own order (the load case). Holding [5,6] and merging an older
     * batch [3,4] gives [3,4,5,6]; a null or empty parse leaves the list unchanged.
     */
    public List<BnChatInfo> getChatList(Object chatInfo,boolean isNew){
        if(mChatList == null){
            mChatList = new ArrayList<>();
        }
        List<BnChatInfo> list = getChatListFromJson(chatInfo);
        if(list != null && list.size() > 0) {
            if (isNew) {
                mChatList.addAll(list);
            } else {
                mChatList.addAll(0, list);
            }
        }
        return mChatList;
    }
    /**
     * Processing chat records
     */
    public List<BnChatInfo> getChatListFromJson(Object chatInfo){
        // Returns null, not an empty list, when the input is not a JSONObject, when "data" is
        // absent or not an array (the JSONException is logged), or when the array is empty.
        if(chatInfo != null && chatInfo instanceof JSONObject){
            try{
                JSONArray data = ((JSONObject) chatInfo).getJSONArray("data");
                if(data != null && data.length() > 0){
                    List<BnChatInfo> temp = new ArrayList<>();
                    JSONObject item = null;
                    BnChatInfo bnChatInfo = null;
                    // An item that is not an object throws out of the loop, so the whole batch is
                    // dropped and null is returned instead of a partial list.
                    for(int i=0;i<data.length();i++){
                        item = data.getJSONObject(i);
                        bnChatInfo = new BnChatInfo();
                        // Missing fields default to 0 for from_id and to an empty string for the
                        // rest, so a message is built even from a sparse item.
                        bnChatInfo.setFromId(item.has("from_id") ? item.getInt("from_id") : 0);
                        bnChatInfo.setContent(item.has("content") ? item.getString("content") : "");
                        bnChatInfo.setTime(item.has("add_time") ? item.getString("add_time") : "");
                        bnChatInfo.setUserAvatar(item.has("user_avatar") ? item.getString("user_avatar") : "");
                        bnChatInfo.setMsgId(item.has("msg_id") ? item.getString("msg_id") : "");
                        temp.add(bnChatInfo);
                    }
                    return temp;
                }
            }catch(JSONException e){
                GMLog.e(TAG,"dispose service chat error,",e);
            }
        }
        return null;
    }
    /**
     * Builds a fixed one-message list with from id 1 and no msg id, separate from mChatList and
     * the server.
     */
    public List<BnChatInfo> testChatInfo(){
        List<BnChatInfo> result = new ArrayList<BnChatInfo>();

        BnChatInfo info = new BnChatInfo();
        info.setFromId(1);
        info.setContent("hello，为什么我不能领取礼包");
        info.setUserAvatar("");
        info.setTime("2017-3-23 18：19");
        result.add(info);

        return result;
    }
}
