/*
 * Pages game comments from GameInfoCommentModel into the view. An mIsLoading flag lets only one
 * request run at a time, and each of the four callbacks clears it. updateLoad cleans the model
 * before loading again.
 */
package com.gm88.game.ui.gameinfo.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.gameinfo.model.GameInfoCommentModel;
import com.gm88.game.ui.gameinfo.view.IGameInfoCommentView;
import com.gm88.game.ui.iLoadCallBack;

public class GameInfoCommentPresenter implements BasePresenter{
    private IGameInfoCommentView mView;
    private GameInfoCommentModel mModel;
    /**
     * True from sending a request until a callback arrives. Requests made in between are dropped,
     * not queued.
     */
    private boolean mIsLoading = false;
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object ... result) {
            mIsLoading = false;
            mView.showCommentList(mModel.getGameCommentList(data));
            mView.showCommentCount(mModel.getGameCommentCount(data));
        }

        @Override
        public void onLoadDataEmpty() {
            mIsLoading = false;
            mView.showUnusualEmtpyData();
        }

        @Override
        public void onLoadFailed(String errorInfo) {
            mIsLoading = false;
            mView.showUnusnalLoadFailed();
        }

        @Override
        public void onNetworkError() {
            mIsLoading = false;
            mView.showUnusualNetworkError();
        }
    };

    public GameInfoCommentPresenter(IGameInfoCommentView view) {
        mView = view;
        mModel = new GameInfoCommentModel();
    }

    @Override
    public void startLoad(Object... args) {
        if(!mIsLoading && args.length > 0 && args[0] instanceof String){
            String pkgName = (String) args[0];
            // Raised before load, so that a model calling back at once still leaves the flag
            // cleared.
            mIsLoading = true;
            mModel.load(pkgName,mLoadCallBack);
        }
    }

    @Override
    public void updateLoad(Object... args) {
        // The model is cleared only when the new load is sent; a running load's page joins the list
        // it was asked for.
        if(!mIsLoading && args.length > 0 && args[0] instanceof String){
            mModel.clean();
            String pkgName = (String) args[0];
            mIsLoading = true;
            mModel.load(pkgName,mLoadCallBack);
        }
    }

    /**
     * Compares the comments held (0 for a null list) with the total count string. For example, 20
     * held of "35" gives true, and 35 of "35" gives false. A non-numeric count throws
     * NumberFormatException.
     */
    public boolean hasMoreComment() {
        int size = mModel.getGameCommentList(null) == null ? 0 : mModel.getGameCommentList(null).size();
        return size < Integer.valueOf(mModel.getGameCommentCount(null));
    }

    public String getGameSocre(){
        return mModel.getGameScore(null);
    }
}
