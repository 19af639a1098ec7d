package com.gm88.game.user;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.UserCentral;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My games (home "我的游戏"): the played and the pre-ordered games of the signed-in user, each opening its game page. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    /**
     * A new Host for each test method, since JUnit builds a fresh test instance per method.
     */
    @Rule
    public Host host = new Host();

    @Test
    public void listsPlayedAndOrderedGamesAndOpensThem() throws Exception {
        // Signing in first gives the token that the direct order call below needs.
        host.login(Host.PHONE, Host.PASSWORD);
        // the user has pre-ordered game 105 before (the pre-order screens are tested on their own)
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url()
                + "/gateway/index.php/?action=game.new_game_order&game_id=105&token="
                + UserCentral.getInstance().getUserInfo().getToken()).build()).execute().close();
        MainActivity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "我的游戏") != null);
        tap(find(main.getWindow().getDecorView(), "我的游戏"));
        UserMyGameActivity mine = Host.next();
        ViewPager pager = mine.findViewById(R.id.viewpager_mygame);
        // Polled until the adapter is set and holds both pages.
        Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The adapter's views for pages 0 and 1 are what the game names are searched in.
        View played = (View) pager.getAdapter().instantiateItem(pager, 0);
        View ordered = (View) pager.getAdapter().instantiateItem(pager, 1);
        // The lists fill from the server, so this waits for one entry on each page; 三国群英录 is game
        // 103 and 剑影江湖 the pre-ordered 105.
        Host.waitFor(() -> find(played, "三国群英录") != null && find(ordered, "剑影江湖") != null);
        assertTrue(find(played, "星海远征") != null);
        // the two tabs, in the pages' order, turn the pages
        tap(mine, "预约的游戏");
        // The 预约的游戏 tab leads to page 1, matching the ordered list's position.
        assertEquals(1, pager.getCurrentItem());
        tap(mine, "玩过的游戏");
        assertEquals(0, pager.getCurrentItem());

        tap(find(played, "三国群英录"));
        GameInfoActivity page = Host.next();
        assertEquals("103", page.getIntent().getStringExtra("gameId"));
        tap(find(ordered, "剑影江湖"));
        // The ordered entry's screen is checked by class here, since only an Activity is expected
        // back.
        Activity order = Host.next();
        assertEquals(GameInfoActivity.class, order.getClass());
        assertEquals("105", order.getIntent().getStringExtra("gameId"));
    }
}
