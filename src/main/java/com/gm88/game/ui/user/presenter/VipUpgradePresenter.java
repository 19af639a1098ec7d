/*
 * Loads the upgrade coupons for each VIP level, lets the view page through the levels, and claims
 * the coupons of one level. startLoad fills mCouponMap and mKeyList from the response. The other
 * methods index mKeyList by page position, so they need a successful load first. A claim sends the
 * level at that position, marks that level's coupons as received in place, broadcasts a user-info
 * refresh and redraws the view.
 */
package com.gm88.game.ui.user.presenter;

import android.content.Intent;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.user.view.IVipUpgradeView;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipUpgradePresenter implements BasePresenter {

    private static final String TAG = VipUpgradePresenter.class.getName();
    private IVipUpgradeView mView;


    // 不同的VIP对用不同的优惠劵，一个或多个
    // key: viplevel, value：couponlist
    private LinkedHashMap<Integer, List<BnCouponInfo>> mCouponMap;
    /**
     * Holds the levels in response order, so page position N maps to mKeyList.get(N) and then to
     * that level's coupons in mCouponMap. Only levels that came with coupons are listed.
     */
    private List<Integer> mKeyList;

    public VipUpgradePresenter(IVipUpgradeView view) {
        mView = view;
    }

    @Override
    public void startLoad(Object... params) {
        Map<String, String> map = ULocalUtil.buildParamsWithToken("user.vip_gift");
        map.put("type", "upgrade");

        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "vip gift result:" + result);

                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONArray throws if "data" is missing, which lands in the catch below, so
                    // the view gets neither showCoupons nor onLoadSucc.
                    JSONArray dataArr = json.getJSONArray("data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int j = 0; j < dataArr.length(); j++) {
                            JSONObject viewData = dataArr.getJSONObject(j);
                            // The received flag and the level belong to the level entry, not to
                            // each coupon, so every coupon of a level gets the same flag. Missing
                            // keys default to not received and level 0.
                            boolean hasGetCoupon = false;
                            if (viewData.has("geted")) {
                                hasGetCoupon = viewData.getBoolean("geted");
                            }
                            int vipLevel = 0;
                            if (viewData.has("vip")) {
                                vipLevel = viewData.getInt("vip");
                            }

                            // 此VIP等级的优惠劵
                            JSONArray dataArray = viewData.optJSONArray("coupon");
                            // A level with no coupon array, or an empty one, is skipped and gets
                            // no page.
                            if (dataArray != null && dataArray.length() > 0) {
                                List<BnCouponInfo> list = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject coupon = dataArray.getJSONObject(i);
                                    BnCouponInfo bean = new BnCouponInfo();
                                    bean.setTitle(coupon.has("title") ? coupon.getString("title") : "");
                                    bean.setAmount(coupon.has("deduct_coins") ? coupon.getString("deduct_coins") : "");
                                    bean.setUseLimit(coupon.has("need_coins") ? coupon.getString("need_coins") : "");
                                    bean.setDate(coupon.has("end_time") ? coupon.getString("end_time") : "");
                                    bean.setHasReceive(hasGetCoupon);

                                    list.add(bean);
                                }

                                // Both collections are created at the first level that has
                                // coupons. If no level has any, mCouponMap stays null and
                                // showCoupons receives null.
                                if (mCouponMap == null) {
                                    mCouponMap = new LinkedHashMap<>();
                                }
                                if (mKeyList == null) {
                                    mKeyList = new ArrayList<>();
                                }
                                mCouponMap.put(vipLevel, list);
                                mKeyList.add(vipLevel);

                            }
                        }
                    }

                    mView.showCoupons(mCouponMap);
                    mView.onLoadSucc();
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

    /**
     * position is a page index into mKeyList. With levels [3, 5, 8] and position 1, the request
     * carries vip "5".
     */
    public void getCouponGift(final int position) {
        // 没有加载到VIP等级数据时，不向服务器发送请求
        if (mKeyList == null || mKeyList.size() == 0) {
            return;
        }
        Map<String, String> map = ULocalUtil.buildParamsWithToken("user.get_vip_gift");
        map.put("type", "upgrade");
        map.put("vip", "" + mKeyList.get(position));
        new HttpInvoker().getAsync("https://api.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG, "getCouponGift result:" + result);
                try {
                    JSONObject json = new JSONObject(result);

                    boolean status = json.getBoolean("status");
                    // The local coupons are marked first so that the redraw below already shows
                    // them as received.
                    if (status) {
                        setCouponGetSucc(position);

                        // 利用广播通知个人信息更新
                        SampleApplication.getAppContext().sendBroadcast(new Intent("com.gm88.game.userinfo.edit"));
                        mView.updateViewByVipLevel(mCouponMap, position, mKeyList.get(position), true);
                    } else {
                        // If the server refuses the claim, its errortext is shown as a toast and
                        // nothing local changes.
                        String error = json.getString("errortext");
                        GMLog.d(TAG, "getCouponGift error:" + error);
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

    /**
     * Marks every coupon of the level at this position, the same way startLoad applies the
     * level-wide received flag.
     */
    private void setCouponGetSucc(int position) {
        List<BnCouponInfo> list = mCouponMap.get(mKeyList.get(position));
        if (list != null) {
            for (BnCouponInfo couponInfo : list) {
                couponInfo.setHasReceive(true);
            }
        }
    }

    /**
     * Reads the received state from the level's first coupon only, which is enough because all
     * coupons of a level share it. The first arrow flag is false on the first page and the second
     * is false on the last. With three levels, position 0 gives (false, true), 1 gives (true,
     * true) and 2 gives (true, false). A single level hides both arrows.
     */
    public void selectVipCoupon(int position) {
        int vipLevel = mKeyList.get(position);
        mView.updateViewByVipLevel(vipLevel, mCouponMap.get(vipLevel).get(0).isHasReceive());
        if (mKeyList.size() == 1) {
            mView.setArrowsVisible(false, false);
        } else {
            if (position == 0) {
                mView.setArrowsVisible(false, true);
            } else if (position == mKeyList.size() - 1) {
                mView.setArrowsVisible(true, false);
            } else {
                mView.setArrowsVisible(true, true);
            }
        }
    }

    /**
     * vipLevel must be one of the loaded levels, because indexOf gives -1 for any other value and
     * that index is then used as a page and list position.
     */
    public void selectVipCouponWithVipLevel(int vipLevel) {
        int position = mKeyList.indexOf(vipLevel);
        mView.setCurrentPage(position);
        selectVipCoupon(position);
    }
}
