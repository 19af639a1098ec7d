package com.gm88.game.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.set.dialog.RealnameResultDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Real-name check (jobs.md row 37): edit profile's real-name row, SetRealNameActivity, RealnameResultDialog. */
@RunWith(RobolectricTestRunner.class)
public class SetRealNameTest {

    @Rule
    public Host host = new Host();

    /** The Me tab's header: the sign-in screen when logged out, edit profile when signed in. */
    private static Activity header(MainActivity main) {
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        main.findViewById(R.id.txt_user_name).performClick();
        Host.waitFor(() -> true);
        return Host.next();
    }

    private static void submit(Activity a, String name, String id, String phone, String code) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_idaddress)).setText(id);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_sms_code)).setText(code);
        SetActivityTest.click(a, R.id.txt_btn_submit);
    }

    private static String prompt(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_prompt)).getText().toString();
    }

    /** A user with a bound phone gives name and ID number only; the ID rule refuses wrong numbers first. */
    @Test
    public void realNameWithBoundPhone() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        SetEditinfoActivity edit = (SetEditinfoActivity) header(Host.start());
        SetActivityTest.click(edit, R.id.layout_set_realname);
        SetRealNameActivity realName = Host.next();
        assertEquals(View.GONE, realName.findViewById(R.id.layout_phone).getVisibility());
        assertEquals(View.GONE, realName.findViewById(R.id.layout_sms_code).getVisibility());
        String[][] refused = {
                {"", "11010519491231002X", "姓名不能为空"},
                {"张三", "", "身份证号不能为空"},
                {"张三", "110105194912310021", "请输入正确的身份证号"},
                {"张三", "110105194913310021", "请输入正确的身份证号"},
                {"张三", "110105491331002", "请输入正确的身份证号"}};
        for (String[] r : refused) {
            submit(realName, r[0], r[1], "", "");
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        submit(realName, "张三", "11010519491231002X", "", "");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealnameResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("实名信息已通过认证", prompt(result));
        result.cancel();
        Host.waitFor(realName::isFinishing);
        org.robolectric.Shadows.shadowOf(edit).receiveResult(
                org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("已实名", ((TextView) edit.findViewById(R.id.txt_realname)).getText().toString());
        assertFalse(edit.findViewById(R.id.layout_set_realname).isEnabled());
        JSONObject user = SetEditinfoTest.serverUser(host);
        assertEquals("11010519491231002X", user.getString("idNo"));
    }

    /** A QQ user without a phone must verify one by SMS; the server's refusal shows in the result dialog. */
    @Test
    public void realNameVerifiesPhone() throws Exception {
        MainActivity main = Host.start();
        Activity login = header(main);
        SetActivityTest.click(login, R.id.btn_login_qq);
        Host.waitFor(((Activity) Host.next())::isFinishing);
        Host.waitFor(login::isFinishing);
        SetEditinfoActivity edit = (SetEditinfoActivity) header(main);
        SetActivityTest.click(edit, R.id.layout_set_realname);
        SetRealNameActivity realName = Host.next();
        assertEquals(View.VISIBLE, realName.findViewById(R.id.layout_phone).getVisibility());
        submit(realName, "李四", "440304199001011233", "", "");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        submit(realName, "李四", "440304199001011233", "13900000002", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        SetActivityTest.click(realName, R.id.txt_btn_get_smscode);
        TextView getSms = realName.findViewById(R.id.txt_btn_get_smscode);
        Host.waitFor(() -> getSms.getText().toString().equals("60秒"));
        assertFalse(getSms.isClickable());
        String code = GatewayServer.captcha("13900000002", "idCard");
        submit(realName, "李四", "440304199001011233", "13900000002", code.equals("000000") ? "111111" : "000000");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealnameResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", prompt(result));
        result.cancel();
        assertFalse(realName.isFinishing());
        submit(realName, "李四", "440304199001011233", "13900000002", code);
        Host.waitFor(() -> result.isShowing() && prompt(result).equals("实名信息已通过认证"));
        JSONObject user = SetEditinfoTest.serverUser(host);
        assertEquals("13900000002", user.getString("phone_mob"));
        assertEquals("李四", user.getString("idName"));
    }
}
