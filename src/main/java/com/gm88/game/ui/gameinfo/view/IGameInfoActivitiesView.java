/*
 * View contract for a game's activities list: showActivities renders the list and
 * startActivitieInfo opens one entry.
 */
package com.gm88.game.ui.gameinfo.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnActivitiesInfo;

import java.util.List;

public interface IGameInfoActivitiesView extends BaseView {
    void showActivities(List<BnActivitiesInfo> bnActivitiesInfos);

    void startActivitieInfo(BnActivitiesInfo bnActivitiesInfo);
}
