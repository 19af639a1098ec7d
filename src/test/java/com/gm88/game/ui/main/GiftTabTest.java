package com.gm88.game.ui.main;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gift.GiftRankingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The gift tab: gift.home, search, ranking; and the main screen when the config hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftTabTest {

    @Rule
    public Host host = new Host();

    /** The sections; a game opening its page on the gift tab; the ranking's "more". */
    @Test
    public void sectionsAndRanking() throws Exception {
        MainActivity main = Host.start();
        View tab = openTab(main);
        for (String text : new String[]{"热门礼包", "最新礼包", "礼包排行", "欢乐棋牌"}) {
            assertNotNull(text, find(tab, text));
        }
        // signed out: no installed games, so no section for them
        assertNull(find(tab, "已装游戏的礼包"));
        // signed in, a refresh brings the section for the games played
        host.login(Host.PHONE, Host.PASSWORD);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentGift)
                .forEach(f -> ((FragmentGift) f).onRefresh());
        Host.waitFor(() -> find(tab, "已装游戏的礼包") != null);

        // its codes still to be had: 5 + 3 in two gifts, none in the third
        assertNotNull(find(tab.findViewById(R.id.layout_hot_gift), "可领取 8 个"));
        tap(find(tab.findViewById(R.id.layout_hot_gift), "星海远征"));
        Intent game = opened(GameInfoActivity.class);
        assertEquals("101", game.getStringExtra("gameId"));
        assertEquals(2, game.getIntExtra("tabIdnex", 0));
        tap(tab.findViewById(R.id.layout_rank_gift).findViewById(R.id.layout_more_gift));
        opened(GiftRankingActivity.class);
    }

    /** A game name lists its gifts in place of the sections; an empty box asks for one. */
    @Test
    public void search() {
        View tab = openTab(Host.start());
        EditText box = tab.findViewById(R.id.edt_search);
        tap(tab.findViewById(R.id.btn_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("赛车");
        tap(tab.findViewById(R.id.btn_search));
        View results = tab.findViewById(R.id.nestedScrollview_result);
        Host.waitFor(() -> find(results, "极速赛车") != null);
        assertEquals(View.GONE, tab.findViewById(R.id.nestedScrollview).getVisibility());
        tap(find(results, "极速赛车"));
        assertEquals("106", opened(GameInfoActivity.class).getStringExtra("gameId"));
    }

    /** When system.config last said no gifts: four tabs, the fourth the me tab, with no gift row. */
    @Test
    public void withoutTheGiftTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("gmServerConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("open_gift", false).commit();
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(Arrays.asList("首页", "活动", "资讯", "我的"), Host.texts(tabs));
        tap(tabs.getChildAt(3));
        assertEquals(View.GONE, main.findViewById(R.id.layout_title).getVisibility());
        View me = main.findViewById(R.id.swipe_user);
        Host.waitFor(() -> find(me, "下载管理") != null);
        assertNotNull(find(me, "登录/注册"));
        assertNull(find(me, "我的礼包"));
    }

    private static View openTab(MainActivity main) {
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3));
        View tab = (View) main.findViewById(R.id.layout_gift_search).getParent();
        Host.waitFor(() -> find(tab, "欢乐棋牌") != null);
        return tab;
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
