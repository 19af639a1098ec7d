package com.gm88.game.views.bottomNavigation;

/**
 * Taps on the bottom tab bar: every tap on a tab, and a second tap on the same tab in quick
 * succession as a double click.
 */
public interface OnBottomNavigationItemClickListener {

    void onNavigationItemClick(int index);

    void onNavigationItemDoubleClick(int index);
}
