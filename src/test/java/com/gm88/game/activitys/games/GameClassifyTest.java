/*
 * Opens a category from the category hub through openCategory and checks the GameClassifyActivity
 * it lands on. The first test reads the type chips, switches type and follows a game to
 * GameInfoActivity. The second adds games straight into the gateway's private games map before
 * launch, then uses scrollToEnd to page through the list. The map must be filled before
 * openCategory runs, because the first page is fetched when the screen opens.
 */
package com.gm88.game.activitys.games;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** A category's games, from the category hub's list: type chips, the list, its pages. */
@RunWith(RobolectricTestRunner.class)
public class GameClassifyTest {

    @Rule
    public Host host = new Host();

    @Test
    public void listsACategoryAndSwitchesByTypeChips() {
        GameClassifyActivity games = openCategory("角色扮演");
        RecyclerView chips = games.findViewById(R.id.recycler_game_suggest_type);
        RecyclerView list = games.findViewById(R.id.recycler_game_list);
        Host.waitFor(() -> Host.texts(list).contains("剑影江湖"));
        // Each row gives two texts, a name and a size/downloads line (see 107), so index 2 is the
        // second game's name.
        assertEquals(Arrays.asList("星海远征", "剑影江湖"), Arrays.asList(Host.texts(list).get(0), Host.texts(list).get(2)));
        assertTrue(Host.texts(chips).containsAll(Arrays.asList("全部游戏", "角色扮演", "休闲益智", "策略", "竞速")));

        // tap finds the chip by its text. The chosen type then becomes the screen title and
        // replaces the list's contents.
        tap(chips, "休闲益智");
        Host.waitFor(() -> Host.texts(list).contains("萌宠消消乐"));
        assertEquals("休闲益智", ((TextView) games.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(Host.texts(list).contains("剑影江湖"));
        // the other game of the category is an H5 game, not listed among the apps
        assertEquals(Arrays.asList("萌宠消消乐", "45M | 30万 人下载"), Host.texts(list));

        tap(list, "萌宠消消乐");
        GameInfoActivity game = Host.next();
        assertEquals("102", game.getIntent().getStringExtra("gameId"));
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        // 35 more role-playing games than the data file has: two pages of 30
        Object gateway = ReflectionHelpers.getField(host.gateway, "gateway");
        Map<String, JsonObject> all = ReflectionHelpers.getField(gateway, "games");
        for (int i = 1; i <= 35; i++) {
            // deepCopy keeps game 105's other fields, so the copies fall in the same category
            // without changing 105 itself. Ids 9001 to 9035 and titles 江湖1 to 江湖35 keep each copy
            // distinct.
            JsonObject copy = all.get("105").deepCopy();
            copy.addProperty("game_id", String.valueOf(9000 + i));
            copy.addProperty("title", "江湖" + i);
            all.put(String.valueOf(9000 + i), copy);
        }
        GameClassifyActivity games = openCategory("角色扮演");
        RecyclerView list = games.findViewById(R.id.recycler_game_list);
        // The first page holds 30 of the 37 games.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 30);

        // the second page starts where the first ended: 37 games, the last one at the end
        scrollToEnd(list);
        // 30 from the first page plus 7 from the second gives 37, which is the 2 games in the data
        // plus the 35 copies.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 37);
        scrollToEnd(list);
        // 江湖35 was added last, so seeing it means the list reached its final row.
        Host.waitFor(() -> Host.texts(list).contains("江湖35"));
    }

    /**
     * Scrolls half a screen at a time. Each Host.waitFor(() -> true) pass lets layout catch up, so
     * findLastVisibleItemPosition reflects the new position. Once the last row shows, one more
     * scroll arrives with the end in view.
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
     * Goes from home to the "分类" hub, taps the category's name, and returns the activity that tap
     * started, typed as the caller needs.
     */
    private static GameClassifyActivity openCategory(String category) {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "分类") != null);
        tap(main.getWindow().getDecorView(), "分类");
        Activity hub = Host.next();
        Host.waitFor(() -> find(hub.getWindow().getDecorView(), category) != null);
        tap(hub.getWindow().getDecorView(), category);
        return Host.next();
    }
}
