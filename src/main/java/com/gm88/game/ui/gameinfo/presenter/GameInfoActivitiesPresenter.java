/*
 * Loads a game's activity list through GameInfoActivitiesModel and shows it, with empty, failure
 * and network-error states sent to the view. A tap opens the chosen activity.
 */
package com.gm88.game.ui.gameinfo.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.ui.gameinfo.model.GameInfoActivitiesModel;
import com.gm88.game.ui.gameinfo.view.IGameInfoActivitiesView;
import com.gm88.game.ui.iLoadCallBack;

public class GameInfoActivitiesPresenter implements BasePresenter{
    private IGameInfoActivitiesView mView;
    private GameInfoActivitiesModel mModel;
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object... result) {
            mView.showActivities(mModel.getActivities(data));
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

    public GameInfoActivitiesPresenter(IGameInfoActivitiesView view) {
        mView = view;
        mModel = new GameInfoActivitiesModel();
    }

    @Override
    public void startLoad(Object... args) {
        // A missing or non-String argument is ignored silently, and the view is left untouched.
        if(args.length > 0 && args[0] instanceof String){
            mModel.load((String)args[0],mLoadCallBack);
        }
    }

    @Override
    public void updateLoad(Object... args) {

    }

    /**
     * Indexes the list returned by getActivities(null) with the tapped position, so position must
     * fall inside that list.
     */
    public void startAcInfo(int position) {
        mView.startActivitieInfo(mModel.getActivities(null).get(position));
    }
}
