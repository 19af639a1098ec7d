/*
 * Connects the message screen to MessageActivityModel: startLoad fetches the next page, and
 * updateLoad empties the list and then fetches from the first page. The mIsLoading flag drops any
 * request made while one is in flight. Each of the four callback outcomes clears the flag before
 * it updates the view.
 */
package com.gm88.game.ui.set.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.bean.BnMessageInfo;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.set.model.MessageActivityModel;
import com.gm88.game.ui.set.view.IMessageActivity;

public class MessageActivityPresenter implements BasePresenter {

    private MessageActivityModel mModel;
    private IMessageActivity mView;

    public MessageActivityPresenter(IMessageActivity view){
        mView = view;
        mModel = new MessageActivityModel();
    }

    /**
     * Set only when a request is actually sent; a call without a String first argument leaves it
     * false.
     */
    private boolean mIsLoading = false;

    @Override
    public void startLoad(Object... params) {
        if (mIsLoading) {
            return;
        }

        if (params.length > 0 && params[0] instanceof String) {
            String gameId = (String) params[0];
            mIsLoading = true;
            mModel.load(gameId,mLoadCallBack);
        }
    }

    @Override
    public void updateLoad(Object... params){
        // A refresh during a running load changes nothing: that load's page still joins the list
        // it was asked for.
        if (mIsLoading) {
            return;
        }
        mModel.clean();
        if (params.length > 0 && params[0] instanceof String) {
            String gameId = (String) params[0];
            mIsLoading = true;
            mModel.load(gameId, mLoadCallBack);
        }

    }
    /**
     * 点击通知
     */
    public void clickItem(int position) {
        // Passing null reads the current list without parsing; position must fall within the
        // loaded entries.
        BnMessageInfo noticeInfo =  mModel.getGameCommentList(null).get(position);
        mView.startMessageDetail( noticeInfo.getMsgId());
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMoreComment() {
        int commentCount = mModel.getGameCommentList(null) == null ? 0 : mModel.getGameCommentList(null).size();
        // Compares the loaded entries with the server total, e.g. 40 loaded against "45" gives
        // true; a non-numeric total makes Integer.valueOf throw.
        return  commentCount < Integer.valueOf(mModel.getGameCommentCount(null));
    }

    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object object, Object... params) {
            mIsLoading = false;
            // The list is parsed first because that parse is what stores the count shown on the
            // next line.
            mView.showCommentList(mModel.getGameCommentList(object));
            mView.showCommentCount(mModel.getGameCommentCount(object));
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

}
