/*
 * Robolectric tests that check the gift ranking screen, reached from the main screen's fourth
 * bottom tab through its ranking "more". The first test checks the order of game names and that
 * tapping a row opens that game's info screen on tab index 2. The second test checks paging:
 * scrolling to the end briefly adds a row while the next page is fetched. open() does the
 * navigation and returns only once rows are bound, and names() reads what is laid out.
 */
package com.gm88.game.ui.gift;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The gift ranking, from the gift tab's "more" of its ranking; a game leads to its gift tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftRankingTest {

    @Rule
    public Host host = new Host();

    @Test
    public void rankingListsGamesByGiftsReceivedAndOpensOne() {
        GiftRankingActivity ranking = open();
        RecyclerView list = ranking.findViewById(R.id.recycler_gift);
        assertEquals(List.of("星海远征", "三国群英录", "萌宠消消乐", "剑影江湖", "极速赛车", "欢乐棋牌"), names(list));

        // Child 1 is the second row laid out, which the test expects to be the game with id "103".
        list.getChildAt(1).performClick();
        GameInfoActivity game = Host.next();
        assertEquals("103", game.getIntent().getStringExtra("gameId"));
        assertEquals(2, game.getIntent().getIntExtra(GameInfoActivity.INTENT_TAB_INDEX, 0));
        // The gift list on the game screen fills in later, so the test polls the decor view's
        // texts instead of asserting at once.
        Host.waitFor(() -> Host.texts(game.getWindow().getDecorView()).contains("名将礼包"));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void scrolledToTheEndItAsksForTheNextPage() {
        // This test runs on a 320dp-high screen, so the six rows can be scrolled past.
        RecyclerView list = open().findViewById(R.id.recycler_gift);
        assertEquals(6, list.getAdapter().getItemCount());
        // 2000 pixels is far beyond the six rows, so the list reaches its end and the next page is
        // requested.
        list.scrollBy(0, 2000);
        // a footer row shows while the next page (from offset 6) is asked for; it holds no more games
        assertEquals(7, list.getAdapter().getItemCount());
        Host.waitFor(() -> list.getAdapter().getItemCount() != 7);
        // Back to six: the extra row is gone again and the page brought no games.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private static GiftRankingActivity open() {
        // Child 3 of the bottom navigation is the tab that holds the ranking preview.
        MainActivity main = Host.start();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        View rank = main.findViewById(R.id.layout_rank_gift);
        // The "more" tap waits until the preview list has rows, so the tab's data has arrived
        // first.
        Host.waitFor(() -> ((RecyclerView) rank.findViewById(R.id.recycler_gift)).getChildCount() > 0);
        rank.findViewById(R.id.layout_more_gift).performClick();
        GiftRankingActivity ranking = Host.next();
        RecyclerView list = ranking.findViewById(R.id.recycler_gift);
        // Callers read children straight away, so this waits until the ranking list has bound at
        // least one row.
        Host.waitFor(() -> list.getChildCount() > 0);
        return ranking;
    }

    /**
     * Only attached children are read, so the result is the rows laid out on screen, not the
     * adapter's full count. A child without a txt_game_name view is skipped.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_game_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
