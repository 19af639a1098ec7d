/*
 * View contract for a comment's replies, receiving the reply count as a string and the reply list.
 */
package com.gm88.game.ui.gameinfo.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnCommentReplyInfo;

import java.util.List;

public interface IGameInfoCommentReplyView extends BaseView {
    void showCommentCount(String count);

    void showCommentList(List<BnCommentReplyInfo> commentInfos);
}
