/*
 * View contract for the game detail screen, through which a presenter pushes game info, top
 * content, subscribe and order results, and asks for navigation to H5 games, login, phone settings
 * or order features.
 */
package com.gm88.game.ui.gameinfo.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnGameInfo;

import java.util.List;

public interface IGameActivityView extends BaseView {

    void showInfoDetail(BnGameInfo info, List<BnGameInfo> newsInfo);

    void showSubscribeStatus(BnGameInfo info);

    void showUnSubscribeStatus(BnGameInfo info);

    void showTopContent(BnGameInfo info);

    void showDownloadPrompt(String appName);

    void startH5Game(BnGameInfo bnGameInfo);

    void startH5GameWithSid(BnGameInfo bnGameInfo);

    void startPhoneSet();

    void startOrderFeatures(BnGameInfo bnGameInfo);

    void startLogin();

    void showOrderSucc();

    void showOrderFailed(String message);

}
