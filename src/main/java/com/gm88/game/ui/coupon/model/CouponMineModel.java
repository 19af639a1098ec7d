/*
 * Fetches the user's coupons and claims a coupon over HTTP, then sorts the fetched JSON into four
 * cached lists by status. On success, load passes the whole response object to the callback. The
 * caller hands that object back to a getMyCoupon getter, and the first getter call parses it once
 * into all four lists, VIP gifts first. receiveCoupon indexes the cached unreceived list, so a
 * getter must have filled it first, and on success it marks that entry received in place.
 */
package com.gm88.game.ui.coupon.model;

import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponMineModel {

    private static final String TAG = CouponMineModel.class.getName();
    /**
     * Filled together by disposeCoupon and then reused; each list stays null until a parse has
     * read the response's data object.
     */
    private List<BnCouponInfo> mListUnReceive, mListUnUse, mListOverdue, mListUsed;

    /**
     * 加载 优惠券活动 数据
     */
    public void load(final iLoadCallBack callBack) {

        //优惠券
        Map<String, String> params = ULocalUtil.buildParamsWithToken("user.my_coupon");
        params.put("scope", "all");

        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {

                GMLog.d(TAG, "result:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing status counts as failure. The failure path reports errortext, or
                    // an empty message if it is absent, and any parse error goes to onLoadFailed
                    // with the exception message.
                    final boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {

                        // Success requires a data key. The whole response, not just data, goes to
                        // onLoadDataSucc, because disposeCoupon expects the outer object and reads
                        // data itself.
                        if (json.has("data")) {
                            callBack.onLoadDataSucc(json);
                        } else {
                            GMLog.d(TAG, "coupon is null");
                            callBack.onLoadDataEmpty();
                        }

                    } else {
                        String failedMessage = json.has("errortext") ? json.getString("errortext") : "";
                        GMLog.d(TAG, "get my coupon failed：" + failedMessage);
                        callBack.onLoadFailed(failedMessage);

                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "load my coupon error,", e);
                    callBack.onLoadFailed(e.getMessage());

                }

            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }
        });

    }

    public void receiveCoupon(final int postion, final iLoadCallBack callBack) {

        Map<String, String> params = ULocalUtil.buildParamsWithToken("activity.get");
        // postion indexes mListUnReceive, which matches the adapter position only when the adapter
        // shows that same list; if no getter has parsed a response yet, the list is null and this
        // line throws.
        params.put("receive_id", mListUnReceive.get(postion).getId());

        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = json.has("status") ? json.getBoolean("status") : false;
                    if (status) {
                        // The entry is flagged in place, so an adapter holding this list shows it
                        // as received once the caller refreshes it.
                        mListUnReceive.get(postion).setHasReceive(true);
                        callBack.onLoadDataSucc(json);
                    } else {
                        // If errortext is missing, getString throws here and the catch below
                        // reports the JSON exception message instead.
                        GMLog.w(TAG, "get coupon failed, errorInfo:" + json.getString("errortext"));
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
     * 获取未 领取的 优惠券列表
     */
    public List<BnCouponInfo> getMyCouponUnreceive(Object data) {
        // Each getter parses only while its own list is null. After the first parse every list
        // exists, so later calls return the cached lists and ignore the data passed in.
        if (mListUnReceive == null) {
            disposeCoupon(data);
        }
        return mListUnReceive;
    }

    public List<BnCouponInfo> getMyCouponUnuse(Object data) {
        if (mListUnUse == null) {
            disposeCoupon(data);
        }
        return mListUnUse;
    }

    public List<BnCouponInfo> getMyCouponUsed(Object data) {
        if (mListUsed == null) {
            disposeCoupon(data);
        }
        return mListUsed;
    }

    public List<BnCouponInfo> getMyCouponOverdue(Object data) {
        if (mListOverdue == null) {
            disposeCoupon(data);
        }
        return mListOverdue;
    }

    private void disposeCoupon(Object data) {
        // A null or non-JSONObject argument parses nothing and leaves the lists null, so the
        // calling getter returns null.
        if (data == null || !(data instanceof JSONObject)) return;

        try {
            // A missing data key throws before the lists are created, leaving them null. Past this
            // point, an exception leaves the lists holding whatever was added so far, and they are
            // not parsed again.
            JSONObject allData = ((JSONObject) data).getJSONObject("data");
            if (mListUnReceive == null) mListUnReceive = new ArrayList<>();
            if (mListOverdue == null) mListOverdue = new ArrayList<>();
            if (mListUnUse == null) mListUnUse = new ArrayList<>();
            if (mListUsed == null) mListUsed = new ArrayList<>();
            // VIP gifts are added first, so they lead the unreceived list ahead of regular
            // unreceived coupons.
            disposeVipCoupon(allData.has("vip_gift") ? allData.getJSONArray("vip_gift") : null);
            if (allData.has("coupon")) {
                JSONArray arr = allData.getJSONArray("coupon");
                // The coupon array is parsed only when it is non-empty. The four lists already
                // exist once "data" has been read.
                if (arr != null && arr.length() > 0) {
                    GMLog.d(TAG, "9999999999999999----------------");
                    if (mListUnReceive == null) mListUnReceive = new ArrayList<>();
                    if (mListOverdue == null) mListOverdue = new ArrayList<>();
                    if (mListUnUse == null) mListUnUse = new ArrayList<>();
                    if (mListUsed == null) mListUsed = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.getJSONObject(i);
                        BnCouponInfo info = new BnCouponInfo();
                        info.setId(json.has("receive_id") ? json.getString("receive_id") : "");
                        info.setTitle(json.has("title") ? json.getString("title") : "");
                        info.setAmount(json.has("deduct_coins") ? json.getString("deduct_coins") : "");
                        info.setUseLimit(json.has("need_coins") ? json.getString("need_coins") : "");
                        info.setDate(json.has("end_time") ? json.getString("end_time") : "");

                        // game and type are read without has checks, so a coupon missing either
                        // one throws and ends parsing of this and every later coupon. Game names
                        // are wrapped as 《 name 》 and joined, so [A, B] gives 《 A 》《 B 》.
                        JSONArray gameArr = json.getJSONArray("game");
                        StringBuffer sb = new StringBuffer();
                        for (int j = 0; j < gameArr.length(); j++) {
                            sb.append("《 ");
                            sb.append(gameArr.getString(j));
                            sb.append(" 》");
                        }
                        info.setGameLimit(sb.toString());
                        info.setUsetWay(json.has("usages") ? json.getString("usages") : "");
                        // type: 1 unreceived, 2 unused, 3 used, 4 overdue
                        int status = json.getInt("type");
                        // A type outside 1 to 4 matches no case, so that coupon is built but added
                        // to no list.
                        switch (status) {
                            case 1:
                                info.setStatus(BnCouponInfo.COUPON_STATUS.UNRECEIVE);
                                mListUnReceive.add(info);
                                break;
                            case 2:
                                info.setStatus(BnCouponInfo.COUPON_STATUS.UNUSE);
                                mListUnUse.add(info);
                                break;
                            case 3:
                                info.setStatus(BnCouponInfo.COUPON_STATUS.USED);
                                mListUsed.add(info);
                                break;
                            case 4:
                                info.setStatus(BnCouponInfo.COUPON_STATUS.OVERDUE);
                                mListOverdue.add(info);
                                break;
                        }

                    }
                }
            }

        } catch (Exception e) {
            GMLog.e(TAG, "dispose my coupon error,", e);

        }

    }

    private void disposeVipCoupon(Object data) throws Exception {
        // A null argument, from a response without vip_gift, fails the instanceof test and adds
        // nothing.
        if (data instanceof JSONArray) {
            JSONArray arr = (JSONArray) data;
            if (arr != null && arr.length() > 0) {
                if (mListUnReceive == null) mListUnReceive = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject couponJson = arr.getJSONObject(i);
                    BnCouponInfo info = new BnCouponInfo();
                    info.setStatus(BnCouponInfo.COUPON_STATUS.UNRECEIVE);
                    // Every VIP gift is unreceived. Its type string selects the adapter's week or
                    // upgrade content, and an empty type puts the gift in the normal layout.
                    info.setVipType(couponJson.has("type") ? couponJson.getString("type") : "");
                    info.setVipLevel(couponJson.has("vip") ? couponJson.getString("vip") : "");
                    info.setDate(couponJson.has("end_time") ?couponJson.getString("end_time") :"");
                    mListUnReceive.add(info);

                }
            }
        }
    }

}
