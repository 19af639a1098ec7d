/*
 * Binds a phone to an account that signed in through QQ and so has none. It checks that the
 * settings row reads 未绑定, runs the form's local refusals, and tries a number the test account
 * already owns. It then binds a fresh number using the code the gateway issued. A subscriber on
 * the default EventBus counts SetPhoneSuccEvent posts during the commit, and the gateway's
 * user.info confirms the stored number.
 */
package com.gm88.game.ui.set;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.eventbus.SetPhoneSuccEvent;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gateway.GatewayServer;

/** Bind phone: a QQ user without a phone, Settings' 绑定手机 row, SetPhoneBindActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneBindTest {

    @Rule
    public Host host = new Host();

    /** Stands for a screen that waits on a bound phone (a pending pre-order). */
    public static class Waiting {
        final List<SetPhoneSuccEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(SetPhoneSuccEvent event) {
            events.add(event);
        }
    }

    @Test
    public void bindPhoneFromSettings() throws Exception {
        MainActivity main = Host.start();
        Activity login = SignInTest.header(main);
        click(login, R.id.btn_login_qq);
        // The QQ sign-in screen finishes first, then the login screen it returned to.
        Host.waitFor(Host.next()::isFinishing);
        Host.waitFor(login::isFinishing);
        SetActivity set = SignInTest.meRow(main, "设置");
        assertEquals("未绑定", SignInTest.text(set, R.id.txt_bind_phone));
        assertEquals(View.VISIBLE, set.findViewById(R.id.txt_phone_bind_tip).getVisibility());
        click(set, R.id.layout_bind_phone);
        SetPhoneBindActivity bind = Host.next();

        // Each row is phone, code, button and expected toast: an empty phone, a seven-digit phone,
        // then a commit with no code.
        String[][] steps = {{"", "", "btn_get_sms", "请输入手机号"}, {"1390000", "", "btn_get_sms", "请输入正确的手机号"},
                {"1390000", "", "btn_commit", "请输入正确的手机号 或 验证码"}};
        for (String[] s : steps) {
            type(bind, R.id.edt_phone, s[0]);
            type(bind, R.id.edt_sms, s[1]);
            click(bind, s[2].equals("btn_commit") ? R.id.btn_commit : R.id.btn_get_sms);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        type(bind, R.id.edt_phone, Host.PHONE);
        click(bind, R.id.btn_get_sms);
        // Host.PHONE already belongs to the password account, so the gateway refuses to send a
        // code for it.
        Host.waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.edt_phone, "13900000003");
        click(bind, R.id.btn_get_sms);
        TextView getSms = bind.findViewById(R.id.btn_get_sms);
        // The get-code button becomes disabled once sending starts, which marks that the code was
        // issued.
        Host.waitFor(() -> !getSms.isEnabled());
        Waiting waiting = new Waiting();
        // Registered only after the code is sent and removed in finally, so a failing wait cannot
        // leave this subscriber on the shared bus for later tests.
        EventBus.getDefault().register(waiting);
        try {
            type(bind, R.id.edt_sms, GatewayServer.captcha("13900000003", "reg"));
            click(bind, R.id.btn_commit);
            Host.waitFor(bind::isFinishing);
        } finally {
            EventBus.getDefault().unregister(waiting);
        }
        assertEquals(1, waiting.events.size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gm88.game.login.succ".equals(i.getAction())));
        // The gateway's record, not only the screen, must hold the new number.
        assertEquals("13900000003", SignInTest.serverUser(host).getString("phone_mob"));
    }
}
