/*
 * Loads the current week's VIP coupons and claims them for the signed-in user. startLoad expects
 * exactly one entry in the response data and turns its coupons into mList, which the view shows.
 * getCouponGift sends the user's own VIP level. On success it marks every coupon in mList as
 * received, broadcasts a user-info refresh and shows the same list again, so it relies on
 * startLoad having filled mList.
 */
package com.gm88.game.ui.user.presenter;

import android.content.Intent;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.view.IVipWeekView;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipWeekPresenter implements BasePresenter {
    private static final String TAG = VipWeekPresenter.class.getName();
    private IVipWeekView mView;
    /**
     * Filled by startLoad and changed in place by setCouponGetSucc. The same list object is handed
     * to the view both times.
     */
    private List<BnCouponInfo> mList;

    public VipWeekPresenter(IVipWeekView view) {
        mView = view;
    }

    @Override
    public void startLoad(Object... params) {
        Map<String, String> map = ULocalUtil.buildParamsWithToken("user.vip_gift");
        map.put("type", "week");
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "vip gift result:" + result);

                try {
                    JSONObject json = new JSONObject(result);

                    JSONArray dataArr = json.getJSONArray("data");
                    // Zero entries and more than one entry both stop here with only a log line, so
                    // the view is not updated at all.
                    if (dataArr.length() != 1) {
                        GMLog.d(TAG, "get week gift error, to much gift....");
                        return;
                    }

                    // The received flag sits on the week entry and is copied to every coupon. A
                    // missing "geted" key means not received.
                    boolean hasGetCoupon = false;
                    JSONObject viewData = dataArr.getJSONObject(0);
                    if (viewData.has("geted")) {
                        hasGetCoupon = viewData.getBoolean("geted");
                    }
                    // Unlike "geted", "coupon" is required: getJSONArray throws when it is absent,
                    // and the catch only logs.
                    JSONArray couponArr = viewData.getJSONArray("coupon");
                    if (couponArr != null && couponArr.length() > 0) {
                        for (int i = 0; i < couponArr.length(); i++) {
                            JSONObject coupon = couponArr.getJSONObject(i);
                            BnCouponInfo bean = new BnCouponInfo();
                            bean.setTitle(coupon.has("title") ? coupon.getString("title") : "");
                            bean.setAmount(coupon.has("deduct_coins") ? coupon.getString("deduct_coins") : "");
                            bean.setUseLimit(coupon.has("need_coins") ? coupon.getString("need_coins") : "");
                            bean.setDate(coupon.has("end_time") ? coupon.getString("end_time") : "");
                            bean.setHasReceive(hasGetCoupon);

                            // mList is created at the first coupon, so with an empty coupon array
                            // it stays null and showCoupons receives null. A repeated startLoad
                            // appends to the existing list.
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            mList.add(bean);
                        }
                    }
                    mView.showCoupons(mList);
                } catch (Exception e) {
                    GMLog.e(TAG, "get week gift error,", e);
                }

            }

            @Override
            public void onNetworkError() {
                GMLog.d(TAG, "network is wrong !!!");
            }
        });
    }

    @Override
    public void updateLoad(Object... params) {
    }

    public void getCouponGift() {
        Map<String, String> map = ULocalUtil.buildParamsWithToken("user.get_vip_gift");
        map.put("type", "week");
        // The level comes from the user held by UserCentral, not from the loaded coupon data.
        map.put("vip", "" + UserCentral.getInstance().getUserInfo().getVipLevel());
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "getCouponGift result:" + result);
                try {
                    JSONObject json = new JSONObject(result);

                    // getBoolean throws if "status" is missing, so such a reply is only logged.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        setCouponGetSucc();

                        // 利用广播通知个人信息更新
                        SampleApplication.getAppContext().sendBroadcast(new Intent("com.gm88.game.userinfo.edit"));
                        // Reuses mList after its flags were set above, so no new load is needed to
                        // show the claim.
                        mView.showCoupons(mList);
                    } else {
                        String error = json.getString("errortext");
                        GMLog.d(TAG, "getCouponGift error:" + error);
                        // A refused claim shows the server's errortext as a toast and leaves mList
                        // unchanged.
                        ToastHelper.toast(SampleApplication.getAppContext(), error);
                    }
                } catch (Exception e) {
                    GMLog.e(TAG, "getCouponGift error,", e);
                }

            }

            @Override
            public void onNetworkError() {
                GMLog.d(TAG, "network is wrong !!!");
            }
        });

    }

    private void setCouponGetSucc() {
        if (mList != null) {
            for (BnCouponInfo bean : mList) {
                bean.setHasReceive(true);
            }
        }
    }

}
