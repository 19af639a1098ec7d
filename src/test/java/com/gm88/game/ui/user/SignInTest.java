/*
 * Tests the sign-in paths and supplies the navigation helpers that the other screen tests call.
 * header and meRow open the Me tab through the bottom navigation's last child and then start a
 * screen, which they return through Host.next(). text reads a TextView, and serverUser asks the
 * gateway's user.info using the current token. The tests cover SMS sign-up, password sign-in with
 * each form refusal, accounts saved by earlier logins, fast login from an H5 game with its saved
 * screenshot, and QQ sign-in. Results are checked through both the login screen's result intent
 * and UserCentral's session.
 */
package com.gm88.game.ui.user;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.host.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.host.Host;
import com.gm88.game.manager.oldsdk.FileUserInfoManager;
import com.gm88.game.ui.user.dialog.AccountDeleteDialog;
import com.gm88.game.ui.user.dialog.FastLoginSuccDialog;

import org.json.JSONObject;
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

/** Sign in and QQ sign-in, from the Me tab's header; the steps the other tests share. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public Host host = new Host();

    /** Me tab (the bottom navigation's last), then its header: sign-in when logged out, edit profile when signed in. */
    public static <T extends Activity> T header(MainActivity main) {
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        // The last child is taken rather than a fixed index, so the Me tab is still found however
        // many tabs come before it.
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        // The condition is already true; the call is used to let the tab switch settle before the
        // header is clicked.
        Host.waitFor(() -> true);
        click(main, R.id.txt_user_name);
        return Host.next();
    }

    /** Me tab, then its row with this title, scrolled to. */
    public static <T extends Activity> T meRow(MainActivity main, String title) {
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        RecyclerView rows = main.findViewById(R.id.recycler_user);
        // Only the rows already laid out are searched, so a title whose row has not been created
        // ends in the no-row error.
        Host.waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_useritem)).getText().toString())) {
                ((View) rows.getParent().getParent()).scrollTo(0, row.getTop());
                row.performClick();
                return Host.next();
            }
        }
        // Ends the calling test with the missing title in its message instead of returning null.
        throw new AssertionError("no row " + title);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the gateway now holds for the signed-in user (user.info). */
    public static JSONObject serverUser(Host host) throws Exception {
        // The token comes from UserCentral, so this works only while someone is signed in; the
        // data object of the reply is what gets returned.
        String url = host.gateway.url() + "/gateway/index.php/?action=user.info&token="
                + UserCentral.getInstance().getUserInfo().getToken();
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data");
        }
    }

    /** A number new to the gateway: its login code signs it up and in. */
    @Test
    public void signInWithSmsCode() {
        MainActivity main = Host.start();
        LoginActivity login = header(main);
        String phone = "13912345678";
        type(login, R.id.edt_phone, phone);
        click(login, R.id.btn_get_sms);
        TextView getSms = login.findViewById(R.id.btn_get_sms);
        // The get-code button becomes disabled once the code request is under way.
        Host.waitFor(() -> !getSms.isEnabled());
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // In code mode, the password field takes the SMS code.
        type(login, R.id.edt_passw, GatewayServer.captcha(phone, "login"));
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(UserCentral.getInstance().getUserInfo().getToken(), shadowOf(login).getResultIntent().getStringExtra("token"));
        assertEquals(phone, UserCentral.getInstance().getUserInfo().getPhoneMob());
        // The default name is 用户 followed by the phone's last four digits: 13912345678 gives
        // 用户5678.
        Host.waitFor(() -> text(main, R.id.txt_user_name).equals("用户5678"));
    }

    /** The checks of the form in the code's order, then the password mode and the server's refusal. */
    @Test
    public void signInWithPasswordAndRefusals() {
        LoginActivity login = header(Host.start());
        // Each row is phone, password field, button and toast, in the order the form checks them.
        // For get-code, an empty phone comes before a short one. For login, the account is
        // checked, then the password, then the phone format.
        String[][] steps = {{"", "", "btn_get_sms", "请输入手机号码"}, {"12345", "", "btn_get_sms", "请输入正确的手机号码"},
                {"", "", "btn_login", "请输入账号/手机号"}, {"12345", "", "btn_login", "请输入密码/验证码"},
                {"12345", "1234", "btn_login", "请输入正确的手机号"}};
        for (String[] s : steps) {
            type(login, R.id.edt_phone, s[0]);
            type(login, R.id.edt_passw, s[1]);
            click(login, s[2].equals("btn_login") ? R.id.btn_login : R.id.btn_get_sms);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // This button switches to password mode, which shows forget-password and hides get-code.
        click(login, R.id.img_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_forget_passw).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_get_sms).getVisibility());
        type(login, R.id.edt_phone, Host.PHONE);
        // Both 5 and 15 characters fall outside the 6 to 14 range, so each gives the same toast.
        for (String tooShortOrLong : new String[]{"12345", "123456789012345"}) {
            type(login, R.id.edt_passw, tooShortOrLong);
            click(login, R.id.btn_login);
            assertEquals("请输入6-14位密码", ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.edt_passw, "654321");
        click(login, R.id.btn_login);
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open and leaves no session.
        assertTrue(!login.isFinishing() && !UserCentral.getInstance().isLogin());
        type(login, R.id.edt_passw, Host.PASSWORD);
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        assertEquals("10001", UserCentral.getInstance().getUserInfo().getUid());
    }

    /** Accounts signed in on earlier runs are offered: one is deleted, another picked and signed in by its token. */
    @Test
    public void savedAccountsDeletedOrSignedInByToken() throws Exception {
        // Two logins save two accounts, and logging out keeps them saved. The login screen then
        // fills in the latest one, 13800000004.
        host.login(Host.PHONE, Host.PASSWORD);
        String token = UserCentral.getInstance().getUserInfo().getToken();
        host.login("13800000004", Host.PASSWORD);
        UserCentral.getInstance().logout();
        LoginActivity login = header(Host.start());
        assertEquals("13800000004", text(login, R.id.edt_phone));
        click(login, R.id.img_account_list);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        Host.waitFor(() -> list.getChildCount() == 2);
        // Child 0 is the latest account; deleting it leaves only Host.PHONE's, as the assertion
        // below shows.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ((AccountDeleteDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txt_yes).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Host.PHONE, ((TextView) list.getChildAt(0).findViewById(R.id.txt_view)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(!popup.isShowing());
        assertEquals(Host.PHONE, text(login, R.id.edt_phone));
        click(login, R.id.btn_login);
        Host.waitFor(login::isFinishing);
        // No password is typed: the login reuses the token saved for that account, which equals
        // the token taken at the first login.
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("token"));
        // The file-backed account list now holds only the remaining account.
        assertEquals(1, FileUserInfoManager.getInstance().getUserList().size());
    }

    /** An H5 game opened while logged out asks for sign-in; with no saved account, fast login is offered. */
    @Test
    public void fastLoginFromH5Game() {
        // a phone with an IMEI, which fast login sends as the device
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("868000000000001");
        MainActivity main = Host.start();
        // Opening the game first starts the H5 screen, which then starts login because no one is
        // signed in. The first Host.next() takes the game screen.
        H5GamesActivity.startH5Game(main, host.gateway.url() + "/h5/104.html?gid=104", null, null);
        Host.next();
        LoginActivity login = Host.next();
        click(login, R.id.btn_fast_login);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FastLoginSuccDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String account = UserCentral.getInstance().getUserInfo().getAccount();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_account)).getText().toString().contains(account));
        // The pause gives the account screenshot time to be written; the test then expects exactly
        // one file in guaimaopic and a media scan broadcast naming it.
        Host.pass(Duration.ofMillis(200));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "guaimaopic").listFiles();
        assertEquals(1, shots.length);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(shots[0].getPath(), scan.getData().getPath());
        // Backing out of the dialog finishes login with the new session's token.
        dialog.onBackPressed();
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(UserCentral.getInstance().getUserInfo().getToken(), shadowOf(login).getResultIntent().getStringExtra("token"));
    }

    /** QQ sign-in: the QQ button, the QQ sign-in stand-in, user.connect. */
    @Test
    public void signInWithQQ() {
        MainActivity main = Host.start();
        LoginActivity login = header(main);
        click(login, R.id.btn_login_qq);
        LoginQQActivity qq = Host.next();
        // The QQ screen finishes on its own and returns the token; login then finishes with the
        // same token.
        Host.waitFor(qq::isFinishing);
        String token = UserCentral.getInstance().getUserInfo().getToken();
        assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
        assertEquals(token, shadowOf(qq).getResultIntent().getStringExtra("token"));
        Host.waitFor(login::isFinishing);
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("token"));
        // A QQ account gets a default name beginning with QQ用户, so only the prefix is checked.
        Host.waitFor(() -> text(main, R.id.txt_user_name).startsWith("QQ用户"));
    }
}
