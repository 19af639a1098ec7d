package com.gm88.game;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm88.game.activitys.games.SearchActivity;
import com.gm88.game.host.Host;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.user.UserDownloadManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The main screen's shell: the title bar of each tab, a double tap on the home tab, back
 * pressed twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TitleBarTest {

    @Rule
    public Host host = new Host();

    @Test
    public void titleBarOfEachTab() throws Exception {
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        // home: search, download manager, and the more menu
        tap(main.findViewById(R.id.img_title_left));
        opened(SearchActivity.class);
        tap(main.findViewById(R.id.img_with_prompt));
        opened(UserDownloadManagerActivity.class);
        tap(main.findViewById(R.id.img_title_right));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        tap(find(more.getContentView(), "消息"));
        opened(LoginActivity.class);
        assertFalse(more.isShowing());

        // the other tabs' titles and buttons, signed out, then signed in
        String[] titles = {"活动", "资讯", "礼包"};
        Class<?>[] signedOut = {LoginActivity.class, SearchActivity.class, LoginActivity.class};
        Class<?>[] signedIn = {CouponMineActivity.class, null, GiftMineActivity.class};
        for (int tab = 1; tab <= 3; tab++) {
            tap(tabs.getChildAt(tab));
            assertEquals(titles[tab - 1], ((TextView) main.findViewById(R.id.txt_title)).getText().toString());
            tap(main.findViewById(R.id.img_title_right));
            opened(signedOut[tab - 1]);
        }
        host.login(Host.PHONE, Host.PASSWORD);
        for (int tab = 1; tab <= 3; tab += 2) {
            tap(tabs.getChildAt(tab));
            tap(main.findViewById(R.id.img_title_right));
            opened(signedIn[tab - 1]);
        }
        tap(tabs.getChildAt(0));
        tap(main.findViewById(R.id.img_title_right));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "消息"));
        opened(MessageActivity.class);
        // the me tab has no title bar
        tap(tabs.getChildAt(4));
        assertEquals(View.GONE, main.findViewById(R.id.layout_title).getVisibility());
    }

    /** A double tap on the home tab reloads the feed from its first page; one on another tab does not. */
    @Test
    public void doubleTapOnHomeRefreshesIt() {
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        View home = main.findViewById(R.id.swipe_index);
        LinearLayout rows = home.findViewById(R.id.layout_index);
        Host.waitFor(() -> rows.getChildCount() == 7);
        ((NestedScrollView) home.findViewById(R.id.nestedScrollview)).scrollTo(0, rows.getHeight());
        Host.waitFor(() -> rows.getChildCount() == 11);

        // the tab bar times a double tap on the wall clock (500 ms): both taps go in one go
        tap(tabs.getChildAt(1));
        doubleTap(tabs.getChildAt(1));
        tap(tabs.getChildAt(0));
        assertEquals(11, rows.getChildCount());
        doubleTap(tabs.getChildAt(0));
        Host.waitFor(() -> rows.getChildCount() == 7);
    }

    /**
     * Back asks to be pressed again; a second press within 4 s leaves and stops the message
     * service. (MainActivity times the presses on the wall clock, which the host does not move.)
     */
    @Test
    public void backTwiceWithinFourSecondsLeaves() {
        MainActivity main = Host.start();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GMService.class.getName(), stopped.getComponent().getClassName());
    }

    private static void doubleTap(View view) {
        view.performClick();
        view.performClick();
        Host.waitFor(() -> true);
    }

    private static void opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }
}
