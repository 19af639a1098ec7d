/*
 * Walks the forgotten-password flow reached from password sign-in, with the SIM reporting a ready
 * state and a number so the phone field comes prefilled. The test reads the code the gateway
 * issued and checks the form's refusals in the order it checks fields. It then checks that a wrong
 * code is refused by the server, and that the right code resets the password and closes the
 * sign-in screen with RESULT_OK. Signing in with the new password proves the change.
 */
package com.gm88.game.user;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Forgot and change password: ForgetPasswActivity and PasswResetPresenter. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswTest {

    @Rule
    public Host host = new Host();

    /**
     * Sign-in in password mode, "forgot password": the SIM's number is filled in and a code sent to it;
     * the form's checks in the code's order, the server's refusal of a wrong code, then the reset.
     */
    @Test
    public void forgotPasswordResetsAndSignsIn() throws Exception {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // The number carries the +86 prefix, yet the phone field is expected to show Host.PHONE
        // without it.
        shadowOf(tm).setLine1Number("+86" + Host.PHONE);
        Activity login = SignInTest.header(Host.start());
        click(login, R.id.img_login_type);
        click(login, R.id.btn_forget_passw);
        ForgetPasswActivity reset = Host.next();
        assertEquals(Host.PHONE, SignInTest.text(reset, R.id.edt_phone));
        TextView getSms = reset.findViewById(R.id.btn_get_sms);
        // The send-code button turning disabled is taken as the request having gone out; only
        // after that can the gateway be asked for the code.
        Host.waitFor(() -> !getSms.isEnabled());
        String code = GatewayServer.captcha(Host.PHONE, "forgetpass");

        // Each row gives the phone, code, password and expected toast. Each row passes every
        // earlier check and fails the next one: empty phone, a 7-digit phone, empty code, empty
        // password, then 5 and 15 letters, one below and one above 6-14.
        String[][] steps = {{"", "", "", "请输入手机号"}, {"1380000", "", "", "请输入正确的手机号"},
                {Host.PHONE, "", "", "请输入验证码"}, {Host.PHONE, code, "", "请输入密码"},
                {Host.PHONE, code, "abcde", "请输入6-14位密码"}, {Host.PHONE, code, "abcdefghijklmno", "请输入6-14位密码"}};
        for (String[] step : steps) {
            // All three fields are typed on every row, empty ones too, so nothing is left over
            // from the previous row.
            type(reset, R.id.edt_phone, step[0]);
            type(reset, R.id.edt_sms_code, step[1]);
            type(reset, R.id.edt_passw, step[2]);
            click(reset, R.id.btn_reset);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // This code always differs from the issued one: 111111 if the real code happens to be
        // 000000.
        type(reset, R.id.edt_sms_code, code.equals("000000") ? "111111" : "000000");
        // 14 letters is the longest the form accepts, so this submit gets past the local checks to
        // the server.
        type(reset, R.id.edt_passw, "abcdefghijklmn");
        click(reset, R.id.btn_reset);
        // Polled rather than asserted, because the refusal comes back from the server
        // asynchronously.
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        // Only the code is retyped; the phone and password typed above are still there.
        type(reset, R.id.edt_sms_code, code);
        click(reset, R.id.btn_reset);
        // the answer's thread posts its toast, then finishes the screen itself
        Host.waitFor(() -> reset.isFinishing() && "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        host.login(Host.PHONE, "abcdefghijklmn");
    }
}
