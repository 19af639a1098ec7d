/*
 * Screen contract for coupons grouped by an integer level, with calls to update by level, select a
 * page and show either side arrow.
 */
package com.gm88.game.ui.user.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnCouponInfo;

import java.util.List;
import java.util.Map;

public interface IVipUpgradeView extends BaseView{
    void showCoupons(Map<Integer,List<BnCouponInfo>> map);
    void updateViewByVipLevel(Map<Integer,List<BnCouponInfo>> map,int vipLevel,int upLevel,boolean isAdd);
    void updateViewByVipLevel(int vipLevel,boolean isAdd);
    void setCurrentPage(int vipLevel);
    void setArrowsVisible(boolean showLeft,boolean showRight);
}
