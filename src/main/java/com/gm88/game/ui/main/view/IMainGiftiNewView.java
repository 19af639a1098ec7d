/*
 * Display contract for the gift tab. The presenter passes in search results and the hot, new,
 * weekly-ranking and installed-game gift lists, and asks the view to open a gift by id.
 */
package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGiftInfo;

import java.util.List;

public interface IMainGiftiNewView extends
        BaseView{
    //搜索数据显示
    void showSearchResult(List<BnGiftInfo> data);
    //热门礼包数据
    void showGiftHot(List<BnGiftInfo> data);
    //今日上新数据
    void showGiftNew(List<BnGiftInfo> data);
    //周榜排行数据
    void showGiftRanking(List<BnGiftInfo> data);
    //安装游戏数据
    void showGiftGameInstall(List<BnGiftInfo> data);

    //进入礼包详情
    void startGameInfo(String giftId);

}
