/*
 * Drives the app from launch to an article and on to its game. The home screen is polled until the
 * article title shows, and a click on it opens InfoDetailActivity. That screen's title bar, source
 * line, game card and WebView body are then checked, and a click on the card opens
 * GameInfoActivity for game 102. Every load is asynchronous, so each step waits through
 * Host.waitFor before it looks. Host.next hands back the activity the last click started, so the
 * steps must run in this order.
 */
package com.gm88.game.activitys;

import static com.gm88.game.host.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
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

import java.util.List;

/** An article opened from the home tab's hot carousel, with the card of its game leading to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoDetailTest {

    @Rule
    public Host host = new Host();

    @Test
    public void articleShowsItsGameCardLeadingToTheGame() {
        MainActivity main = Host.start();
        // The home data arrives asynchronously, and find returns null until the title is on
        // screen, so clicking before this wait would fail.
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "萌宠消消乐高分技巧") != null);
        find(main.getWindow().getDecorView(), "萌宠消消乐高分技巧").performClick();

        InfoDetailActivity detail = Host.next();
        View screen = detail.getWindow().getDecorView();
        // Waiting for the game name means the card has been bound before the texts are read. The
        // list at 43 is a single snapshot taken after that point.
        Host.waitFor(() -> Host.texts(screen).contains("萌宠消消乐"));
        List<String> texts = Host.texts(screen);
        // the title bar shows the carousel's label; the server counted this read (50 before)
        assertEquals("攻略", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(texts.toString(), texts.contains("萌宠消消乐高分技巧"));
        assertTrue(texts.toString(), texts.contains("来源：玩家投稿　阅读：51"));
        assertTrue(texts.toString(), texts.contains("45M"));
        // The article body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // such call holds the HTML to search.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.info_detail_webview))
                .getLastLoadDataWithBaseURL().data.contains("优先消除底部方块，更容易触发连消。"));

        detail.findViewById(R.id.layout_game_item).performClick();
        GameInfoActivity game = Host.next();
        // The card passes the article's game id as the "gameId" extra.
        assertEquals("102", game.getIntent().getStringExtra("gameId"));
        Host.waitFor(() -> Host.texts(game.getWindow().getDecorView()).contains("45M · 30万次下载"));
    }
}
