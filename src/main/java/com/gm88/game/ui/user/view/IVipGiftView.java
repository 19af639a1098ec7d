/*
 * Screen contract for a view that is given a list of coupons to display.
 */
package com.gm88.game.ui.user.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnCouponInfo;

import java.util.List;

public interface IVipGiftView extends BaseView {
    void showCoupons(List<BnCouponInfo> coupons);
}
