package com.gm88.game.ui.main.view;

/**
 * 名称：更新未读信息
 */
public interface IMainPromptView {

    //未读消息提示
    void showMessagePrompt(boolean show);
    //未读提醒提示
    void showServicePrompt(boolean show);

}
