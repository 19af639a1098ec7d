/*
 * Opens the daily picks from the home "每日推荐" icon, checks the picks in order, then opens one
 * pick's article and follows its game card to GameInfoActivity. The h2000dp qualifier gives a tall
 * screen, so every row of the picks list can be laid out at once. The exact comparison of all six
 * texts depends on that. The article is checked through its title, source, card texts and the HTML
 * handed to its WebView.
 */
package com.gm88.game.activitys.games;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The daily picks from the home function icon, a pick's article and its game card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GameSuggestDaysTest {

    @Rule
    public Host host = new Host();

    @Test
    public void opensADailyPickAndItsGame() {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "每日推荐") != null);
        tap(main.getWindow().getDecorView(), "每日推荐");
        GameSuggestDaysActivity picks = Host.next();
        RecyclerView list = picks.findViewById(R.id.recycler_game_suggest_days);
        Host.waitFor(() -> Host.texts(list).contains("今日推荐：欢乐棋牌"));
        // Three picks with two texts each: the type label, then the pick title.
        assertEquals(Arrays.asList("角色扮演", "今日推荐：星海远征", "休闲", "今日推荐：萌宠消消乐", "棋牌", "今日推荐：欢乐棋牌"),
                Host.texts(list));

        tap(list, "今日推荐：萌宠消消乐");
        GameSuggestDaysDetailActivity article = Host.next();
        // The pick is passed on by its "recommendId" extra rather than by game.
        assertEquals("402", article.getIntent().getStringExtra("recommendId"));
        View card = article.findViewById(R.id.layout_game_item);
        // The card fills after the article loads, so its game name marks the end of loading.
        Host.waitFor(() -> Host.texts(card).contains("萌宠消消乐"));
        assertEquals("今日推荐：萌宠消消乐", ((TextView) article.findViewById(R.id.txt_info_title)).getText().toString());
        assertEquals("来源：编辑部", ((TextView) article.findViewById(R.id.txt_info_source)).getText().toString());
        assertTrue(Host.texts(card).contains("45M"));
        WebView content = article.findViewById(R.id.suggest_days_detail_webview);
        // The body reaches the WebView through loadDataWithBaseURL; the shadow keeps its last
        // data.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>关卡设计巧妙，萌宠形象可爱。</p>"));

        card.performClick();
        GameInfoActivity game = Host.next();
        // The card of pick 402 leads to game 102.
        assertEquals("102", game.getIntent().getStringExtra("gameId"));
    }
}
