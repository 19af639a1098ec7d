/*
 * View contract for a game's news, taking either a list to render or one item to show in detail.
 */
package com.gm88.game.ui.gameinfo.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnNewsInfo;

import java.util.List;

public interface IGameInfoNewsView extends BaseView {
    void showNewsDetail(BnNewsInfo newsInfo);

    void showNews(List<BnNewsInfo> newsInfos);
    
}
