/*
 * Presents the list of VIP privileges. startLoad hands the model's pictures and names to the view,
 * and clickItem maps a tapped position to the matching detail screen on the view. The model is
 * built once in the constructor, so startLoad can run again without a new presenter.
 */
package com.gm88.game.ui.user.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.user.model.VipModel;
import com.gm88.game.ui.user.view.IVipView;

public class VipPresenter implements BasePresenter {

    private IVipView mView;
    private VipModel mModel;

    public VipPresenter(IVipView view) {
        mView = view;
        mModel = new VipModel();
    }


    @Override
    public void startLoad(Object... params) {
        mView.showVipItems(mModel.getItemPics(), mModel.getItemtNames());
    }

    @Override
    public void updateLoad(Object... params) {

    }

    /**
     * Positions follow the order of the item list, 0 to 6. Any other value matches no case and
     * does nothing.
     */
    public void clickItem(int pos) {
        switch (pos) {
            // 每周好礼
            case 0:
                mView.showInfoWeekGift();
                break;

            // 活动礼包
            case 1:
                mView.showInfoActivitiesGift();
                break;

            // 生日礼金
            case 2:
                mView.showInfoBirthday();
                break;

            // 升级礼金
            case 3:
                mView.showInfoUpgradeGift();
                break;

            // 专属客服
            case 4:
                mView.showInfoService();
                break;

            // 入驻游戏
            case 5:
                mView.showInfoGame();
                break;

            // 节日特权
            case 6:
                mView.showInfoFestival();
                break;

        }
    }
}
