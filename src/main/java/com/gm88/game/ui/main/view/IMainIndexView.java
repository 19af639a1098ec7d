/*
 * Contract between the recommend tab and its presenter. The show methods each receive one
 * home-page block: banners, function shortcuts, news, games, ads, or hot, today and topic
 * recommendations. showLoadMore, hideLoadMore and showEndPrompt drive the paging prompt below the
 * game list. The start methods ask the view to open another screen or the login flow.
 * showHotRecomendInfo is overloaded: one form takes a single BnHotInfo, the other takes two lists
 * of hot-recommend entries.
 */
package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.bean.BnHotInfo;
import com.gm88.game.bean.BnIndexBlockBannerInfo;
import com.gm88.game.bean.BnIndexHotCommendInfo;
import com.gm88.game.bean.BnIndexTodayRecommendInfo;
import com.gm88.game.bean.BnIndexTopicRecommendInfo;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.ui.main.view.index.ADIndexTypeRecyclerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 名称：推荐tab页接口
 */
public interface IMainIndexView extends BaseView{

    //顶部轮播图显示
    void showBanners(List<String> list);
    //分类模块显示
    void showFuncItems(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list);
    /**
     * A second form of the function-shortcut block that takes the same IndexTypeBean list as
     * showFuncItems.
     */
    void showFuncItemsNew(List<ADIndexTypeRecyclerAdapter.IndexTypeBean> list);
    //资讯模块显示
    void showNewsInfo(List<BnNewsInfo> list);
    //游戏显示
    void showGames(List<BnGameInfo> list);
    //横向游戏显示
    void showGamesHorizontal(Map<String, List<BnGameInfo>> list);
    //广告模块显示
    void showImageBanner(BnIndexBlockBannerInfo data);
    //热门游戏显示
    void showHotRecomendInfo(BnHotInfo data);
    //今日推荐显示
    void showTodayReconmend(BnIndexTodayRecommendInfo data);
    //专题推荐显示
    void showTopicRecommend(List<BnIndexTopicRecommendInfo> data);
    //显示热度推荐属性
    void showHotRecomendInfo(List<BnIndexHotCommendInfo> data, List<BnIndexHotCommendInfo> data02);

    //刷新游戏数据
    void showLoadMore();
    void hideLoadMore();
    void showEndPrompt();

    //建立views
    void setContentData(Object content);
    /**
     * Paired with setContentData, which builds the views from content.
     */
    void clearViews();

    //功能模块点击后事件
    void startTypeClass(Class actClass);
    //点击轮播图跳转
    void startBannerClass(Map<String, Object> map, Class actClass);
    //登录
    void startLogin();

}
