package com.gm88.game.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;
import com.gm88.game.ui.user.UserCentral;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Messages: the Me tab's 消息 row, MessageActivity, user.notice_list 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public Host host = new Host();

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_notice_title)).getText().toString();
    }

    @Test
    public void messagesPageAndOpen() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        MessageActivity messages = SignInTest.meRow(main, "消息");
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("跳跃小球礼包上新", title(list.getChildAt(0)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.message_prompt).getVisibility());
        // scrolled to the end, the next page comes; a pull while it is on its way keeps the first page
        list.scrollBy(0, 100_000);
        SwipeRefreshLayout swipe = messages.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // the answer adds its notices one by one to the shown list, the loading row still last
        Host.waitFor(() -> list.getAdapter().getItemCount() == 22
                && list.getAdapter().getItemViewType(21) == list.getAdapter().getItemViewType(0));
        list.scrollToPosition(21);
        Host.pass(Duration.ofMillis(100));
        View last = list.findViewHolderForAdapterPosition(21).itemView;
        assertEquals("欢迎来到游戏中心", title(last));
        last.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("在这里可以下载游戏、领取礼包、参加活动。", ((TextView) detail.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.message_prompt).getVisibility());

        // a session the server no longer knows: the failure shows in place of the list
        detail.dismiss();
        UserCentral.getInstance().getUserInfo().setToken("tk-expired");
        messages = SignInTest.meRow(main, "消息");
        TextView empty = messages.findViewById(R.id.txt_empty);
        Host.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请稍后重试", empty.getText().toString());

        // no answer at all from the gateway: the failure shows too
        host.gateway.stop();
        TextView failed = SignInTest.meRow(main, "消息").findViewById(R.id.txt_empty);
        Host.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请稍后重试", failed.getText().toString());
    }
}
