/*
 * Screen contract for showing lists of chat entries and adding one message to the list by its id.
 */
package com.gm88.game.ui.user.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnChatInfo;

import java.util.List;

public interface IServiceView extends BaseView{
    void showChats(List<BnChatInfo> mList,boolean refreshDir);
    void showChatsNew(List<BnChatInfo> mList);
    void addMsgToList(String id);
}
