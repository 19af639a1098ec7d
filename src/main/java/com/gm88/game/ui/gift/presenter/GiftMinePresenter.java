/*
 * Feeds an IGiftMineViwe from a GiftMineModel. startLoad hands the model a callback. On success,
 * the callback fills the mine and overdue lists and then signals completion. On empty, failed and
 * network-error results it shows the matching state. The click handlers map a list position back
 * to an item in the model's lists and forward that item's game id, or the item itself, to the
 * view.
 */
package com.gm88.game.ui.gift.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.gift.model.GiftMineModel;
import com.gm88.game.ui.gift.view.IGiftMineViwe;
import com.gm88.game.ui.iLoadCallBack;

public class GiftMinePresenter implements BasePresenter {
    private IGiftMineViwe mView;
    private GiftMineModel mModel;
    private static final String TAG  = GiftMinePresenter.class.getName();

    public GiftMinePresenter(IGiftMineViwe view){
        mView = view;
        mModel  = new GiftMineModel();
    }

    @Override
    public void startLoad(Object... args) {

        mModel.load(mCallBack);

    }

    @Override
    public void updateLoad(Object... args) {

    }

    /**
     * The model calls this back after startLoad. All four branches use only the view and model set
     * in the constructor.
     */
    private iLoadCallBack mCallBack  = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object obj, Object... args) {

            mView.showGiftMine(mModel.getListMine(obj));
            mView.showGiftOverdue(mModel.getListOverdue(null));
            mView.onLoadSucc();
        }

        @Override
        public void onLoadDataEmpty() {
            mView.showUnusualEmtpyData();
        }

        @Override
        public void onLoadFailed(String errorInfo) {
            mView.showUnusnalLoadFailed();
        }

        @Override
        public void onNetworkError() {

            mView.showUnusualNetworkError();
        }
    };

    public void clickMineItemIcon(int position){

        // Positions index the list that getListMine(null) returns, so a position outside that list
        // makes List.get throw IndexOutOfBoundsException.
        mView.startGameInfo(mModel.getListMine(null).get(position).getGameId());
    }

    public void clickMineItemCheck(int position){
        mView.showCouponInfo(mModel.getListMine(null).get(position));
    }

    public void clickOverdueItemIcon(int position){
        mView.startGameInfo(mModel.getListOverdue(null).get(position).getGameId());
    }

    public void clickOverdueItemCheck(int position){
        mView.showCouponInfo(mModel.getListOverdue(null).get(position));
    }

}
