/*
 * Contract a presenter calls to fill the activities tab. The show methods receive data that has
 * already been fetched. The start methods ask the view to navigate. The coupon callbacks report a
 * claim result, either by list position or with an error message.
 */
package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.bean.BnCouponInfo;

import java.util.List;

/**
 * Because it extends BaseView, any implementation must also meet that shared view contract.
 */
public interface IMainActivitiesView extends BaseView{

    //轮播图
    void showBanners(List<String> data);
    //热门活动显示
    void showHotAc(List<BnActivitiesInfo> data);
    //游戏安装显示
    void showGameInstallAc(List<BnActivitiesInfo> data);
    //折扣活动显示
    void showVipAc(List<BnActivitiesInfo> data);
    //我的优惠券 => 领券中心
    void showCouponNew();
    //优惠券显示
    void showCoupon(List<BnCouponInfo> list);
    //优惠券更多显示
    void showCouponMore(BnCouponInfo data);

    //点击活动
    void startAcInfo(String actId);
    //更多热门活动
    void startMoreHot();
    //更多折扣活动
    void startMoreVip();

    //领取优惠券成功
    void  receiveCouponSucc(int position);
    //领取优惠券异常
    void receiveCouponFailed(String msg);
    //搜索结果显示
    void showSearchResult(List<BnActivitiesInfo> data);
    //搜索成功
    void onSearchSucc();
}
