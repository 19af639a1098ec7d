/*
 * Requests gift-home and gift-search data from the gateway and parses one category at a time into
 * per-game gift summaries. load and search send asynchronous requests and pass the raw JSONObject
 * to the iLoadCallBack; the caller feeds it back to getGiftList, which parses it and caches the
 * list in mMap. Each entry carries a game id, name, image, and total, received and new gift counts
 * kept as strings.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftNewModel {
    private static final String TAG = GiftNewModel.class.getName();
    /**
     * Parallel arrays indexed by the type passed to getGiftList, so valid types are 0 to 4; type
     * 3, for example, reads the "ranking" array.
     */
    public static final String[] mKeys   = {"installed","hot", "new",   "ranking",        "result"};
    public static final String[] mValues = {"已安装游戏礼包","精品热门", "最新礼包", "排名游戏礼包", "搜索结果"};

    private Map<String,List<BnGiftInfo>> mMap;
    
    /**
     * Page size for search, which always asks for offset 0, so at most the first 20 results are
     * requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Clears cached lists before sending. A true status gives onLoadDataSucc, a missing or false
     * status gives onLoadDataEmpty, and invalid JSON gives onLoadFailed.
     */
    public void load(final iLoadCallBack callBack ) {
        this.resetData();

        final Map<String,String> parameter =  ULocalUtil.buildParamsWithToken("gift.home");
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String s) {
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.has("status")?jsonObject.getBoolean("status"):false;
                    if ( status ) {
                        GMLog.d(TAG,"获取礼包列表成功");
                        callBack.onLoadDataSucc( jsonObject);
                    } else {
                        GMLog.d(TAG,"获取礼包列表失败：" + (jsonObject.has("errortext")?jsonObject.getString("errortext"):""));
                        callBack.onLoadDataEmpty();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,"load gift info error,",e);
                    callBack.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }
        });

    }

    public void search(String searchContent, final iLoadCallBack callBack) {
        final Map<String, String> parameter = ULocalUtil.buildParamsWithToken("gift.get_list");
        parameter.put("keyword", searchContent);
        parameter.put("offset", "0");
        parameter.put("limitsize", String.valueOf(PAGE_SIZE));
        parameter.put("type", "");

        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String s) {
                GMLog.d(TAG, s);
                try {
                    JSONObject json = new JSONObject(s);
                    boolean status = json.has("status") ? json.getBoolean("status"):false;
                    if (status) {
                        GMLog.d(TAG, "搜索礼包成功");
                        // Uses the two-argument overload with 1, while load uses the one-argument
                        // form.
                        callBack.onLoadDataSucc(json, 1);
                    } else {
                        String message = json.has("errortext") ? json.getString("errortext") : "";
                        GMLog.d(TAG, "获取礼包失败：" + message);
                        callBack.onLoadDataEmpty();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getSearchGift error", e);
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
     * Null data returns the cached list; JSON data clears all cached categories and keeps only
     * this type's, so a missing or empty array or a parse error returns null. Absent count fields
     * become empty strings, not zero.
     */
    public List<BnGiftInfo> getGiftList(Object data, int type) {
        String key = mKeys[type];
        if (data == null) return mMap != null && mMap.containsKey(key) ? mMap.get(key) : null;
        if (data instanceof JSONObject) {
            resetData();
            try {
                JSONObject object = ((JSONObject) data).getJSONObject("data");
                JSONArray array = object.has(key) ? object.getJSONArray(key) : null;
                if (array != null && array.length() > 0) {
                    List<BnGiftInfo> list = new ArrayList<>();
                    for (int i = 0 ; i < array.length() ; i++) {
                        BnGiftInfo info = new BnGiftInfo();
                        JSONObject item = array.getJSONObject(i);
                        info.setGameId(item.has("game_id")?item.getString("game_id"):"");
                        info.setName(item.has("game_name")?item.getString("game_name"):"");
                        info.setImg(item.has("image")?item.getString("image"):"");
                        info.setCountTotal(item.has("gift_cnt")?item.getString("gift_cnt"):"");
                        info.setCountReceive(item.has("receive_cnt")?item.getString("receive_cnt"):"");
                        info.setCountNew(item.has("new_cnt")?item.getString("new_cnt"):"");
                        info.setType(mValues[type]);
                        list.add(info);
                    }
                    // The map is created only once an array with at least one item is parsed.
                    if (mMap == null)
                        mMap = new HashMap<>();
                    mMap.put(key, list);
                }
            } catch (Exception e ) {
                GMLog.e(TAG,"disposeGiftList, error",e);
            }
        }
        return mMap != null && mMap.containsKey(key) ? mMap.get(key) : null ;
    }

    private void resetData() {
        if ( mMap != null )
            mMap.clear();
    }
}
