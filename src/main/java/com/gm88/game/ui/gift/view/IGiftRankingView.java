/*
 * Declares the ranking screen's calls: show a gift list and open a game's details by id.
 */
package com.gm88.game.ui.gift.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGiftInfo;

import java.util.List;

public interface IGiftRankingView extends BaseView {
    void showGifts(List<BnGiftInfo> list);
    void startGameInfo(String gameid);
}
