/*
 * Walks from home through the category hub's "专题" tile into GameSpecialListActivity, then into one
 * topic and on to a game. Each hop waits for the asynchronous load, and Host.next yields the
 * activity started by the previous tap. The topic page's intro text, text colour and background
 * are asserted before the game is opened.
 */
package com.gm88.game.activitys.games;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The topics, from the category hub's tile, a topic page and its games. */
@RunWith(RobolectricTestRunner.class)
public class GameSpecialTest {

    @Rule
    public Host host = new Host();

    @Test
    public void opensATopicAndItsGame() {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "分类") != null);
        tap(main.getWindow().getDecorView(), "分类");
        Activity hub = Host.next();
        Host.waitFor(() -> find(hub.getWindow().getDecorView(), "专题") != null);
        tap(hub.getWindow().getDecorView(), "专题");
        GameSpecialListActivity topics = Host.next();
        RecyclerView list = topics.findViewById(R.id.recycler_special);
        // Two laid-out children show that both topic rows are bound. The second of them, at index
        // 1, is topic 502.
        Host.waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        GameSpecialActivity topic = Host.next();
        assertEquals("502", topic.getIntent().getStringExtra(GameSpecialActivity.INTENT_TOPIC_ID));
        RecyclerView games = topic.findViewById(R.id.recycler_game_special);
        // The topic's three games have loaded.
        Host.waitFor(() -> games.getAdapter().getItemCount() == 3);
        TextView intro = topic.findViewById(R.id.txt_special_introduce);
        assertEquals("策略与操作的较量。", intro.getText().toString());
        // The intro's text colour and the root's background are set per topic: here #0D47A1 text
        // on #E3F2FD.
        assertEquals(Color.parseColor("#0D47A1"), intro.getCurrentTextColor());
        assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) topic.findViewById(R.id.layout_root).getBackground()).getColor());

        // 星海远征 in this topic is game 101.
        tap(games, "星海远征");
        GameInfoActivity game = Host.next();
        assertEquals("101", game.getIntent().getStringExtra("gameId"));
    }
}
