/*
 * Fetches gift-screen data from the gateway and turns the returned JSON into banner entries and
 * per-category gift lists. load and search only send asynchronous requests and hand the raw
 * JSONObject to the iLoadCallBack. The caller then passes that object back into getBannersUrl and
 * getGiftList, which parse it and keep the results in fields. getBannerGameId reads mBanners, so
 * getBannersUrl must run first for it to return a real id.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.bean.BnGameInfo;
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

public class GiftModel {
    private static final String TAG = GiftModel.class.getName();

    /**
     * mKeys and mValues are parallel: the type index given to getGiftList picks both the JSON key
     * under data and the label set on each gift, so type must be 0 to 2; type 1, for example,
     * reads the "best" array.
     */
    public static final String [] mKeys   = {"hot","best","result"};
    public static final String [] mValues = {"热门礼包","精品礼包","搜索结果"};

    /**
     * Parsed gift lists keyed by mKeys entries; stays null until the first non-empty array is
     * parsed.
     */
    private Map<String,List<BnGiftInfo>> mMap;
    /**
     * Filled together with mBannerUrls, one entry per ad, so index i in the URL list matches
     * banner i.
     */
    private List<BnGameInfo> mBanners;
    private List<String>     mBannerUrls;


    public GiftModel() {
    }

    /**
     * Clears cached gift lists before sending, so getGiftList(null, type) returns null until the
     * new response is parsed. A missing or false status gives onLoadDataEmpty, and a body that is
     * not valid JSON gives onLoadFailed.
     */
    public void load(final iLoadCallBack callBack ) {
        this.resetData();

        final Map<String,String> parameter =  ULocalUtil.buildParamsWithToken("gift.lists");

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

    /**
     * Rebuilds both banner lists from data.ad on each JSONObject call, using an empty string for a
     * missing ad_image or id so the two lists stay the same length. Returns null for null or
     * non-JSON input, or when data or ad is absent.
     */
    public List<String> getBannersUrl(Object data) {
       if ( data == null ) return null;
        if ( data instanceof  JSONObject) {
            mBannerUrls = new ArrayList<>();
            mBanners    = new ArrayList<>();
            JSONObject object = (JSONObject) data;
            try {
                JSONArray array = object.getJSONObject("data").getJSONArray("ad");
                for ( int i = 0 ; i <array.length() ; i++) {
                    BnGameInfo info = new BnGameInfo();
                    final String coverUrl = array.getJSONObject(i).has("ad_image")?array.getJSONObject(i).getString("ad_image"):"";
                    info.setCoverUrl(coverUrl);
                    info.setId( array.getJSONObject(i).has("id")?array.getJSONObject(i).getString("id"):"");
                    mBanners.add(info);
                    mBannerUrls.add(coverUrl);
                }
                return mBannerUrls;
            } catch (Exception e) {
                GMLog.e(TAG,"getBannersUrl error,",e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns "0" when no banners are parsed; otherwise position must be below the banner count,
     * or List.get throws.
     */
    public String getBannerGameId ( int position ) {
        return mBanners != null && mBanners.size() > 0 ? mBanners.get(position).getId() : "0";
    }

    /**
     * Requests only the first 100 matches (offset 0). Reports success through the two-argument
     * onLoadDataSucc with 1, and leaves the cached lists untouched.
     */
    public  void  search ( String searchContent , final iLoadCallBack callBack ) {
        final Map<String , String> parameter = ULocalUtil.buildParamsWithToken("gift.search");
        parameter.put("keyword",searchContent);
        parameter.put("offset","0");
        parameter.put("limitsize","100");
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String s) {
                GMLog.d(TAG,s);
                try {
                    JSONObject object =new JSONObject(s);
                    boolean status = object.has("status") ? object.getBoolean("status"):false;
                    if ( status ) {
                        GMLog.d(TAG,"搜索礼包成功");
                        callBack.onLoadDataSucc(object,1);
                    } else {
                        String message = object.has("errortext")?object.getString("errortext"):"";
                        GMLog.d(TAG,"获取礼包失败：" + message);
                        callBack.onLoadDataEmpty();
                    }
                } catch (Exception e) {
                    GMLog.e(TAG,"getSearchGift error",e);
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
     * Null data returns the cached list for type without parsing. JSON data clears every cached
     * category first and then stores only this type's list, so parsing type 0 drops a cached type
     * 1 list; a missing or empty array or a parse error then returns null.
     */
    public List<BnGiftInfo> getGiftList ( Object data , int type ) {
        String key = mKeys[type];
        if ( data == null ) return mMap != null && mMap.containsKey(key) ? mMap.get(key) : null ;
        if ( data instanceof JSONObject ) {
            resetData();
            try {
                JSONObject object = ((JSONObject) data).getJSONObject("data");
                JSONArray array = object.has(key) ? object.getJSONArray(key) : null;
                if ( array != null && array.length() > 0 ) {
                    List<BnGiftInfo> list = new ArrayList<>();
                    for (int i = 0 ; i < array.length() ; i++ ) {
                        BnGiftInfo info = new BnGiftInfo();
                        JSONObject item = array.getJSONObject(i);
                        info.setName(item.has("game_name")?item.getString("game_name"):"");
                        info.setLastDate(item.has("end_time")?item.getString("end_time"):"");
                        info.setContent(item.has("content")?item.getString("content"):"");
                        info.setGetway(item.has("use_type")?item.getString("use_type"):"");
                        info.setGiftId(item.has("gift_id")?item.getString("gift_id"):"");
                        info.setImg( item.has("game_icon")?item.getString("game_icon"):"");
                        info.setActiveper(item.has("active_per")?item.getString("active_per"):"");
                        // geted may be a Boolean or a String: a String sets hasGet true and is
                        // stored through setCouponSn, a Boolean sets hasGet false, and absence
                        // leaves both untouched.
                        Object geted = item.has("geted")?item.get("geted"):null;

                        if ( geted != null ) {
                            if ( geted instanceof Boolean) {
                                info.setHasGet(false);
                            } else if ( geted instanceof String) {
                                info.setHasGet(true);
                                info.setCouponSn((String)geted);
                            }
                        }  else {
                            GMLog.d(TAG,"geted==null");
                        }
                        info.setType(mValues[type]);
                        list.add(info);
                    }
                    if ( mMap == null )
                        mMap = new HashMap<>();
                    mMap.put(key,list);
                }
            } catch (Exception e ) {
                GMLog.e(TAG,"disposeGiftList, error",e);
            }
        }
        return mMap != null && mMap.containsKey(key) ? mMap.get(key) : null ;
    }

    /**
     * Empties the map but keeps the instance; the banner lists are not affected.
     */
    private void resetData() {
        if ( mMap != null )
            mMap.clear();
    }
}
