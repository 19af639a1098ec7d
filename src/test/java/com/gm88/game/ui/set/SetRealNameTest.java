/*
 * Covers the real-name form in both of its shapes. With a bound phone, the phone and SMS fields
 * are hidden; without one, they show and an SMS code is required. submit fills all four fields and
 * clicks submit, and result waits for the RealnameResultDialog and returns its prompt text. The
 * first test runs the local refusals, then a pass and the refreshed edit row. The second forces a
 * wrong code before the right one.
 */
package com.gm88.game.ui.set;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.set.dialog.RealnameResultDialog;
import com.gm88.game.ui.user.SignInTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Real-name check: edit profile's real-name row, SetRealNameActivity, RealnameResultDialog. */
@RunWith(RobolectricTestRunner.class)
public class SetRealNameTest {

    @Rule
    public Host host = new Host();

    /**
     * Typing empty strings into hidden fields does no harm, so both tests pass all four fields and
     * share one helper.
     */
    private static void submit(Activity a, String name, String id, String phone, String code) {
        type(a, R.id.edt_name, name);
        type(a, R.id.edt_idaddress, id);
        type(a, R.id.edt_phone, phone);
        type(a, R.id.edt_sms_code, code);
        click(a, R.id.txt_btn_submit);
    }

    /**
     * Waits until the newest dialog is the result dialog and is showing, since the gateway's
     * answer arrives after the click.
     */
    private static String result() {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealnameResultDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_prompt)).getText().toString();
    }

    /** A user with a bound phone gives name and ID number only; the ID rule refuses wrong numbers first. */
    @Test
    public void realNameWithBoundPhone() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        SetEditinfoActivity edit = SignInTest.header(Host.start());
        click(edit, R.id.layout_set_realname);
        SetRealNameActivity realName = Host.next();
        assertEquals(View.GONE, realName.findViewById(R.id.layout_phone).getVisibility());
        // Each row is name, ID number and expected toast. The last row is a 15-digit number, which
        // is refused as well.
        String[][] refused = {{"", "11010519491231002X", "姓名不能为空"}, {"张三", "", "身份证号不能为空"},
                {"张三", "110105194912310021", "请输入正确的身份证号"}, // check character
                {"张三", "110105194913310021", "请输入正确的身份证号"}, // month 13
                {"张三", "110105491331002", "请输入正确的身份证号"}};
        for (String[] r : refused) {
            submit(realName, r[0], r[1], "", "");
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        submit(realName, "张三", "11010519491231002X", "", "");
        assertEquals("实名信息已通过认证", result());
        // Cancelling the pass dialog is what finishes the screen, so the wait below follows it.
        ShadowDialog.getLatestDialog().cancel();
        Host.waitFor(realName::isFinishing);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("已实名", SignInTest.text(edit, R.id.txt_realname));
        // Once verified, the row is disabled so the check cannot be run again.
        assertFalse(edit.findViewById(R.id.layout_set_realname).isEnabled());
        assertEquals("11010519491231002X", SignInTest.serverUser(host).getString("idNo"));
    }

    /** A QQ user without a phone must verify one by SMS; the server's refusal shows in the result dialog. */
    @Test
    public void realNameVerifiesPhone() throws Exception {
        MainActivity main = Host.start();
        Activity login = SignInTest.header(main);
        click(login, R.id.btn_login_qq);
        Host.waitFor(Host.next()::isFinishing);
        Host.waitFor(login::isFinishing);
        SetEditinfoActivity edit = SignInTest.header(main);
        click(edit, R.id.layout_set_realname);
        SetRealNameActivity realName = Host.next();
        assertEquals(View.VISIBLE, realName.findViewById(R.id.layout_phone).getVisibility());
        submit(realName, "李四", "440304199001011233", "13900000002", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(realName, R.id.txt_btn_get_smscode);
        TextView getSms = realName.findViewById(R.id.txt_btn_get_smscode);
        // After the code is sent, the button shows a 60-second countdown and stops taking clicks.
        Host.waitFor(() -> getSms.getText().toString().equals("60秒"));
        assertFalse(getSms.isClickable());
        String code = GatewayServer.captcha("13900000002", "idCard");
        // The wrong code is chosen to differ from the real one: 111111 if the gateway's code
        // happens to be 000000, otherwise 000000.
        submit(realName, "李四", "440304199001011233", "13900000002", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", result());
        ShadowDialog.getLatestDialog().cancel();
        // A refused code leaves the screen open so the user can try again.
        assertFalse(realName.isFinishing());
        submit(realName, "李四", "440304199001011233", "13900000002", code);
        assertEquals("实名信息已通过认证", result());
        JSONObject user = SignInTest.serverUser(host);
        assertEquals("13900000002", user.getString("phone_mob"));
        assertEquals("李四", user.getString("idName"));
    }
}
