package com.gm88.game.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.dialog.FastLoginSuccDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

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

    /** A tap; the looper then runs, as between two taps of a user (ButterKnife ignores a second tap before it). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.waitFor(() -> true);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signInWithSmsCode() {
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
    /** The checks of the form, in the code's order, then the password mode and the server's refusal. */
    @Test
    public void signInWithPasswordAndRefusals() {
        LoginActivity login = openSignIn(Host.start());
        click(login, R.id.btn_get_sms);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "12345");
        click(login, R.id.btn_get_sms);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "");
        click(login, R.id.btn_login);
        assertEquals("请输入账号/手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入密码/验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_passw, "1234");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        click(login, R.id.img_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_forget_passw).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_get_sms).getVisibility());
        type(login, R.id.edt_phone, Host.PHONE);
        type(login, R.id.edt_passw, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入6-14位密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_passw, "123456789012345");
        click(login, R.id.btn_login);
        assertEquals("请输入6-14位密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_passw, "654321");
        click(login, R.id.btn_login);
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing() && !UserCentral.getInstance().isLogin());
        type(login, R.id.edt_passw, Host.PASSWORD);
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserCentral.getInstance().getUserInfo().getUid());
    }

    /** Accounts signed in on earlier runs are offered: one is deleted, another picked and signed in by its token. */
    @Test
    public void savedAccountsDeletedOrSignedInByToken() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        String token = UserCentral.getInstance().getUserInfo().getToken();
        host.login("13800000004", Host.PASSWORD);
        UserCentral.getInstance().logout();
        LoginActivity login = openSignIn(Host.start());
        assertEquals("13800000004", ((TextView) login.findViewById(R.id.edt_phone)).getText().toString());
        click(login, R.id.img_account_list);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        Host.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof com.gm88.game.ui.user.dialog.AccountDeleteDialog);
        prompt.findViewById(R.id.txt_yes).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Host.PHONE, ((TextView) list.getChildAt(0).findViewById(R.id.txt_view)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(!popup.isShowing());
        assertEquals(Host.PHONE, ((TextView) login.findViewById(R.id.edt_phone)).getText().toString());
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("token"));
        assertEquals(1, com.gm88.game.manager.oldsdk.FileUserInfoManager.getInstance().getUserList().size());
    }

    /** An H5 game opened while logged out asks for sign-in; with no saved account, fast login is offered. */
    @Test
    public void fastLoginFromH5Game() {
        // a phone with an IMEI, which fast login sends as the device
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("868000000000001");
        MainActivity main = Host.start();
        H5GamesActivity.startH5Game(main, host.gateway.url() + "/h5/104.html?gid=104", null, null);
        H5GamesActivity game = Host.next();
        LoginActivity login = Host.next();
        assertEquals(View.GONE, login.findViewById(R.id.img_account_list).getVisibility());
        click(login, R.id.btn_fast_login);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FastLoginSuccDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String account = UserCentral.getInstance().getUserInfo().getAccount();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).toString(),
                ((TextView) dialog.findViewById(R.id.txt_account)).getText().toString().contains(account));
        Host.pass(Duration.ofMillis(200));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "guaimaopic").listFiles();
        assertEquals(1, shots.length);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(shots[0].getPath(), scan.getData().getPath());
        assertTrue(!login.isFinishing());
        dialog.onBackPressed();
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(UserCentral.getInstance().getUserInfo().getToken(),
                shadowOf(login).getResultIntent().getStringExtra("token"));
    }
}
