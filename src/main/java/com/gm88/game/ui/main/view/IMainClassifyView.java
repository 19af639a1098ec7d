package com.gm88.game.ui.main.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.bean.BnGameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：分类tab页接口
 */
public interface IMainClassifyView extends BaseView {

    //顶部游戏分类显示
    void showGameTypes(List<BnClassifyInfo> list);
    //顶部游戏显示
    void showTopGame(BnGameInfo data);
    //游戏分类第一行显示
    void showTypeOne(BnClassifyInfo data);
    //游戏分类第二行显示
    void showTypeTwo(BnClassifyInfo data);
    //游戏分类第三行显示
    void showTypeThree(BnClassifyInfo data);
    //游戏分类第四行显示
    void showTypeFour(BnClassifyInfo data);

    //游戏分类更多显示
    void startCatesInfo(int position, ArrayList<BnClassifyInfo> data);
    //全部游戏分类显示
    void startAllGame(ArrayList<BnClassifyInfo> data);
    //全部游戏tab分类 "单机"/"网游"/"页游"/"电竞"/"助手"显示
    void startTableTypes(BnClassifyInfo data, ArrayList<BnClassifyInfo> subData);
    //热门游戏显示
    void startTopGame(BnGameInfo data);
}
