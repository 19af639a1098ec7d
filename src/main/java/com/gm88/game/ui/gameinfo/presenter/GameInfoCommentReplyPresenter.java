/*
 * Pages comment replies through GameInfoCommentReplyModel, using the same single-request guard as
 * the comment tab. startLoad requests more, and updateLoad cleans the model and loads again.
 */
package com.gm88.game.ui.gameinfo.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.gameinfo.model.GameInfoCommentReplyModel;
import com.gm88.game.ui.gameinfo.view.IGameInfoCommentReplyView;
import com.gm88.game.ui.iLoadCallBack;

public class GameInfoCommentReplyPresenter implements BasePresenter{
    private IGameInfoCommentReplyView mView;
    private GameInfoCommentReplyModel mModel;
    /**
     * Cleared in each of the four callback methods. If no callback ever arrives, both load methods
     * stay blocked.
     */
    private boolean mIsLoading = false;
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object ... result) {
            mIsLoading = false;
            // The list and the total count are both read from the same data object.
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

    public GameInfoCommentReplyPresenter(IGameInfoCommentReplyView view) {
        mView = view;
        mModel = new GameInfoCommentReplyModel();
    }

    @Override
    public void startLoad(Object... args) {
        if(!mIsLoading && args.length > 0 && args[0] instanceof String){
            String pkgName = (String) args[0];
            // The flag goes up before the request, so a callback fired inside load is not
            // overwritten afterwards.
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
     * True while fewer replies are held than the reported count. A null list counts as 0, so any
     * positive count such as "12" means more.
     */
    public boolean hasMoreComment() {
        int size = mModel.getGameCommentList(null) == null ? 0 : mModel.getGameCommentList(null).size();
        return size < Integer.valueOf(mModel.getGameCommentCount(null));
    }
}
