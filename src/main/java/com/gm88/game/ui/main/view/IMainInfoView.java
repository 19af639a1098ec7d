package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnNewsInfo;

import java.util.List;

/**
 * 名称：资讯tab页接口
 */
public interface IMainInfoView extends BaseView {
    //获取资讯列表
    void showTabInfo(List<BnNewsInfo> list);
    //攻略数据
    void showTabRaiders(List<BnNewsInfo> data);
    //新闻
    void showTabNews(List<BnNewsInfo> data);
    //点击条目进入详情
    void startInfoDetail(String id, String url);
}
