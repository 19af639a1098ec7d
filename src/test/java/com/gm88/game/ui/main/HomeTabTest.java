package com.gm88.game.ui.main;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.activitys.games.GameOrderActivity;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.host.Host;
import com.gm88.game.ui.classify.ClassifyActivity;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.main.view.index.IndexViewGameHorizontal;
import com.gm88.game.ui.main.view.index.IndexViewGameVertical;
import com.gm88.game.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab: the feed of index.home and where its parts lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

    @Rule
    public Host host = new Host();

    /**
     * The first six rows, the other five (every block type) on scrolling to the bottom, a game and
     * the image banner opening their games, pull to refresh starting over.
     */
    @Test
    public void feed() {
        View home = Host.start().findViewById(R.id.swipe_index);
        LinearLayout rows = home.findViewById(R.id.layout_index);
        Host.waitFor(() -> find(rows, "热门游戏") != null);
        // banner, function icons, hot news, topics, today's pick, games, and the footer
        assertEquals(7, rows.getChildCount());
        assertNotNull(find(rows, "正在加载…"));

        ((NestedScrollView) home.findViewById(R.id.nestedScrollview)).scrollTo(0, rows.getHeight());
        Host.waitFor(() -> find(rows, "— 已经到底了 —") != null);
        // the image banner, the news block, new games by group, another game block, the end
        assertEquals(11, rows.getChildCount());
        for (String text : new String[]{"极速赛车春季联赛开赛", "本周新游", "即将上线", "单机精选"}) {
            assertNotNull(text, find(rows, text));
        }
        ImageView imageBanner = (ImageView) rows.getChildAt(6);
        Host.waitFor(() -> imageBanner.getDrawable() != null);

        tap(find(rows, "星海远征"));
        assertEquals("101", opened(GameInfoActivity.class).getStringExtra("gameId"));
        tap(imageBanner);
        assertEquals("104", opened(GameInfoActivity.class).getStringExtra("gameId"));

        // a pull calls the layout's listener
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home;
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(swipe.isRefreshing());
        Host.waitFor(() -> !swipe.isRefreshing());
        assertEquals(7, rows.getChildCount());
    }

    /** The top banner's pages by type, the five function icons, a hot news line. */
    @Test
    public void bannerIconsAndHotNews() {
        View home = Host.start().findViewById(R.id.swipe_index);
        LinearLayout rows = home.findViewById(R.id.layout_index);
        Host.waitFor(() -> find(rows, "热门游戏") != null);

        ViewPager banner = (ViewPager) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        int first = banner.getCurrentItem();
        tapPage(banner, first);
        assertEquals("101", opened(GameInfoActivity.class).getStringExtra("gameId"));
        tapPage(banner, first + 1);
        assertEquals("801", opened(InfoDetailActivity.class).getStringExtra("news_id"));
        tapPage(banner, first + 2);
        Intent gift = opened(GameInfoActivity.class);
        assertEquals("102", gift.getStringExtra("gameId"));
        assertEquals(2, gift.getIntExtra("tabIdnex", 0));
        // an event: no page for it yet
        tapPage(banner, first + 3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the new game is system.config's; my games needs an account
        tap(find(rows, "新游"));
        assertEquals("105", opened(GameInfoActivity.class).getStringExtra("gameId"));
        String[] icons = {"每日推荐", "我的游戏", "分类", "游戏预约"};
        Class<?>[] screens = {GameSuggestDaysActivity.class, LoginActivity.class, ClassifyActivity.class, GameOrderActivity.class};
        for (int i = 0; i < icons.length; i++) {
            tap(find(rows, icons[i]));
            opened(screens[i]);
        }

        tap(find(rows, "萌宠消消乐高分技巧"));
        assertEquals("806", opened(InfoDetailActivity.class).getStringExtra("news_id"));
    }

    /** Game blocks whose group, or whose list, has no games: they show without a heading from a first game. */
    @Test
    public void gameBlocksWithoutGames() {
        MainActivity main = Host.start();
        BnGameInfo game = new BnGameInfo();
        game.setName("星海远征");
        Map<String, List<BnGameInfo>> groups = new LinkedHashMap<>();
        groups.put("本周新游", Collections.singletonList(game));
        groups.put("即将上线", new ArrayList<>());
        IndexViewGameHorizontal byGroup = new IndexViewGameHorizontal(main);
        byGroup.setData(groups);
        byGroup.refresh();
        IndexViewGameVertical games = new IndexViewGameVertical(main);
        games.setData(new ArrayList<BnGameInfo>());
        games.refresh();
        games.onDestroy();
    }

    /** Turns the banner to this page as a swipe does and taps the image shown. */
    private static void tapPage(ViewPager banner, int item) {
        banner.setCurrentItem(item, false);
        Host.pass(Duration.ofMillis(50));
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                tap(banner.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no banner page shown");
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
