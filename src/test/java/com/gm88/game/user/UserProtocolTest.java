/*
 * Opens the user agreement from the sign-in screen's link and checks that it shows the 用户协议 title
 * and text mentioning 本协议. It also checks that the title bar's back button closes it.
 */
package com.gm88.game.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user agreement, from the sign-in screen's 《用户协议》 link. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolTest {

    @Rule
    public Host host = new Host();

    @Test
    public void agreementFromSignIn() {
        Activity login = SignInTest.header(Host.start());
        Host.click(login, R.id.btn_protocol);
        UserProtocolActivity page = Host.next();
        List<String> texts = Host.texts(page.getWindow().getDecorView());
        // The full list of texts is the failure message, so a miss shows what the page did show.
        assertTrue(texts.toString(), texts.contains("用户协议"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("本协议")));
        Host.click(page, R.id.img_title_left);
        // Checked straight after the click, with no wait: the back button finishes the page at
        // once.
        assertTrue(page.isFinishing());
    }
}
