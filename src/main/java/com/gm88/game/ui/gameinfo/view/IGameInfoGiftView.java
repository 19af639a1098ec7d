/*
 * View contract for a game's gift list, with callbacks to show gift details, go to download or
 * login, update the gift at a given list position, and prompt when the user lacks VIP or the app
 * is not installed.
 */
package com.gm88.game.ui.gameinfo.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGiftInfo;

import java.util.List;

public interface IGameInfoGiftView extends BaseView {
    void showGiftList(List<BnGiftInfo> giftInfos);

    /**
     * 转到商品攻略详情
     * @param giftInfo
     */
    void showPromptGiftInfo(BnGiftInfo giftInfo);


    /**
     * tao信息
     * @param giftInfo
     */
    void showPromptTaoInfo(BnGiftInfo giftInfo);

    /**
     * 转到下载
     */
    void startDownload();
    /**
     * 转到登陆
     */
    void toLogin();

    void updateGiftInfo(int position);

    void showPromptNoVip();

    void showPromptAppNoInstalled();
}
