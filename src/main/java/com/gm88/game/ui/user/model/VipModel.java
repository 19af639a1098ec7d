/*
 * Builds the list of seven VIP perk icons for the current user, choosing a colored or gray
 * drawable for each perk from the VIP level in UserCentral, and loads the perk names from a string
 * array. The level is read only when init runs, so an instance keeps its icons until init is
 * called again.
 */
package com.gm88.game.ui.user.model;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.gm88.game.ui.user.UserCentral;

import java.util.ArrayList;
import java.util.List;

/**
 * The current vip level corresponds to the pictures and names of each item
 */
public class VipModel {
    private String[] mItemNames;
    private List<Integer> mItemPics;
    public VipModel(){

    }
    /**
     * Requires UserCentral to hold a user info, because the level is read from it directly.
     */
    private void init(){
        mItemPics = new ArrayList<>();

        int level = UserCentral.getInstance().getUserInfo().getVipLevel();
        // Icon order is week, activities, birthday, upgrade, service, game, festival. Level 0 or
        // below grays all seven, 1 colors the first three, 2 adds upgrade, 3 adds service, 4 and 5
        // add game, and 6 or above colors all seven; level 4, for example, gives six colored icons
        // and a gray festival.
        if(level <= 0){
            mItemPics.add(R.drawable.vip_item_week_gift_gray);
            mItemPics.add(R.drawable.vip_item_activities_gift_gray);
            mItemPics.add(R.drawable.vip_item_birthday_gift_gray);
            mItemPics.add(R.drawable.vip_item_upgrade_gift_gray);
            mItemPics.add(R.drawable.vip_item_service_gray);
            mItemPics.add(R.drawable.vip_item_game_gray);
            mItemPics.add(R.drawable.vip_item_festival_gray);
        }else{
            mItemPics.add(R.drawable.vip_item_week_gift);
            mItemPics.add(R.drawable.vip_item_activities_gift);
            mItemPics.add(R.drawable.vip_item_birthday_gift);

            if(level == 1){
                mItemPics.add(R.drawable.vip_item_upgrade_gift_gray);
            }else{
                mItemPics.add(R.drawable.vip_item_upgrade_gift);
            }
            // In this branch the level is already above 0, so this condition picks levels 1 and 2.
            if(level > 0 && level < 3){
                mItemPics.add(R.drawable.vip_item_service_gray);
                mItemPics.add(R.drawable.vip_item_game_gray);
                mItemPics.add(R.drawable.vip_item_festival_gray);
            }else{
                mItemPics.add(R.drawable.vip_item_service);
                if(level < 4){
                    mItemPics.add(R.drawable.vip_item_game_gray);
                    mItemPics.add(R.drawable.vip_item_festival_gray);
                }else{
                    mItemPics.add(R.drawable.vip_item_game);
                    if(level < 6){
                        mItemPics.add(R.drawable.vip_item_festival_gray);
                    }else{
                        mItemPics.add(R.drawable.vip_item_festival);
                    }
                }
            }
        }
        mItemNames = SampleApplication.getAppContext().getResources().getStringArray(R.array.vip_items);
    }

    public List<Integer> getItemPics(){
        if(mItemPics == null){
            init();
        }
        return mItemPics;
    }

    /**
     * Calls init when the names are missing or empty, which also rebuilds mItemPics from the
     * current level.
     */
    public String[] getItemtNames(){
        if(mItemNames == null || mItemNames.length == 0){
            init();
        }
        return mItemNames;
    }
}
