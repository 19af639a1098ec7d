package com.gm88.game.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The event page (/gm88/activity_info), opened from an event on the activities tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivitiesInfoTest {

    @Rule
    public Host host = new Host();

    @Test
    public void eventOfTheActivitiesTabOpensItsPage() {
        MainActivity main = Host.start();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        RecyclerView vip = main.findViewById(R.id.layout_vip).findViewById(R.id.recycler);
        // The VIP list fills only after the gateway's answer, so the looper runs until a row
        // exists.
        Host.waitFor(() -> vip.getChildCount() > 0);
        vip.getChildAt(0).performClick();

        ActivitiesInfoActivity page = Host.next();
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(host.gateway.url() + "/page/activity/302?aid=302",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void onlyWebAddressesAreLoaded() {
        Host.start();
        // The addresses are a script, a local file and an empty string. Host.next starts each
        // screen the route asked for, so its WebView can be checked.
        for (String url : new String[] {"javascript:alert(1)", "file:///sdcard/a.html", ""}) {
            ARouter.getInstance().build("/gm88/activity_info").withString("url", url).navigation();
            ActivitiesInfoActivity page = Host.next();
            assertNull(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
