/*
 * Turns a home-page block type string into a new IndexViewParent implementation bound to the given
 * activity, so a caller can build each block from its type string alone.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;

/**
 * 首页Block构建工厂
 */

public class IndexViewBuilder {

    public static final String TYPE_TOPIC_RECOMMEND = "topic_recommend";    //专题推荐
    public static final String TYPE_GAME_VERTICAL = "game";                 //游戏推荐（纵向列表）
    public static final String TYPE_GAME_HORIZONTAL = "new_game";           //游戏推荐（横向列表，分类）
    public static final String TYPE_TODAY_RECOMMEND = "today_recommend";    //今日推荐
    public static final String TYPE_NEWS_RECOMMEND = "news_recommend";      //资讯推荐
    public static final String TYPE_BANNER = "banner";                      //BANNER


    /**
     * Compares viewType with each constant in turn and returns a fresh instance for the first
     * match. An unknown type returns null, and a null viewType throws NullPointerException because
     * equals is called on it. The factory sets no data, index or type, so the caller must do that
     * on the result.
     */
    public static IndexViewParent getIndexView(Activity context, String viewType){

        IndexViewParent view = null;

        if (viewType.equals(TYPE_TOPIC_RECOMMEND)) {                 //类型为 '专题推荐'

            view = new IndexViewSpecail(context);

        } else if (viewType.equals(TYPE_TODAY_RECOMMEND)) {          //类型为 '今日推荐'

            view = new IndexViewToday(context);

        } else if (viewType.equals(TYPE_BANNER)){                    //类型为 Banner

            view = new IndexViewImageBanner(context);

        } else if (viewType.equals(TYPE_NEWS_RECOMMEND)){            //类型为 资讯列表

            view = new IndexViewNewsinfo(context);

        } else if (viewType.equals(TYPE_GAME_VERTICAL)){             //类型为 游戏列表(纵向)

            view = new IndexViewGameVertical(context);

        } else if (viewType.equals(TYPE_GAME_HORIZONTAL)) {          //类型为 游戏列表（横向）

            view = new IndexViewGameHorizontal(context);

        }

        return view;

    }
}
