/*
 * Screen contract for a view that is given a list of coupons to show.
 */
package com.gm88.game.ui.user.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnCouponInfo;

import java.util.List;

public interface IVipWeekView extends BaseView{
    void showCoupons(List<BnCouponInfo> mList);
}
