/*
 * Base for the game detail tabs: it adds a class-name log tag and requires the scrollable view
 * that the header scroll helper uses.
 */
package com.gm88.game.ui.gameinfo;

import android.support.v4.app.Fragment;

import com.gm88.game.views.headerViewPager.HeaderScrollHelper;

public abstract class BaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    public final String TAG = getClass().getName();


}
