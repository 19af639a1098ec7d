/*
 * Loads a game's news list through GameInfoNewsModel and shows it, or shows the empty, failure or
 * network-error state. A tap opens that item's detail.
 */
package com.gm88.game.ui.gameinfo.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.gameinfo.model.GameInfoNewsModel;
import com.gm88.game.ui.gameinfo.view.IGameInfoNewsView;
import com.gm88.game.ui.iLoadCallBack;

public class GameInfoNewsPresenter implements BasePresenter{
    private IGameInfoNewsView mView;
    private GameInfoNewsModel mModel;
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object ... result) {
            mView.showNews(mModel.getNewsList(data));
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

    public GameInfoNewsPresenter(IGameInfoNewsView view) {
        mView = view;
        mModel = new GameInfoNewsModel();
    }

    @Override
    public void startLoad(Object... args) {
        // Calls without a String first argument are ignored.
        if(args.length > 0 && args[0] instanceof String){
            mModel.load((String)args[0],mLoadCallBack);
        }
    }

    @Override
    public void updateLoad(Object... args) {

    }

    /**
     * Looks up the tapped position in getNewsList(null), so position must be within that list.
     */
    public void clickNewsItem(int position) {
        mView.showNewsDetail(mModel.getNewsList(null).get(position));
    }
}
