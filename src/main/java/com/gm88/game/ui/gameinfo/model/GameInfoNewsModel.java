/*
 * Pages news articles for a game from the gateway and collects them into a list that grows across
 * calls. The caller runs load, receives the raw JSONObject through onLoadDataSucc, and passes it
 * to getNewsList, which appends parsed articles. The list size becomes the offset for the next
 * load. getNewsList also chooses each article's layout type from its image count.
 */
package com.gm88.game.ui.gameinfo.model;

import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameInfoNewsModel {
    private static final String TAG = GameInfoNewsModel.class.getName();
    /**
     * Created on the first parsed response and only appended to afterwards, so its size is the
     * offset for the next page.
     */
    private List<BnNewsInfo> mList;

    public void load(String gameId, final iLoadCallBack callBack) {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("news.search");
        parameter.put("game_id", gameId);
        // A fixed category id sent with every request.
        parameter.put("cate_id", "3");
        parameter.put("offset", "" + (mList == null ? 0 : mList.size()));
        // Page size of 30 articles per request.
        parameter.put("limitsize", "" + 30);


        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.getAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status key counts as a failure.
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        callBack.onLoadDataSucc(jsonObject);
                    } else {
                        String channelName = "";
                        if (jsonObject.has("errortext")) {
                            channelName = jsonObject.getString("errortext");
                        }
                        GMLog.d(TAG, "getNews failed：" + channelName);
                        callBack.onLoadFailed(channelName);
                    }
                } catch (Exception e1) {
                    GMLog.e(TAG, "doGetInfoNes error", e1);
                    // Parse exceptions are reported as failures with the exception message.
                    callBack.onLoadFailed(e1.getMessage());
                }

            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }

        });
    }

    public List<BnNewsInfo> getNewsList(Object result) {
        // A null or non-JSONObject result returns the current list, which may still be null.
        if (result != null && (result instanceof JSONObject)) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            try {
                JSONObject jsonObject = ((JSONObject) result).getJSONObject("data");
                // If data has no result array, nothing is appended.
                JSONArray array = jsonObject.has("result") ? jsonObject.getJSONArray("result") : null;
                JSONArray inforimg = null;
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject yields null for an element that is not an object. The next
                        // access then throws, and the catch below ends the loop.
                        JSONObject object = array.optJSONObject(i);
                        inforimg = object.has("imgs") ? object.getJSONArray("imgs") : null;
                        List<String> inforurls = new ArrayList<>();
                        if (inforimg != null) {
                            for (int j = 0; j < inforimg.length(); j++) {
                                inforurls.add(inforimg.getString(j));
                            }
                        } else {
                            GMLog.d(TAG, "doSetInfoNews infoNews result imgs==null");
                        }
                        BnNewsInfo bean = new BnNewsInfo();
                        bean.setTitle(object.has("title") ? object.getString("title") : "");
                        bean.setUrls(inforurls);
                        bean.setPreviewContent(object.has("content") ? object.getString("content") : "");
                        // Comment and view counts arrive as strings and are parsed with
                        // Integer.valueOf. A non-numeric value throws, which ends parsing, but
                        // articles added before it stay in the list.
                        bean.setCommentCount(Integer.valueOf(object.has("comment_cnt") ? object.getString("comment_cnt") : "0"));
                        bean.setId(object.has("article_id") ? object.getString("article_id") : "");
                        bean.setReadCount(Integer.valueOf(object.has("view_cnt") ? object.getString("view_cnt") : "0"));
                        bean.setTime(object.has("time") ? object.getString("time") : "");
                        // layout type depends on the number of images
                        switch (inforurls.size()) {
                            case 1:
                                bean.setType(0);
                                break;
                            case 2:
                                bean.setType(2);
                                break;
                            case 3:
                                bean.setType(1);
                                break;
                        }
                        mList.add(bean);
                    }
                } else {
                    GMLog.d(TAG, "doSetInfoNews infoNews result==null");
                }
            } catch (Exception e1) {
                GMLog.e(TAG, "doSetInfoNews error", e1);
            }

        }
        // Returns the shared accumulated list itself, not a copy made here.
        return mList;
    }
}
