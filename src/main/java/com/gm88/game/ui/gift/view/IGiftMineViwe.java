/*
 * Declares what the gift-mine screen must do: show current and overdue gift lists, open a game by
 * id, and show coupon details.
 */
package com.gm88.game.ui.gift.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGiftInfo;

import java.util.List;

public interface IGiftMineViwe extends BaseView {
    void showGiftMine(List<BnGiftInfo> list);
    void showGiftOverdue(List<BnGiftInfo> list);
    void startGameInfo(String gameid);
    void showCouponInfo(BnGiftInfo gift);
}
