package com.gm88.game.ui.set;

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
import com.gm88.game.eventbus.SetPhoneSuccEvent;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.UserCentral;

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

/** Bind phone (jobs.md row 38): a user without a phone, Settings' 绑定手机 row, SetPhoneBindActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneBindTest {

    @Rule
    public Host host = new Host();

    /** Hears the event the app posts for the screens waiting on a bound phone. */
    public static class Waiting {
        final List<SetPhoneSuccEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(SetPhoneSuccEvent event) {
            events.add(event);
        }
    }

    private static void type(Activity a, String phone, String code) {
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_sms)).setText(code);
    }

    @Test
    public void bindPhoneFromSettings() throws Exception {
        MainActivity main = Host.start();
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        main.findViewById(R.id.txt_user_name).performClick();
        Activity login = Host.next();
        SetActivityTest.click(login, R.id.btn_login_qq);
        Host.waitFor(((Activity) Host.next())::isFinishing);
        Host.waitFor(login::isFinishing);

        SetActivityTest.meRow(main, "设置");
        SetActivity set = Host.next();
        assertEquals("未绑定", ((TextView) set.findViewById(R.id.txt_bind_phone)).getText().toString());
        assertEquals(View.VISIBLE, set.findViewById(R.id.txt_phone_bind_tip).getVisibility());
        SetActivityTest.click(set, R.id.layout_bind_phone);
        SetPhoneBindActivity bind = Host.next();

        SetActivityTest.click(bind, R.id.btn_get_sms);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, "1390000", "");
        SetActivityTest.click(bind, R.id.btn_get_sms);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        SetActivityTest.click(bind, R.id.btn_commit);
        assertEquals("请输入正确的手机号 或 验证码", ShadowToast.getTextOfLatestToast());
        type(bind, Host.PHONE, "");
        SetActivityTest.click(bind, R.id.btn_get_sms);
        Host.waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, "13900000003", "");
        SetActivityTest.click(bind, R.id.btn_get_sms);
        TextView getSms = bind.findViewById(R.id.btn_get_sms);
        Host.waitFor(() -> !getSms.isEnabled());
        Waiting waiting = new Waiting();
        EventBus.getDefault().register(waiting);
        try {
            type(bind, "13900000003", GatewayServer.captcha("13900000003", "reg"));
            SetActivityTest.click(bind, R.id.btn_commit);
            Host.waitFor(bind::isFinishing);
        } finally {
            EventBus.getDefault().unregister(waiting);
        }
        assertEquals(1, waiting.events.size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gm88.game.login.succ".equals(i.getAction())));
        assertEquals("13900000003", UserCentral.getInstance().getUserInfo().getPhoneMob());
        assertEquals("13900000003", SetEditinfoTest.serverUser(host).getString("phone_mob"));
    }
}
