/*
 * Fetches pages of events from the gateway and turns them into BnActivitiesInfo objects kept in
 * one growing list. load sends the request with an offset equal to the number of items already
 * held. It then hands the parsed JSON, or an error text, to the callback. getAcList parses that
 * JSON and appends the new items. Because only getAcList grows the list, each success must go
 * through getAcList before the next load, or the same page is requested again.
 */
package com.gm88.game.ui.activities.model;

import com.gm88.game.bean.BnActivitiesInfo;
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

public class MoreAcModel {

    private static final String TAG = MoreAcModel.class.getName();

    /**
     * Items requested per page, sent as limitsize.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Every item fetched so far; null until the first non-empty page is parsed and never cleared,
     * so it keeps growing across loads.
     */
    private List<BnActivitiesInfo> mList;

    public void load(int type,final iLoadCallBack callBack) {
        Map<String, String> params = ULocalUtil.buildParamsWithToken("activity.get_list");
        // Paging offset: with two full pages held, mList has 30 items and the request asks from
        // "30".
        params.put("offset", (mList == null ? 0 : mList.size()) + "");
        params.put("limitsize", PAGE_SIZE + "");
        params.put("type", getType(type));
        HttpInvoker http = new HttpInvoker();
        http.getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                JSONObject json;
                GMLog.d(TAG, " result:" + result);
                try {
                    json = new JSONObject(result);
                    boolean flag = false;
                    // A missing status counts as failure.
                    if (json.has("status"))
                        flag  = json.getBoolean("status");
                    if (flag) {
                        callBack.onLoadDataSucc(json);
                    } else {
                        // If errortext is also missing, getString throws, and the catch below
                        // reports the exception message instead.
                        GMLog.w(TAG, "get vip activities failed, errorInfo:" + json.getString("errortext"));
                        callBack.onLoadFailed(json.getString("errortext"));
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "get coupon error,", e);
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
     * Maps 0 to "hot" and 1 to "vip"; any other value sends an empty type.
     */
    private String getType(int type) {
        String s = "";
        switch (type) {
            case 0:
                s = "hot";
                break;
            case 1:
                s = "vip";
                break;
        }
        return s;
    }

    /**
     * A non-JSONObject argument, a missing data or result key, or an empty result leaves the list
     * unchanged. The return value is the shared list itself, or null if nothing has been parsed
     * yet.
     */
    public List<BnActivitiesInfo> getAcList(Object data){
        if (data != null && data instanceof JSONObject) {
            try {
                JSONObject obj = ((JSONObject) data).getJSONObject("data");
                JSONArray arr = obj.getJSONArray("result");
                if (arr != null && arr.length() > 0) {
                    if (mList == null)
                        mList = new ArrayList<BnActivitiesInfo>();
                    mList.addAll(disposeAc(arr));
                }
            } catch (JSONException e) {
                GMLog.e(TAG, "dispose vip activities error,", e);
            }
        }
        return mList;
    }
    private List<BnActivitiesInfo> disposeAc(JSONArray arr) throws JSONException {
        List<BnActivitiesInfo> list = null;
        if (arr != null && arr.length() > 0) {
            list = new ArrayList<BnActivitiesInfo>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                BnActivitiesInfo pkg = new BnActivitiesInfo();
                // Absent fields become empty strings instead of failing the whole page.
                pkg.setId(json.has("activity_id") ? json.getString("activity_id") : "");
                pkg.setName(json.has("title") ? json.getString("title") : "");
                pkg.setDesc(json.has("subtitle") ? json.getString("subtitle") : "");
                pkg.setImage(json.has("image") ? json.getString("image") : "");
                pkg.setBanner(json.has("banner") ? json.getString("banner") : "");
                pkg.setStartTime(json.has("start_time") ? json.getString("start_time") : "");
                pkg.setEndTime(json.has("end_time") ? json.getString("end_time") : "");
                pkg.setInfoUrl(json.has("more_url") ? json.getString("more_url") : "");
                list.add(pkg);
            }
        }
        return list;
    }
}
