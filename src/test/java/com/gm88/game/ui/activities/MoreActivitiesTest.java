package com.gm88.game.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The activities tab's "more" of hot events and of VIP events, each item opening its event page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreActivitiesTest {

    @Rule
    public Host host = new Host();

    @Test
    public void moreHotAndMoreVipListTheirEventsAndOpenThem() {
        MainActivity main = Host.start();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        View hot = main.findViewById(R.id.layout_hot);
        // The section's "more" link is tapped only once its list has loaded from the gateway.
        Host.waitFor(() -> ((RecyclerView) hot.findViewById(R.id.recycler)).getChildCount() > 0);

        hot.findViewById(R.id.txt_more).performClick();
        MoreHotActivity moreHot = Host.next();
        RecyclerView hotList = moreHot.findViewById(R.id.recycler_activities);
        // Exactly three hot events are expected, and waiting for that count keeps the text checks
        // below from reading a half-filled list.
        Host.waitFor(() -> hotList.getChildCount() == 3);
        List<String> texts = Host.texts(moreHot.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("热门活动", "首充双倍", "新服冲级赛", "赛车涂装大赛")));
        // A VIP-only event must not appear among the hot ones.
        assertFalse(texts.toString(), texts.contains("VIP生日礼"));
        // The second row opens event 303, and Host.next starts that page so its WebView's last
        // load can be compared.
        hotList.getChildAt(1).performClick();
        assertEquals(host.gateway.url() + "/page/activity/303?aid=303", loadedUrl(Host.next()));
        // Closing the hot list returns to the main screen before its VIP link is used.
        moreHot.onBackPressed();

        main.findViewById(R.id.layout_vip).findViewById(R.id.txt_more).performClick();
        MoreVipActivity moreVip = Host.next();
        RecyclerView vipList = moreVip.findViewById(R.id.recycler_activities);
        Host.waitFor(() -> vipList.getChildCount() == 2);
        texts = Host.texts(moreVip.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("VIP活动", "VIP专享周末福利", "VIP生日礼")));
        vipList.getChildAt(1).performClick();
        assertEquals(host.gateway.url() + "/page/activity/305?aid=305", loadedUrl(Host.next()));
    }

    private static String loadedUrl(ActivitiesInfoActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
