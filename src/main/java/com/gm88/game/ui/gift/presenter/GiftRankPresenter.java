/*
 * Feeds an IGiftRankingView from a GiftRankModel. startLoad passes the model a callback that shows
 * the list built from the load result and then signals success. Otherwise it shows the empty,
 * failed or network-error state. clickItem turns a position into that item's game id for the view.
 */
package com.gm88.game.ui.gift.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.gift.model.GiftRankModel;
import com.gm88.game.ui.gift.view.IGiftRankingView;
import com.gm88.game.ui.iLoadCallBack;

public class GiftRankPresenter implements BasePresenter {
    private IGiftRankingView mView;
    private GiftRankModel mModel;

    public GiftRankPresenter(IGiftRankingView view){
        mView = view;
        mModel  = new GiftRankModel();
    }

    @Override
    public void startLoad(Object... args) {

        mModel.load(mCallBack);

    }

    @Override
    public void updateLoad(Object... args) {

    }

    private iLoadCallBack mCallBack  = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object obj, Object... args) {


            mView.showGifts(mModel.getList(obj));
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

    /**
     * Indexes the list that getList(null) returns, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    public void clickItem(int position){

        mView.startGameInfo(mModel.getList(null).get(position).getGameId());
    }



}
