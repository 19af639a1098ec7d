/*
 * Requests the VIP gift list from the gateway for a coupon type the caller picks, and only logs
 * the reply. startLoad needs the type string, such as TYPE_WEEK or TYPE_UPGRADE, as its first
 * argument. Without it no request is sent and a log line is written instead.
 */
package com.gm88.game.ui.user.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.user.view.IVipGiftView;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.List;
import java.util.Map;

public class VipGiftPresenter implements BasePresenter {
    private static final String TAG = VipGiftPresenter.class.getName();
    public static String TYPE_WEEK = "week";
    public static String TYPE_UPGRADE = "upgrade";
    private List<BnCouponInfo> mList;
    private IVipGiftView mView;

    // 不同类型的优惠劵使用的都是同一个接口，类型由 startLoad 的第一个参数指定
    public VipGiftPresenter(IVipGiftView view) {
        mView = view;
    }

    @Override
    public void startLoad(Object... params) {
        Map<String, String> map = ULocalUtil.buildParamsWithToken("user.vip_gift");
        // Both checks matter. An empty params array or a first argument that is not a String skips
        // the request, so a non-String type is ignored rather than converted.
        if (params.length > 0 && params[0] instanceof String) {
            map.put("type", (String) params[0]);
            new HttpInvoker().getAsync("https://api.example/gateway/index.php/", map, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG, "vip gift result:" + result);
                }

                @Override
                public void onNetworkError() {
                    GMLog.d(TAG, "network is wrong !!!");
                }
            });
        } else {
            GMLog.d(TAG, "load vip gift  miss params, please check ---------- !!!");
        }
    }

    @Override
    public void updateLoad(Object... params) {

    }
}
