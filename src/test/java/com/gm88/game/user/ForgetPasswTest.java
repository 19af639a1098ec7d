package com.gm88.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Forgot and change password (jobs.md row 31): ForgetPasswActivity and PasswResetPresenter. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswTest {

    @Rule
    public Host host = new Host();

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.waitFor(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sign-in screen in password mode, "forgot password": the SIM's number is filled in and a code sent to it. */
    @Test
    public void forgotPasswordResetsAndSignsIn() throws Exception {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number("+86" + Host.PHONE);
        MainActivity main = Host.start();
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        main.findViewById(R.id.txt_user_name).performClick();
        LoginActivity login = Host.next();
        click(login, R.id.img_login_type);
        click(login, R.id.btn_forget_passw);
        ForgetPasswActivity reset = Host.next();
        assertEquals(Host.PHONE, ((TextView) reset.findViewById(R.id.edt_phone)).getText().toString());
        TextView getSms = reset.findViewById(R.id.btn_get_sms);
        Host.waitFor(() -> !getSms.isEnabled());
        type(reset, R.id.edt_sms_code, GatewayServer.captcha(Host.PHONE, "forgetpass"));
        type(reset, R.id.edt_passw, "abcdef");
        click(reset, R.id.btn_reset);
        Host.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        host.login(Host.PHONE, "abcdef");
    }
}
