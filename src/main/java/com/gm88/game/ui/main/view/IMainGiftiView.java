/*
 * Simpler gift-tab contract: show banners and gifts, open a gift by id, or clear the shown
 * content.
 */
package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGiftInfo;

import java.util.List;

public interface IMainGiftiView extends BaseView{

    //轮播图显示
    void showBanner(List<String> list);
    //礼包显示
    void showGifts(List<BnGiftInfo> list);
    //跳转到礼包详情
    void startGameInfo(String id);

    void clearContent();
}
