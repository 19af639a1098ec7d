package com.gm88.game.ui.set.view;

import com.gm88.game.BaseView;
import com.gm88.game.bean.BnMessageInfo;

import java.util.List;

/**
 * View for the message list screen: BaseView plus comment list, count and detail navigation.
 */
public interface IMessageActivity extends BaseView {

    /**
     * 设置评论列表
     * @param list
     */
    void showCommentList(List<BnMessageInfo> list);

    /**
     * 显示评论数量信息
     * @param str
     */
    void showCommentCount(String str);

    /**
     * 启动详情页面
     * @param id
     */
    void startMessageDetail(String id);
}
