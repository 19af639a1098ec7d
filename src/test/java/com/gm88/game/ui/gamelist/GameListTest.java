/*
 * Walks from the home tab through a category to a game and opens the "more" link of its
 * related-games section. That link leads to GameListActivity for the game's id, and a related
 * game's row opens that game's detail page. The tall-screen qualifier leaves room for the section
 * below the header.
 */
package com.gm88.game.ui.gamelist;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Related games, from the "more" of a game's detail tab (the game opened from a category's row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1100dp")
public class GameListTest {

    @Rule
    public Host host = new Host();

    @Test
    public void listsTheGamesRelatedToAGame() {
        Activity main = Host.start();
        // The home tab's category entry is waited for before it is tapped.
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "分类") != null);
        tap(main.getWindow().getDecorView(), "分类");
        Activity hub = Host.next();
        Host.waitFor(() -> find(hub.getWindow().getDecorView(), "角色扮演") != null);
        tap(hub.getWindow().getDecorView(), "角色扮演");
        Activity category = Host.next();
        Host.waitFor(() -> find(category.getWindow().getDecorView(), "星海远征") != null);
        tap(category.getWindow().getDecorView(), "星海远征");
        GameInfoActivity game = Host.next();
        // The link is fetched before the wait; its text appearing is what shows the section is
        // laid out and filled.
        View more = game.findViewById(R.id.txt_more);
        // the detail tab's "related games" section, below the game's header (a tall screen shows it)
        Host.waitFor(() -> Host.texts(game.getWindow().getDecorView()).contains("更多 >"));

        more.performClick();
        GameListActivity related = Host.next();
        // The list screen receives the id of the game it was opened from.
        assertEquals("101", related.getIntent().getStringExtra(GameListActivity.INTENT_GAME_ID));
        View list = related.findViewById(R.id.recycler_special);
        // One related game appearing marks the list as loaded.
        Host.waitFor(() -> Host.texts(list).contains("极速赛车"));
        assertEquals("相关推荐", ((TextView) related.findViewById(R.id.txt_title)).getText().toString());

        tap(list, "三国群英录");
        GameInfoActivity next = Host.next();
        // The detail page opened from the list receives the tapped game's id under the gameId
        // extra.
        assertEquals("103", next.getIntent().getStringExtra("gameId"));
    }
}
