/*
 * Turns JSON objects from the activities page into lists of banners, coupons and activities, and
 * keeps them between calls. Each getter parses its data argument only while its own list is null
 * or empty. One parse fills every section the response contains, so whichever getter runs first
 * also loads the others. Later getters then return the kept lists and ignore their argument.
 * Search results are parsed and cleared on their own, separately from the other sections.
 */
package com.gm88.game.ui.main.model;

import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.bean.BnCommonBannerInfo;
import com.gm88.game.bean.BnCouponInfo;
import com.jalravex.utils.GMLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  活动
 */
public class ActivitiesModel {
    private static final String TAG = ActivitiesModel.class.getName();
    /**
     * Kept in step with mBannerImgs: both are created, cleared and filled together, so index i in
     * each refers to the same banner.
     */
    private List<BnCommonBannerInfo> mBannerInfos;
    private List<String> mBannerImgs;
    private List<BnCouponInfo> mListCoupon;
    private List<BnActivitiesInfo> mListInstalled;
    private List<BnActivitiesInfo> mListVip;
    private List<BnActivitiesInfo> mListHot;
    private List<BnActivitiesInfo> mListSearchResult;

    /**
     * load banners.
     * */
    public List<BnCommonBannerInfo> getBannerInfos(Object data){
        // Parsing runs again on every call while the list is still empty, e.g. when the response
        // had no banners.
        if (mBannerInfos == null||mBannerInfos.size() == 0) disposeData(data);
        return mBannerInfos;
    }
    public List<String> getBannerImgs(Object data){
        if (mBannerImgs == null|| mBannerImgs.size() == 0 ) disposeData(data);
        return mBannerImgs;
    }
    /**
     * load coupons.
     * */
    public List<BnCouponInfo> getCoupons(Object data){
        if (mListCoupon == null|| mListCoupon.size() == 0) disposeData(data);
        return mListCoupon;
    }
    /**
     * load installed activities.
     * */
    public List<BnActivitiesInfo> getAcInstalled(Object data){
        if (mListInstalled == null||mListInstalled.size() == 0) disposeData(data);
        return mListInstalled;
    }
    /**
     * load vips activities.
     * */
    public List<BnActivitiesInfo> getAcVip(Object data){
        if (mListVip == null||mListVip.size() == 0) disposeData(data);
        return mListVip;
    }
    /**
     * load hot activities.
     * */
    public List<BnActivitiesInfo> getAcHot(Object data){
        if(mListHot == null || mListHot.size() == 0) disposeData(data);
        return mListHot;
    }
    /**
     * dispose search result.
     * */
    public List<BnActivitiesInfo> getSearchResult(Object data){
        if (mListSearchResult == null||mListSearchResult.size() == 0) disposeSearchResult(data);
        return mListSearchResult;
    }
    /**
     * clears the cached search result.
     * */
    public void resetSearchResult(){
        // An emptied list makes the next getSearchResult call parse its argument again.
        if (mListSearchResult != null) mListSearchResult.clear();
    }
    /**
     * dispose data.
     * */
    private void disposeData(Object data){
        // Anything other than a JSONObject, including null, leaves every list unchanged.
        if (data == null || !(data instanceof JSONObject)) return;
        try {
            // The outer object must hold a "data" object; if it is missing, getJSONObject throws
            // and the catch below logs it.
            JSONObject dataObj = ((JSONObject)data).getJSONObject("data");
            if (dataObj == null) return;
            if (dataObj.has("banner")){//dispose banners.
                JSONArray bannerArr = dataObj.getJSONArray("banner");
                // An empty banner array keeps the banners already held, whereas the installed, vip
                // and hot sections are replaced even by an empty array.
                if (bannerArr != null&&bannerArr.length() > 0){
                    if (mBannerInfos == null) {
                        mBannerInfos = new ArrayList<>();
                        mBannerImgs = new ArrayList<>();
                    }
                    // Clearing before refilling keeps a second parse from appending duplicates.
                    mBannerInfos.clear();
                    mBannerImgs.clear();
                    for (int i = 0 ;i < bannerArr.length();i++){
                        JSONObject objTmp = bannerArr.getJSONObject(i);
                        BnCommonBannerInfo bean = new BnCommonBannerInfo();
                        // Each missing field becomes an empty string rather than null.
                        bean.setImage(objTmp.has("image")?objTmp.getString("image"):"");
                        bean.setRequestId(objTmp.has("activity_id")?objTmp.getString("activity_id"):"");
                        bean.setH5Url(objTmp.has("more_url") ? objTmp.getString("more_url"):"");
                        mBannerImgs.add(bean.getImage());
                        mBannerInfos.add(bean);
                    }
                }
            }
            if (dataObj.has("coupon")){//dispose coupon.
                JSONArray couponArr = dataObj.getJSONArray("coupon");
                if (couponArr != null&& couponArr.length() > 0){
                    if (mListCoupon == null) mListCoupon = new ArrayList<>();
                    mListCoupon.clear();
                    for (int i = 0 ;i < couponArr.length();i++){
                        JSONObject objTmp = couponArr.getJSONObject(i);
                        BnCouponInfo bean = new BnCouponInfo();
                        bean.setId(objTmp.has("receive_id")?objTmp.getString("receive_id"):"");
                        bean.setTitle(objTmp.has("title") ? objTmp.getString("title") : "");
                        // Kept as a raw string; the coupon dialog later parses it as a number.
                        bean.setAmount(objTmp.has("deduct_coins")?objTmp.getString("deduct_coins"):"");
                        bean.setUseLimit(objTmp.has("need_coins")?objTmp.getString("need_coins"):"");
                        bean.setDate(objTmp.has("end_time")?objTmp.getString("end_time"):"");
                        // Unlike the other fields, "game" is required. A coupon without it throws,
                        // which stops this coupon and every later section, and the catch below
                        // logs it.
                        JSONArray gameArr = objTmp.getJSONArray("game");
                        StringBuffer buffer = new StringBuffer();
                        for (int j = 0 ;j < gameArr.length();j++){
                            // Each game name is wrapped in brackets and joined with no separator,
                            // e.g. ["A","B"] gives "《 A 》《 B 》".
                            buffer.append("《 ");
                            buffer.append(gameArr.getString(j));
                            buffer.append(" 》");
                        }
                        bean.setGameLimit(buffer.toString());
                        bean.setHasReceive(false);
                        bean.setUsetWay(objTmp.has("usages")?objTmp.getString("usages"):"");
                        mListCoupon.add(bean);
                    }
                }
            }
            if (dataObj.has("installed")){//dispose installed.
                JSONArray arr = dataObj.getJSONArray("installed");
                // A new list replaces the old one each time, so earlier references to it are not
                // changed.
                mListInstalled = getAcList(arr);
            }
            if (dataObj.has("vip")){
                JSONArray arr = dataObj.getJSONArray("vip");
                mListVip = getAcList(arr);
            }
            if (dataObj.has("hot")){
                JSONArray arr = dataObj.getJSONArray("hot");
                mListHot = getAcList(arr);
            }
        } catch (Exception e){
            GMLog.e(TAG,"dispose activities error,",e);
        }
    }
    /**
     * dispose search result data.
     * */
    private void disposeSearchResult(Object data){
        if (data == null || !(data instanceof JSONObject)) return;
        try {
            JSONObject dataObj = ((JSONObject)data).getJSONObject("data");
            if (dataObj == null) return;
            if (dataObj.has("result")){
                JSONArray arr = dataObj.getJSONArray("result");
                mListSearchResult= getAcList(arr);
            }
        } catch (Exception e){
            GMLog.e(TAG,"dispose search result error,",e);
        }
    }

    /**
     * get activities.
     * */
    private List<BnActivitiesInfo> getAcList(JSONArray arr) throws Exception{
        List<BnActivitiesInfo> list = new ArrayList<>();
        for (int i = 0 ;i < arr.length();i++){
            JSONObject objTmp = arr.getJSONObject(i);
            BnActivitiesInfo bean = new BnActivitiesInfo();
            bean.setId(objTmp.has("activity_id")?objTmp.getString("activity_id"):"");
            bean.setName(objTmp.has("title") ? objTmp.getString("title") : "");
            bean.setDesc(objTmp.has("subtitle") ? objTmp.getString("subtitle") : "");
            bean.setImage(objTmp.has("image") ? objTmp.getString("image") : "");
            bean.setBanner(objTmp.has("banner") ? objTmp.getString("banner") : "");
            bean.setGames(objTmp.has("game_name") ? objTmp.getString("game_name") : "");
            bean.setStartTime(objTmp.has("start_time") ? objTmp.getString("start_time") : "");
            bean.setEndTime(objTmp.has("end_time") ? objTmp.getString("end_time") : "");
            bean.setInfoUrl(objTmp.has("more_url") ? objTmp.getString("more_url") : "");
            list.add(bean);
        }
        return list;
    }

    /**
     * Empties every list except the search results, so the next getter call parses its argument
     * again.
     */
    private void clearData(){
        clearList(mBannerImgs);
        clearList(mBannerInfos);
        clearList(mListCoupon);
        clearList(mListHot);
        clearList(mListInstalled);
        clearList(mListVip);
    }
    private void clearList(Object list){
        // Null or non-List arguments are ignored.
        if (list == null || !(list instanceof List))return;
        ((List)list).clear();
    }
}
