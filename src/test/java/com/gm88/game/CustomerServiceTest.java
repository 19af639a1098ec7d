package com.gm88.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.host.Host;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * Customer service: an unread answer of the service lights the dots at start; opening the service from the home
 * title's menu hands the user to the service (its stand-in) and clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qiyukf.unicorn.api", shadows = CustomerServiceTest.OneUnread.class)
public class CustomerServiceTest {

    @Rule
    public Host host = new Host();

    @Test
    public void unreadServiceDotClearedWhenServiceOpens() {
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        View title = main.findViewById(R.id.img_title_right_prompt);
        Host.waitFor(() -> dot(tabs, 0) && dot(tabs, 4) && title.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.img_title_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.index_more_service_prompt).getVisibility());
        menu.findViewById(R.id.index_more_service).performClick();
        Host.waitFor(() -> !dot(tabs, 0) && !dot(tabs, 4) && title.getVisibility() == View.GONE);
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(0).msg.endsWith("怪猫客服 from 首页 ()"));
    }

    private static boolean dot(ViewGroup tabs, int tab) {
        return ((ViewGroup) tabs.getChildAt(tab)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The service holding one answer the user has not read yet. */
    @Implements(Unicorn.class)
    public static class OneUnread {
        @Implementation
        protected static int getUnreadCount() {
            return 1;
        }
    }
}
