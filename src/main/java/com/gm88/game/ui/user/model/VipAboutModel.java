/*
 * Lazily loads the VIP description rows: titles and contents from string-array resources plus a
 * fixed array of seven drawables.
 */
package com.gm88.game.ui.user.model;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;

public class VipAboutModel{
    private String[] titles,contents;
    private int[] pics;

    public VipAboutModel(){

    }
    /**
     * Any getter that finds its array null or empty reloads all three arrays through init, so the
     * first call of any of them fills the other two as well.
     */
    public String[] getTitles(){
        if(titles == null || titles.length == 0){
            init();
        }
        return titles;
    }
    public String[] getContents(){
        if(contents == null || contents.length == 0){
            init();
        }
        return contents;
    }
    public int[] getPics(){
        if(pics == null || pics.length == 0){
            init();
        }
        return pics;
    }
    private void init(){
        titles = SampleApplication.getAppContext().getResources().getStringArray(R.array.vip_about_items_title);
        contents = SampleApplication.getAppContext().getResources().getStringArray(R.array.vip_about_items_content);
        // Picture order is week, upgrade, activities, birthday, service, game, festival, so index
        // i matches title i only if the resource arrays use that same order.
        pics = new int[]{R.drawable.vip_item_week_gift,R.drawable.vip_item_upgrade_gift,
                R.drawable.vip_item_activities_gift,R.drawable.vip_item_birthday_gift,
                R.drawable.vip_item_service,R.drawable.vip_item_game,R.drawable.vip_item_festival};

    }
}
