/*
 * Contract for the user tab. The presenter supplies the profile and the list of function rows and
 * switches the message and service badges on or off. Each no-argument start method asks the view
 * to open one user-tab destination or the login flow.
 */
package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.adapter.ADUserRecyclerAdapter;
import com.gm88.game.bean.BnUserInfo;

import java.util.List;

/**
 * 名称：用户tab页接口
 */
public interface IMainUserView extends BaseView {

    //显示用户信息
    void showUserInfo(BnUserInfo data);
    //显示功能条目
    void showItems(List<ADUserRecyclerAdapter.UserItemBean> list);
    //消息提示
    void showMessagePrompt(boolean show);
    //客服提醒提示
    void showServicePrompt(boolean show);

    //用户信息编辑
    void startEditUserInfo();

    //跳转到所有模块对应的页面
    void startItemBill();
    void startItemMessage();
    void startItemService();
    void startItemSet();
    void startItemGameManager();
    void startItemMyGame();
    /**
     * These four omit the Item prefix but are the same kind of no-argument navigation request.
     */
    void startMyMoney();
    void startVip();
    void startMyCoupon();
    void startMyScore();
    void startItemActivities();
    void startItemMyGift();

    //登录
    void startLogin();

}
