/*
 * Opens a game's detail page and follows its events and news tabs into the pages they lead to. The
 * events tab opens ActivitiesInfoActivity, whose WebView loads the gateway's event page for that
 * event's id. The news tab lists articles, and a tapped article opens InfoDetailActivity with its
 * title.
 */
package com.gm88.game.ui.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.host.Host;
import com.gm88.game.ui.activities.ActivitiesInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's events and news tabs, leading to the event page and the article. */
@RunWith(RobolectricTestRunner.class)
public class GameNewsTest {

    @Rule
    public Host host = new Host();

    @Test
    public void eventsAndNewsOfTheGame() {
        GameInfoActivity info = GameInfoTest.open(Host.start(), "星海远征");
        Host.tap(info, "活动");
        // One event appearing marks the tab as loaded; a different event is then tapped.
        Host.waitFor(() -> Host.find(info.findViewById(R.id.viewpager), "VIP生日礼") != null);
        Host.tap(info, "首充双倍");
        ActivitiesInfoActivity event = Host.next();
        WebView page = event.findViewById(R.id.webview);
        // The URL carries the event id both in its path and as the aid parameter.
        assertEquals(host.gateway.url() + "/page/activity/301?aid=301", shadowOf(page).getLastLoadedUrl());

        Host.tap(info, "资讯");
        Host.waitFor(() -> Host.find(info.findViewById(R.id.viewpager), "星海远征开发者访谈") != null);
        // This title must not appear in the news tab, so the list is limited to what the gateway
        // returns for this game.
        assertNull(Host.find(info.findViewById(R.id.viewpager), "星海远征新版本上线"));
        Host.tap(info, "星海远征开发者访谈");
        InfoDetailActivity article = Host.next();
        // The article screen loads its content, so its title is waited for rather than read at
        // once.
        Host.waitFor(() -> "星海远征开发者访谈".equals(((TextView) article.findViewById(R.id.txt_info_title)).getText().toString()));
    }
}
