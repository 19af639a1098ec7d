package com.gm88.game.user;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user agreement (jobs.md row 32), from the sign-in screen's 《用户协议》 link. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolTest {

    @Rule
    public Host host = new Host();

    @Test
    public void agreementFromSignIn() {
        MainActivity main = Host.start();
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        main.findViewById(R.id.txt_user_name).performClick();
        LoginActivity login = Host.next();
        login.findViewById(R.id.btn_protocol).performClick();
        Host.waitFor(() -> true);
        UserProtocolActivity page = Host.next();
        List<String> texts = Host.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("用户协议"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("本协议")));
        page.findViewById(R.id.img_title_left).performClick();
        Host.waitFor(() -> true);
        assertTrue(page.isFinishing());
    }
}
