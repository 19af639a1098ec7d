/*
 * Runs a game's gift tab: it loads the gift list, and on a tap it either shows an already claimed
 * gift, refuses for login, VIP or install reasons, or calls taoGift or getGift. One callback
 * serves all these requests and tells them apart by data type and extra results. The game is also
 * installed, downloaded or opened depending on its DownloadInfo status.
 */
package com.gm88.game.ui.gameinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.gm88.game.BasePresenter;
import com.gm88.game.SampleApplication;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.ui.gameinfo.model.GameInfoGiftModel;
import com.gm88.game.ui.gameinfo.view.IGameInfoGiftView;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadInfo;

import org.json.JSONObject;

public class GameInfoGiftPresenter implements BasePresenter{
    private static final String TAG = GameInfoGiftPresenter.class.getName();
    private IGameInfoGiftView mView;
    private GameInfoGiftModel mModel;
    /**
     * Shared by list loads and gift requests, so any failure shows the same unusual states as a
     * failed list load.
     */
    private iLoadCallBack mLoadCallBack = new iLoadCallBack() {
        @Override
        public void onLoadDataSucc(Object data, Object ... result) {
            // A JSONObject is a list load. A BnGiftInfo with no extra result is the taoGift reply;
            // one with an Integer extra is a claimed gift whose row at that index is refreshed.
            // Any other data type is ignored.
            if(data instanceof JSONObject){
                mView.showGiftList(mModel.getGiftList(data));
            }else if(data instanceof BnGiftInfo){
                if(result.length == 0) {//淘号
                    mView.showPromptTaoInfo((BnGiftInfo) data);
                }else if(result.length > 0 && result[0] instanceof Integer){//领取礼包
                    mView.showPromptGiftInfo((BnGiftInfo) data);
                    mView.updateGiftInfo((Integer) result[0]);
                }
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

    public GameInfoGiftPresenter(IGameInfoGiftView view) {
        mView = view;
        mModel = new GameInfoGiftModel();
    }

    @Override
    public void startLoad(Object... args) {
        // Only a DownloadInfo argument starts a load; pkgName holds that DownloadInfo.
        if(args.length > 0 && args[0] instanceof DownloadInfo){
            DownloadInfo pkgName = (DownloadInfo) args[0];
            mModel.load(pkgName,mLoadCallBack);
        }
    }

    @Override
    public void updateLoad(Object... args) {

    }

    public void clickGiftItem(Context context, String pkg, int position){
        GMLog.d(TAG,"clickGiftItem....... position:"+position);
        if(!UserCentral.getInstance().isLogin()){
            mView.toLogin();
        }else{
            // Position indexes the model's gift list, so that list must already be loaded.
            BnGiftInfo giftInfo = mModel.getGiftList(null).get(position);
            if(giftInfo!= null){
                // An empty pkg judges installation from the model's DownloadInfo status; otherwise
                // the device is asked whether pkg is installed. Both branches then apply the same
                // claim rules.
                if(TextUtils.isEmpty(pkg)){
                    if(mModel.getDownloadInfo().getGameStatus() == DownloadPre.GAME_STATUE_INSTALLED){
                        if(giftInfo.isHasGet()){
                            GMLog.d(TAG,"start to show prompt gift info");
                            mView.showPromptGiftInfo(giftInfo);
                        }else{
                            GMLog.d(TAG,"start to get gift");
                            // VIP-only gifts are refused for users below VIP level 4 before any
                            // request is sent.
                            if(giftInfo.isNeedVip() && UserCentral.getInstance().getUserInfo().getVipLevel() < 4){
                                mView.showPromptNoVip();
                            }else{
                                // Only the exact string "0" goes to taoGift. Any other value, even
                                // "0.0", claims by position through getGift.
                                if(mModel.getGiftList(null).get(position).getLeftPrecent().equals("0")){
                                    mModel.taoGift(giftInfo,mLoadCallBack);
                                }else{
                                    mModel.getGift(position,mLoadCallBack);
                                }
                            }
                        }
                    }else{
                        mView.showPromptAppNoInstalled();
                    }
                }else{
                    if(ULocalUtil.ApkIsInstall(context, pkg)){
                        if(giftInfo.isHasGet()){
                            GMLog.d(TAG,"start to show prompt gift info");
                            mView.showPromptGiftInfo(giftInfo);
                        }else{
                            GMLog.d(TAG,"start to get gift");
                            if(giftInfo.isNeedVip() && UserCentral.getInstance().getUserInfo().getVipLevel() < 4){
                                mView.showPromptNoVip();
                            }else{
                                if(mModel.getGiftList(null).get(position).getLeftPrecent().equals("0")){
                                    mModel.taoGift(giftInfo,mLoadCallBack);
                                }else{
                                    mModel.getGift(position,mLoadCallBack);
                                }
                            }
                        }
                    }else{
                        mView.showPromptAppNoInstalled();
                    }
                }
            }
        }
    }

    /**
     * Passes a gift id string to the model's getGift overload, not a list position.
     */
    public void getTaoGift(String giftid) {
        mModel.getGift(giftid,mLoadCallBack);
    }

    public void taoGiftCoupon(BnGiftInfo giftInfo) {
        mModel.taoGift(giftInfo,mLoadCallBack);
    }

    /**
     * Acts on three statuses only. A complete download is installed from its file path, an undone
     * one asks the view to download, and an installed game is opened by package name. Any other
     * status does nothing.
     */
    public void downloadOrInstallOrOpenGame(DownloadInfo downloadInfo){
        if(downloadInfo.getGameStatus() == DownloadPre.GAME_STATUE_COMPLETE){
            UCommUtil.installApk(SampleApplication.getAppContext(),downloadInfo.getFilePath());
        }else if(downloadInfo.getGameStatus() == DownloadPre.GAME_STATUE_UNDONE){
            mView.startDownload();
        }else if(downloadInfo.getGameStatus() == DownloadPre.GAME_STATUE_INSTALLED){
            UCommUtil.openInstalledApk(SampleApplication.getAppContext(),downloadInfo.getGamePackagename());
        }
    }
}
