/*
 * Robolectric tests of the main screen's fifth bottom tab, signed out and signed in. Each tap on a
 * header part or row is checked against the next started activity through opened(). The badge test
 * creates GMService itself from the start intent the main screen sent, then destroys it and clears
 * its static handler. The last test calls FragmentUser's callbacks around and after the activity's
 * destruction, and passes if nothing throws.
 */
package com.gm88.game.ui.main;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gm88.game.GMService;
import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.gift.GiftMineActivity;
import com.gm88.game.ui.set.MessageActivity;
import com.gm88.game.ui.set.SetActivity;
import com.gm88.game.ui.set.SetEditinfoActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserVipActivity;
import com.gm88.game.user.UserBillActivity;
import com.gm88.game.user.UserDownloadManagerActivity;
import com.gm88.game.user.UserMyMoneyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The me tab: its header signed out and in, its rows, the message badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {

    @Rule
    public Host host = new Host();

    /** Signed out: the empty header; the parts that need an account ask to sign in, the others open. */
    @Test
    public void signedOut() {
        View me = openTab(Host.start());
        tap(find(me, "登录/注册"));
        // opened() pops one started intent per call, so every tap must be checked before the next
        // tap, in the same order.
        opened(LoginActivity.class);
        tap(find(me, "账单"));
        opened(LoginActivity.class);
        tap(find(me, "下载管理"));
        opened(UserDownloadManagerActivity.class);
        tap(find(me, "设置"));
        opened(SetActivity.class);
    }

    /** Signed in: user.info in the header, and the header's parts and the rows opening their screens. */
    @Test
    public void signedIn() throws Exception {
        // Signing in before Host.start() means the main screen starts with an account.
        host.login(Host.PHONE, Host.PASSWORD);
        View me = openTab(Host.start());
        // The header fields are read only after the user name from user.info has been shown.
        Host.waitFor(() -> find(me, "测试玩家") != null);
        int[] header = {R.id.txt_user_id, R.id.txt_user_money, R.id.txt_vip_level, R.id.txt_vip_socre};
        // Expected texts pair by index with the ids in header: the ID line, the money, the VIP
        // level and the growth score.
        String[] shown = {"ID：10001", "100", "3", "成长值 1200"};
        for (int i = 0; i < header.length; i++) {
            assertEquals(shown[i], ((TextView) me.findViewById(header[i])).getText().toString());
        }
        tap(find(me, "测试玩家"));
        opened(SetEditinfoActivity.class);
        int[] parts = {R.id.view_user_money, R.id.view_user_coupon, R.id.view_vip};
        Class<?>[] partScreens = {UserMyMoneyActivity.class, CouponMineActivity.class, UserVipActivity.class};
        for (int i = 0; i < parts.length; i++) {
            tap(me.findViewById(parts[i]));
            opened(partScreens[i]);
        }
        // the score opens nothing
        tap(me.findViewById(R.id.view_user_score));
        // A null next intent shows that tapping the score started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String[] rows = {"账单", "我的礼包", "消息"};
        Class<?>[] rowScreens = {UserBillActivity.class, GiftMineActivity.class, MessageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(find(me, rows[i]));
            opened(rowScreens[i]);
        }
    }

    /**
     * GMService, which the main screen starts, asks user.get_tips_count: unread notices light the
     * dots of the me tab, the home title and the messages row; opening the messages clears the row's.
     */
    @Test
    public void messageBadge() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        // Under Robolectric a started service is only recorded, not created, so the test takes the
        // intent and builds the service from it.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GMService.class.getName(), start.getComponent().getClassName());
        ServiceController<GMService> service = Robolectric.buildService(GMService.class, start).create();
        try {
            View titleDot = main.findViewById(R.id.img_title_right_prompt);
            Host.waitFor(() -> titleDot.getVisibility() == View.VISIBLE);
            // Index 4 is the me tab's item; its child 1 is the dot checked next.
            ViewGroup meTab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4);
            assertEquals(View.VISIBLE, meTab.getChildAt(1).getVisibility());

            View me = openTab(main);
            // The row's dot appears only after the counts come back, hence the wait.
            Host.waitFor(() -> rowDot(me, "消息").getVisibility() == View.VISIBLE);
            tap(find(me, "消息"));
            opened(MessageActivity.class);
            // Opening the messages screen must hide the row's dot, which is checked by polling for
            // GONE.
            Host.waitFor(() -> rowDot(me, "消息").getVisibility() == View.GONE);
        } finally {
            // its timer and static handler would outlive the test
            service.destroy();
            GMService.handler = null;
        }
    }

    /** Answers of user.info that come as the main screen goes, or after it has gone, touch nothing. */
    @Test
    public void answersAfterLeaving() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        View me = openTab(main);
        Host.waitFor(() -> find(me, "测试玩家") != null);
        FragmentUser user = (FragmentUser) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentUser).findFirst().get();
        // one handed to the screen's thread just before the screen is destroyed
        Thread answer = new Thread(() -> user.showUserInfo(null));
        answer.start();
        // join() makes sure the call from the other thread has happened before the lifecycle
        // teardown begins.
        answer.join();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in the order the system uses when a screen finishes.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        // The condition holds at once; the call only gives the wait its turn, in which the answer
        // handed over before the destroy can be handled.
        Host.waitFor(() -> true);
        // and one after it
        user.showUserInfo(null);
        // Both callbacks get null after the destroy; the test passes as long as neither throws.
        user.showItems(null);
    }

    /**
     * Starting from the view that shows the title, this climbs parents until the direct child of a
     * RecyclerView, which is the row, then returns that row's dot.
     */
    private static View rowDot(View me, String title) {
        View row = find(me, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.img_prompt);
    }

    /**
     * Index 4 is the me tab; the wait ends once the tab's rows have been bound.
     */
    private static View openTab(MainActivity main) {
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4));
        View me = main.findViewById(R.id.swipe_user);
        Host.waitFor(() -> find(me, "下载管理") != null);
        return me;
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent is compared as null against the expected class name, so a tap that started
        // nothing fails with that name in the message.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
