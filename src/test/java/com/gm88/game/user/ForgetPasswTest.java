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
    /** Settings, change password: the form's checks in the code's order, the server's refusal of a wrong code. */
    @Test
    public void changePasswordRefusals() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        com.gm88.game.ui.set.SetActivityTest.meRow(Host.start(), "设置");
        Activity set = Host.next();
        click(set, R.id.layout_set_passw);
        ForgetPasswActivity reset = Host.next();
        String[][] steps = {
                {"", "", "", "请输入手机号"},
                {"1380000", "", "", "请输入正确的手机号"},
                {Host.PHONE, "", "", "请输入验证码"},
                {Host.PHONE, "123456", "", "请输入密码"},
                {Host.PHONE, "123456", "abcde", "请输入6-14位密码"},
                {Host.PHONE, "123456", "abcdefghijklmno", "请输入6-14位密码"}};
        for (String[] step : steps) {
            type(reset, R.id.edt_phone, step[0]);
            type(reset, R.id.edt_sms_code, step[1]);
            type(reset, R.id.edt_passw, step[2]);
            click(reset, R.id.btn_reset);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        click(reset, R.id.btn_get_sms);
        TextView getSms = reset.findViewById(R.id.btn_get_sms);
        Host.waitFor(() -> !getSms.isEnabled());
        String code = GatewayServer.captcha(Host.PHONE, "forgetpass");
        type(reset, R.id.edt_sms_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.edt_passw, "abcdefghijklmn");
        click(reset, R.id.btn_reset);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        host.login(Host.PHONE, Host.PASSWORD);
    }
}
