/*
 * Callbacks the coupon presenter drives: four per-status list setters filled after a load, claim
 * success or failure keyed by row position, a details request, and two flows for VIP-typed
 * coupons.
 */
package com.gm88.game.ui.coupon.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnCouponInfo;

import java.util.List;

public interface ICouponMineView extends BaseView {

    void showCouponUnreceive(List<BnCouponInfo> unRecieve);

    void showCouponUnuse(List<BnCouponInfo> unUse);

    void showCouponUsed(List<BnCouponInfo> used);

    void showCouponOverdue(List<BnCouponInfo> overdue);

    void receiveSucc(int position);

    void receiveFailed(String res);

    void showCouponMore(BnCouponInfo bnCouponInfo);

    void getVipWeek();

    void getVipUpgrade(int level);
}
