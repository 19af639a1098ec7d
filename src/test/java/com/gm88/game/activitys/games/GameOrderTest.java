/*
 * Opens the upcoming-games list from the home "游戏预约" icon and checks its rows and their link to a
 * game. The paging test first puts ten copies of game 105 into the gateway's private games map. It
 * then uses scrollToEnd to make the list ask for its second, shorter page. The copies must be
 * added before open(), since opening the screen fetches the first page.
 */
package com.gm88.game.activitys.games;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/** Upcoming games (pre-orders), from the home function icon. */
@RunWith(RobolectricTestRunner.class)
public class GameOrderTest {

    @Rule
    public Host host = new Host();

    @Test
    public void listsUpcomingGamesFromTheHomeIcon() {
        GameOrderActivity upcoming = open();
        RecyclerView list = upcoming.findViewById(R.id.recycler_game_order);
        // Four texts come from two games with two texts each: the open time and the reservation
        // count.
        Host.waitFor(() -> Host.texts(list).size() == 4);
        assertEquals(Arrays.asList("3月1日开测", "1200人已预约", "今日开服", "300人已预约"), Host.texts(list));

        // The row showing "今日开服" belongs to game 108.
        tap(list, "今日开服");
        GameInfoActivity game = Host.next();
        assertEquals("108", game.getIntent().getStringExtra("gameId"));
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        // 10 more upcoming games than the data file has: a page of 10, then a short page of 2
        Object gateway = ReflectionHelpers.getField(host.gateway, "gateway");
        Map<String, JsonObject> all = ReflectionHelpers.getField(gateway, "games");
        for (int i = 1; i <= 10; i++) {
            // Each copy keeps game 105's other fields, including its reservation count, and gets
            // an id from 9001 to 9010. Its open time runs from "1月开测" to "10月开测".
            JsonObject copy = all.get("105").deepCopy();
            copy.addProperty("game_id", String.valueOf(9000 + i));
            copy.addProperty("open_time", i + "月开测");
            all.put(String.valueOf(9000 + i), copy);
        }
        GameOrderActivity upcoming = open();
        RecyclerView list = upcoming.findViewById(R.id.recycler_game_order);
        // The first page holds 10 of the 12 games.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10);

        scrollToEnd(list);
        // 10 plus the 2 games from the data gives 12. The second page brings only 2 rows, so
        // nothing is left to load.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        // The last row is the copy with i = 10. Its count of 1200 is the value copied from game
        // 105.
        assertEquals(Arrays.asList("10月开测", "1200人已预约"), Host.texts(list).subList(Host.texts(list).size() - 2, Host.texts(list).size()));
    }

    /**
     * Same half-screen scrolling as in GameClassifyTest. The final extra scroll arrives with the
     * last row already showing.
     */
    private static void scrollToEnd(RecyclerView list) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        while (layout.findLastVisibleItemPosition() < list.getAdapter().getItemCount() - 1) {
            list.scrollBy(0, list.getHeight() / 2);
            Host.waitFor(() -> true);
        }
        list.scrollBy(0, list.getHeight() / 2);
        Host.waitFor(() -> true);
    }

    /**
     * Waits for the home icon to appear, taps it, and returns the GameOrderActivity it starts.
     */
    private static GameOrderActivity open() {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "游戏预约") != null);
        tap(main.getWindow().getDecorView(), "游戏预约");
        return Host.next();
    }
}
