package com.gm88.game;

import static com.gm88.game.host.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.host.Host;
import com.gm88.game.ui.set.MessageActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * The dots of the main screen: GMService, started with it, asks the gateway (user.get_tips_count) while the user is
 * signed in: on for unread notices, off once read; an unread customer-service answer, until the service is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDotsTest {

    @Rule
    public Host host = new Host();

    private ServiceController<GMService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        GMService.handler = null; // a new process starts without the last service's handler
    }

    @Test
    public void unreadNoticesLightTheDotsUntilRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GMService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(GMService.class, started).create();

        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        View title = main.findViewById(R.id.img_title_right_prompt);
        Host.waitFor(() -> dot(tabs, 0) && dot(tabs, 4) && title.getVisibility() == View.VISIBLE);

        // the messages, from the home title's menu, where the message item has its dot too
        main.findViewById(R.id.img_title_right).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.index_more_message_prompt).getVisibility());
        menu.findViewById(R.id.index_more_message).performClick();
        Activity messages = Host.next();
        assertEquals(MessageActivity.class, messages.getClass());
        Host.waitFor(() -> find(messages.getWindow().getDecorView(), "跳跃小球礼包上新") != null);
        android.support.v7.widget.RecyclerView list = messages.findViewById(R.id.recyclerView);
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == 20; i++) { // all of them read: the next page too
            list.scrollBy(0, 2000);
            Host.waitFor(() -> true);
        }
        Host.waitFor(() -> list.getAdapter().getItemCount() == 22);
        messages.finish();
        // the user tab, shown for the first time, asks again at once: nothing unread now
        tabs.getChildAt(4).performClick();
        Host.waitFor(() -> !dot(tabs, 0));
        View row = (View) find(main.getWindow().getDecorView(), "消息").getParent();
        assertEquals(View.GONE, row.findViewById(R.id.img_prompt).getVisibility());

        main.onBackPressed();
        main.onBackPressed();
        assertEquals(GMService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.qiyukf.unicorn.api", shadows = MessageDotsTest.OneUnread.class)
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
