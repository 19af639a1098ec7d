/*
 * Presenter for the user's coupon screen. startLoad asks the model for all coupons and, on
 * success, gives the view four lists split by status (unreceived, unused, used, overdue), then
 * signals onLoadSucc. Empty, failed and network-error results each map to a single view call.
 * Later taps come back as positions: receiveCoupon either routes VIP coupons to the view's VIP
 * flows or claims the coupon through the model, and clickItemMore looks up one coupon for the
 * details view. Both index the lists the model returns when passed null, so a position is meant to
 * match what the view was last shown.
 */
package com.gm88.game.ui.coupon.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.coupon.model.CouponMineModel;
import com.gm88.game.ui.coupon.view.ICouponMineView;
import com.gm88.game.ui.iLoadCallBack;

public class CouponMinePresenter implements BasePresenter {


    private ICouponMineView mView;
    private CouponMineModel mModel;

    public CouponMinePresenter(ICouponMineView view) {
        mView = view;
        mModel = new CouponMineModel();
    }

    @Override
    public void startLoad(Object... postion) {
        mModel.load(new iLoadCallBack() {
            @Override
            public void onLoadDataSucc(Object res, Object... extr) {
                // All four lists are pushed before onLoadSucc, so every tab is filled by the time
                // the view hears that loading finished.
                mView.showCouponUnreceive(mModel.getMyCouponUnreceive(res));
                mView.showCouponUnuse(mModel.getMyCouponUnuse(res));
                mView.showCouponUsed(mModel.getMyCouponUsed(res));
                mView.showCouponOverdue(mModel.getMyCouponOverdue(res));
                mView.onLoadSucc();
            }

            @Override
            public void onLoadDataEmpty() {
                mView.showUnusualEmtpyData();
            }

            @Override
            public void onLoadFailed(String res) {
                mView.showUnusnalLoadFailed();
            }

            @Override
            public void onNetworkError() {
                mView.showUnusualNetworkError();
            }
        });
    }

    @Override
    public void updateLoad(Object... extr) {

    }

    public void receiveCoupon(final int position) {
        BnCouponInfo bnCouponInfo = mModel.getMyCouponUnreceive(null).get(position);
        // A coupon with a VIP type is not claimed through the model: "week" opens the weekly VIP
        // flow and "upgrade" opens the upgrade flow, while any other non-empty type does nothing.
        if (!TextUtils.isEmpty(bnCouponInfo.getVipType())){
            if (bnCouponInfo.getVipType().equals("week")){
                mView.getVipWeek();
            }else if (bnCouponInfo.getVipType().equals("upgrade")){
                // The VIP level must be a numeric string, e.g. "3" gives level 3; any other text
                // makes Integer.valueOf throw NumberFormatException.
                mView.getVipUpgrade(Integer.valueOf(bnCouponInfo.getVipLevel()));
            }
        }else {
            mModel.receiveCoupon(position, new iLoadCallBack() {
                @Override
                public void onLoadDataSucc(Object res, Object... extr) {
                    // Reports the same position the caller passed, so the view can update that
                    // row.
                    mView.receiveSucc(position);
                    /**刷新用户信息*/
                    SampleApplication.getAppContext().sendBroadcast(new Intent("com.gm88.game.userinfo.edit"));

                }

                @Override
                public void onLoadDataEmpty() {

                }

                @Override
                public void onLoadFailed(String res) {
                    mView.receiveFailed(res);
                }

                @Override
                public void onNetworkError() {
                    mView.receiveFailed("network is wrong");
                }
            });
        }
    }

    public void clickItemMore(BnCouponInfo.COUPON_STATUS status, int postion) {
        BnCouponInfo info = null;
        // Each status picks its own list, so the same postion means a different coupon on each
        // tab, e.g. postion 0 under USED is the first used coupon.
        switch (status) {
            case UNRECEIVE:
                info = mModel.getMyCouponUnreceive(null).get(postion);
                break;
            case UNUSE:
                info = mModel.getMyCouponUnuse(null).get(postion);
                break;
            case USED:
                info = mModel.getMyCouponUsed(null).get(postion);
                break;
            case OVERDUE:
                info = mModel.getMyCouponOverdue(null).get(postion);
                break;
        }
        mView.showCouponMore(info);
    }
}
