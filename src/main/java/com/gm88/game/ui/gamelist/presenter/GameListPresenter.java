/*
 * Connects IGameListView to GameListModel: startLoad hands a game id to the model along with one
 * shared callback, and a successful load forwards the list to the view's showGameList. The empty,
 * failure and network-error callbacks do nothing, so the view only hears about successful loads.
 */
package com.gm88.game.ui.gamelist.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gamelist.model.GameListModel;
import com.gm88.game.ui.gamelist.view.IGameListView;
import com.gm88.game.ui.iLoadCallBack;
import com.jalravex.utils.GMLog;

import java.util.List;

public class GameListPresenter implements BasePresenter {

    private static final String TAG = GameListPresenter.class.getName();
    private GameListModel mModel;
    private IGameListView mView;
    /**
     * One callback instance serves every load and reaches the same view for the presenter's
     * lifetime.
     */
    private iLoadCallBack mCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object... args) {
            // The instanceof test also rules out null; the cast to List<BnGameInfo> is unchecked
            // and depends on the model passing that type.
            if(data != null && data instanceof List) {
                mView.showGameList((List<BnGameInfo>) data);
            }
        }

        @Override
        public void onLoadDataEmpty() {

        }

        @Override
        public void onLoadFailed(String errorInfo) {

        }

        @Override
        public void onNetworkError() {

        }
    };

    public GameListPresenter(IGameListView view){
        this.mView = view;
        mModel = new GameListModel();
    }

    @Override
    public void startLoad(Object... args) {
        GMLog.d(TAG,"start to load ...");
        // Only a first argument of type String starts a request; no arguments, or another type,
        // only logs.
        if(args != null && args.length > 0) {
            GMLog.d(TAG,"start to load ... args is not null ...");
            if(args[0] instanceof String){
                mModel.loadGameSuggestById((String) args[0],mCallBack);
            }
        }
    }

    @Override
    public void updateLoad(Object... args) {

    }
}
