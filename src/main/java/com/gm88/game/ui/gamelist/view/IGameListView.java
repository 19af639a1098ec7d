/*
 * Callback through which the game list presenter hands loaded games to the screen.
 */
package com.gm88.game.ui.gamelist.view;

import com.gm88.game.bean.BnGameInfo;

import java.util.List;

public interface IGameListView {
    void showGameList(List<BnGameInfo> list);
}
