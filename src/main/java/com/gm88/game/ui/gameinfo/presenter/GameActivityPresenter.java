/*
 * Drives the game detail screen. startLoad passes its string argument to GameActivityModel, and
 * mLoadCallBack turns the result into view calls chosen by the game's status. Download, H5 launch
 * and ordering then read the game through mModel.getGameInfo(). Tab open and hold-time statistics
 * go through a FragmentStaticHelper whose slots are indexed 0 to 4.
 */
package com.gm88.game.ui.gameinfo.presenter;

import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gameinfo.model.GameActivityModel;
import com.gm88.game.ui.gameinfo.view.IGameActivityView;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.FragmentStaticHelper;
import com.gm88.game.utils.USharedPreUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.U_NetworkUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;

public class GameActivityPresenter implements BasePresenter{
    private static final String TAG = GameActivityPresenter.class.getName();
    private IGameActivityView mView;
    private GameActivityModel mModel;
    /**
     * This callback is shared by every detail load. getGameStatus() must be non-null, or the
     * equals calls throw a NullPointerException.
     */
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object ... result) {
            BnGameInfo info = mModel.getGameInfo(data);
            // For an orderable game, the stored need-show-prompt flag is cleared. Order features
            // open only when a promote URL exists. After the content, the subscribed or
            // unsubscribed state is shown from isHasOreder.
            if(info.getGameStatus().equals(GameActivityModel.GAME_STATUS_ORDER) ){
                USharedPreUtil.setIsNeedShowPrompt(SampleApplication.getAppContext(),false);
                if(!TextUtils.isEmpty(info.getPromoteUrl())){
                    mView.startOrderFeatures(info);
                }
                mView.showTopContent(info);
                mView.showInfoDetail(info,mModel.getGameRecommentList());
                if(info.isHasOreder()){
                    mView.showSubscribeStatus(info);
                }else{
                    mView.showUnSubscribeStatus(info);
                }
            }else if(info.getGameStatus().equals(GameActivityModel.GAME_STATUS_OUT) ){//已下架
                GMLog.w(TAG,"游戏处于下架状态。。。GameID:"+info.getId()+"   gameName:"+info.getName());
            }else{
                mView.showTopContent(info);
                mView.showInfoDetail(info,mModel.getGameRecommentList());
            }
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
    private FragmentStaticHelper mStaticHelper;
    public GameActivityPresenter(IGameActivityView view) {
        mView = view;
        mModel = new GameActivityModel();
        // Position i in the three arrays belongs together, so the five tab slots map one to one
        // onto a loaded key and a hold-time key.
        mStaticHelper = new FragmentStaticHelper(
                new int[]{0,1,2,3,4},
                new String[]{
                        "GAMEDETL_DETL_P_LOADED",
                        "GAMEDETL_CMT_P_LOADED",
                        "GAMEDETL_GIFT_P_LOADED",
                        "GAMEDETL_ACTV_P_LOADED",
                        "GAMEDETL_INFO_P_LOADED"},
                new String[]{
                        "GAMEDETL_DETL_P_HOLDTIME",
                        "GAMEDETL_CMT_P_HOLDTIME",
                        "GAMEDETL_GIFT_P_HOLDTIME",
                        "GAMEDETL_ACTV_P_HOLDTIME",
                        "GAMEDETL_INFO_P_HOLDTIME"}
        );
    }

    @Override
    public void startLoad(Object... args) {
        mModel.load((String)args[0],mLoadCallBack);
    }

    @Override
    public void updateLoad(Object... args) {

    }

    /**
     * H5 games launch at once. A native game is downloaded only when the model's game is not in
     * order status and Wi-Fi is connected; otherwise nothing happens.
     */
    public void startDownloadOrRun(BnGameInfo info) {
        if(info.getH5()){
            // The sid launch needs a bound session id other than "-1" and the stored flag saying
            // it is usable. If either fails, a plain H5 start is used instead.
            if(!ConfigManager.getBindSessionId(SampleApplication.getAppContext()).equals("-1") && USharedPreUtil.isBindSidUseful(SampleApplication.getAppContext())){
                GMLog.d(TAG,"bind sid, and sid is useful......................");
                mView.startH5GameWithSid(info);
            }else{
                mView.startH5Game(info);
            }

        }else{
            // The status checked belongs to the model's game info, not to the info argument.
            if(!mModel.getGameInfo().getGameStatus().equals(GameActivityModel.GAME_STATUS_ORDER)){
                if(U_NetworkUtil.isWifiConnected(SampleApplication.getAppContext())) {
                    mView.showDownloadPrompt(mModel.getGameInfo().getName());
                    // Without a DownloadInfo, one is built from the game's id, URL, icon and name.
                    // When an existing one is reused, the auto download-or-run preference is
                    // cleared as well.
                    if (info.getDownloadInfo() == null) {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setGameId(info.getId());
                        downloadInfo.setUrl(info.getDownUrl());
                        downloadInfo.setGameIconUrl(info.getIconUrl());
                        downloadInfo.setGameName(info.getName());
                        DownloadPre.getInstance(SampleApplication.getAppContext()).startDownload(downloadInfo);
                        UStatisticsUtil.onEvent(SampleApplication.getAppContext(),
                                "DLGAME_AUTO",
                                info.getId());
                    } else {
                        UStatisticsUtil.onEvent(SampleApplication.getAppContext(),
                                "DLGAME_AUTO",
                                info.getId());
                        DownloadPre.getInstance(SampleApplication.getAppContext()).startDownload(info.getDownloadInfo());
                        USharedPreUtil.setIsNeedAutoDownloadOrRun(SampleApplication.getAppContext(),false);
                    }
                }
            }
        }
    }

    public void startDownload(){
        // Runs the download-or-run flow on the game info held by the model.
        startDownloadOrRun(mModel.getGameInfo());
    }
    public BnGameInfo getGameInfo() {
        return mModel.getGameInfo();
    }

    /**
     * Login is checked first, then a bound mobile number. A logged-in user with no user info or an
     * empty phone is sent to phone setup instead of ordering.
     */
    public void startOrderGame(BnGameInfo gameInfo){
        if(!UserCentral.getInstance().isLogin()) {//判断是否登录
            mView.startLogin();
        }else if(UserCentral.getInstance().getUserInfo()!= null//判断是否绑定手机
                && !TextUtils.isEmpty(UserCentral.getInstance().getUserInfo().getPhoneMob())){
            mModel.orderGame(gameInfo, new iLoadCallBack() {
                @Override
                public void onLoadDataSucc(Object data, Object ... result) {
                    UStatisticsUtil.onEvent(SampleApplication.getAppContext(),
                            "ORDER_SUCC");
                    mView.showOrderSucc();
                    // Marks the model's game info as ordered, not the gameInfo argument, so later
                    // getGameInfo reads see the order.
                    mModel.getGameInfo().setHasOreder(true);
                }

                @Override
                public void onLoadDataEmpty() {

                }

                @Override
                public void onLoadFailed(String errorInfo) {
                    UStatisticsUtil.onEvent(SampleApplication.getAppContext(),
                            "ORDER_FAILED");
                    mView.showOrderFailed(errorInfo);
                }

                @Override
                public void onNetworkError() {
                    // A network error reuses the failure prompt with a fixed message in place of
                    // server error text.
                    mView.showOrderFailed("Network was wrong !!!");
                }
            });
        }else{
            mView.startPhoneSet();
        }
    }

    /**
     * Maps pager positions to the helper's five fixed slots before recording. For example, with
     * the gift tab hidden and TAB_INDEX_GIFT at 2, moving from page 1 to page 2 records leave 1
     * and enter 3.
     */
    public void recordHoldTimeByIndex(int pageLeave,int pageEnter,String extra){
        // Without the gift tab, the pages from TAB_INDEX_GIFT on are the tabs after it.
        if (!ConfigManager.isGiftShow()) {
            if (pageLeave >= GameInfoActivity.TAB_INDEX_GIFT) pageLeave++;
            if (pageEnter >= GameInfoActivity.TAB_INDEX_GIFT) pageEnter++;
        }
        mStaticHelper.recordOpenOrHoldTimeByIndex(pageLeave,pageEnter,extra);
    }
}
