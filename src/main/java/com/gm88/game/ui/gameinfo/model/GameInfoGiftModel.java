/*
 * Loads the gift list for the game in a DownloadInfo, parses it into beans, and sends claim
 * ("gift.get") and "gift.tao" requests for single gifts. load stores the DownloadInfo and passes
 * the raw response to the caller, who hands it to getGiftList to build mGiftList. The getGift
 * overloads that take a position or an id look gifts up in that list, so they rely on getGiftList
 * having run first. Claim and tao results come back through iLoadCallBack. On a failed status,
 * those two calls also show the server's errortext as a toast.
 */
package com.gm88.game.ui.gameinfo.model;

import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.bean.BnGiftTaoInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoGiftModel {
    private static final String TAG = GameInfoGiftModel.class.getName();
    /**
     * Replaced by each successful getGiftList call, so it holds only the latest response, and it
     * is null before the first one.
     */
    private List<BnGiftInfo> mGiftList;
    /**
     * Set by load and returned by getDownloadInfo.
     */
    private DownloadInfo mDownloadInfo;

    public void load(DownloadInfo info, final iLoadCallBack callBack) {
        GMLog.d(TAG, "start to load gift  model.............");
        mDownloadInfo = info;
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("game.gift");
        // The game id comes from the DownloadInfo passed in, so info must not be null.
        parameter.put("id", mDownloadInfo.getGameId());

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
                        GMLog.d(TAG, "get comments failed：" + channelName);
                        callBack.onLoadFailed(channelName);
                    }
                } catch (Exception e1) {
                    GMLog.e(TAG, "doGetComment error,", e1);
                    // Exceptions, including malformed JSON, reach the caller as a failure carrying
                    // the exception message.
                    callBack.onLoadFailed(e1.getMessage());
                }

            }

            @Override
            public void onNetworkError() {
                callBack.onNetworkError();
            }

        });
    }

    public List<BnGiftInfo> getGiftList(Object result) {

        if (result != null && (result instanceof JSONObject)) {
            // A fresh list is built on every JSONObject result, so gifts from earlier responses
            // are dropped. Other inputs return the previous list unchanged.
            mGiftList = new ArrayList<>();
            try {
                JSONArray array = ((JSONObject) result).getJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        BnGiftInfo info = new BnGiftInfo();
                        info.setName(object.has("title") ? object.getString("title") : "");
                        info.setGiftId(object.has("gift_id") ? object.getString("gift_id") : "");
                        // active_per is kept as a raw string and not converted to a number.
                        info.setLeftPrecent(object.has("active_per") ? object.getString("active_per") : "");
                        info.setLastDate(object.has("end_time") ? object.getString("end_time") : "");
                        info.setContent(object.has("content") ? object.getString("content") : "");
                        info.setGetway(object.has("use_type") ? object.getString("use_type") : "");
                        info.setGamePackageName(object.has("package_name") ? object.getString("package_name") : "");
                        info.setNeedVip(object.has("is_vip") ? object.getBoolean("is_vip") : false);
                        // "geted" is a boolean when not claimed, or the coupon code when claimed
                        Object fobj = object.has("geted") ? object.get("geted") : null;
                        if (fobj != null) {
                            if (fobj instanceof Boolean) {
                                // A Boolean value means not claimed, whether it is true or false.
                                // A value of any other type leaves hasGet at the bean's default.
                                info.setHasGet(false);
                            } else if (fobj instanceof String) {
                                info.setHasGet(true);
                                info.setCouponSn((String) fobj);
                            }
                        } else {
                            GMLog.d(TAG, "geted==null");
                        }
                        // Every gift parsed here gets an empty type.
                        info.setType("");
                        mGiftList.add(info);
                    }
                }
            } catch (JSONException e1) {
                GMLog.e(TAG, "get Gift list error,", e1);
            }
        }

        return mGiftList;
    }

    public void getGift(int position, final iLoadCallBack callBack) {
        // Looks up the gift in mGiftList, so position must be a valid index into a list that
        // already exists.
        final BnGiftInfo info = mGiftList.get(position);
        getGift(info, position, callBack);
    }

    /**
     * Claims the gift with a POST. On success it writes the coupon code into the given bean, marks
     * it claimed, and returns that same bean together with position, so the caller can refresh
     * that row.
     */
    public void getGift(final BnGiftInfo info, final int position, final iLoadCallBack callBack) {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("gift.get");
        parameter.put("gift_id", info.getGiftId());
        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        GMLog.d(TAG, "领取礼包成功");
                        // A success response without a data object is still reported as a failure.
                        JSONObject dataObj = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
                        if (dataObj != null) {
                            info.setCouponSn(dataObj.has("coupon_sn") ? dataObj.getString("coupon_sn") : "");
                            info.setHasGet(true);
                            callBack.onLoadDataSucc(info, position);
                        } else {
                            callBack.onLoadFailed("initView data==null");
                            GMLog.d(TAG, "initView data==null");
                        }
                    } else {
                        String channelName = "";
                        if (jsonObject.has("errortext")) {
                            channelName = jsonObject.getString("errortext");
                        }
                        GMLog.d(TAG, channelName);
                        callBack.onLoadFailed(channelName);
                        // The error is both sent to the callback and shown as a toast.
                        ToastHelper.toast(SampleApplication.getAppContext(), channelName);
                    }
                } catch (Exception e1) {
                    GMLog.e(TAG, "getGift error,", e1);
                    callBack.onLoadFailed(e1.getMessage());
                }

            }

            @Override
            public void onNetworkError() {
                // Network errors go to the listener's own default handling and are not forwarded
                // to callBack.
                super.onNetworkError();
            }

        });
    }

    /**
     * Requests "gift.tao" for one gift. Each element of a non-empty data array becomes a
     * BnGiftTaoInfo built from coupon_sn and num. The resulting list is attached to the given
     * bean, which is returned through onLoadDataSucc. A missing or empty array is reported as
     * onLoadDataEmpty.
     */
    public void taoGift(final BnGiftInfo info, final iLoadCallBack callBack) {
        Map<String, String> parameter = ULocalUtil.buildParamsWithToken("gift.tao");
        parameter.put("gift_id", info.getGiftId());
        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.getAsync("https://gateway.example/gateway/index.php/", parameter, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.has("status") ? jsonObject.getBoolean("status") : false;
                    if (status) {
                        GMLog.d(TAG, "领取礼包成功");
                        JSONArray dataObj = jsonObject.has("data") ? jsonObject.getJSONArray("data") : null;
                        if (dataObj != null && dataObj.length() > 0) {
                            List<BnGiftTaoInfo> mTaoList = new ArrayList<>();
                            for (int i = 0; i < dataObj.length(); i++) {
                                JSONObject obj = dataObj.getJSONObject(i);
                                if (obj != null) {
                                    BnGiftTaoInfo tao = new BnGiftTaoInfo();
                                    tao.setCoupon(obj.has("coupon_sn") ? obj.getString("coupon_sn") : "");
                                    tao.setCount(obj.has("num") ? obj.getString("num") : "");
                                    mTaoList.add(tao);
                                }

                            }
                            info.setmTaoList(mTaoList);
                            callBack.onLoadDataSucc(info);
                        } else {
                            callBack.onLoadDataEmpty();
                        }
                    } else {
                        String channelName = "";
                        if (jsonObject.has("errortext")) {
                            channelName = jsonObject.getString("errortext");
                        }
                        GMLog.d(TAG, channelName);
                        callBack.onLoadFailed(channelName);
                        ToastHelper.toast(SampleApplication.getAppContext(), channelName);
                    }
                } catch (Exception e1) {
                    GMLog.e(TAG, "getGift error,", e1);
                    callBack.onLoadFailed(e1.getMessage());
                }

            }

            @Override
            public void onNetworkError() {
                // Network errors are not forwarded to callBack here either.
                super.onNetworkError();
            }

        });
    }

    /**
     * Builds a new bean that holds only the gift id and sends the claim with the index of the
     * first gift in mGiftList that has the same id. For example, with ids a, b, c, the id "c"
     * gives position 2, and an id not found gives 0. If mGiftList is null or empty, no request is
     * sent and the callback is never called.
     */
    public void getGift(String giftid, final iLoadCallBack callBack) {
        final BnGiftInfo info = new BnGiftInfo();
        info.setGiftId(giftid);
        int position = 0;
        if (mGiftList != null && mGiftList.size() > 0) {
            for (int i = 0; i < mGiftList.size(); i++) {
                if (giftid.equals(mGiftList.get(i).getGiftId())) {
                    position = i;
                    break;
                }
            }
            getGift(info, position, callBack);
        }
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }
}
