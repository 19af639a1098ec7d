package com.gm88.game.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Sign in (jobs.md row 29), reached from the Me tab's header while logged out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public Host host = new Host();

    /** Me tab, then the logged-out header: the app opens the sign-in screen. */
    static LoginActivity openSignIn(MainActivity main) {
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        TextView header = main.findViewById(R.id.txt_user_name);
        assertEquals(main.getString(R.string.login_or_register), header.getText().toString());
        header.performClick();
        return Host.next();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signInWithSmsCode() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = Host.start();
        LoginActivity login = openSignIn(main);
        type(login, R.id.edt_phone, Host.PHONE);
        click(login, R.id.btn_get_sms);
        TextView getSms = login.findViewById(R.id.btn_get_sms);
        Host.waitFor(() -> !getSms.isEnabled());
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_passw, GatewayServer.captcha(Host.PHONE, "login"));
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(UserCentral.getInstance().getUserInfo().getToken(),
                shadowOf(login).getResultIntent().getStringExtra("token"));
        TextView header = main.findViewById(R.id.txt_user_name);
        Host.waitFor(() -> header.getText().toString().equals("测试玩家"));
    }
}
