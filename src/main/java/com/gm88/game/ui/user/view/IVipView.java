/*
 * Screen contract of calls that each show one info section, plus one that takes integers with
 * rights strings; unlike its siblings it does not extend BaseView.
 */
package com.gm88.game.ui.user.view;

import java.util.List;

public interface IVipView {
    void showInfoService();
    void showInfoGame();
    void showVipItems(List<Integer> gmSpringGifts, String[] vipRights);
    void showInfoBirthday();
    void showInfoActivitiesGift();
    void showInfoFestival();
    void showInfoUpgradeGift();
    void showInfoWeekGift();
}
