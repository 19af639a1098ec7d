/*
 * View contract for the activities screen: the presenter pushes the loaded list through
 * showActivities and passes a tapped item to startActivitieInfo.
 */
package com.gm88.game.ui.activities.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnActivitiesInfo;

import java.util.List;

public interface IMoreAcView extends BaseView{
    /**
     * 显示活动列表
     * @param acList
     */
    void showActivities(List<BnActivitiesInfo> acList);


    /**
     * 点击Item
     * @param info
     */
    void startActivitieInfo(BnActivitiesInfo info);
}
