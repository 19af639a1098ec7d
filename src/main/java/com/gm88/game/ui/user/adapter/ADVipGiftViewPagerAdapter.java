package com.gm88.game.ui.user.adapter;

import com.gm88.game.adapter.ADViewPagerAdapter;

/**
 * Pager of the VIP gift lists, one RecyclerView page per VIP level, added with addViewItem.
 */
public class ADVipGiftViewPagerAdapter extends ADViewPagerAdapter {

    public ADVipGiftViewPagerAdapter() {
        super();
    }
}
