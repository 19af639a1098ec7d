/*
 * Drives the settings screen for a logged-in user. It first checks the profile fields shown, then
 * clicks each item in turn and asserts the dialog, toast or started activity that click gives.
 * Last, it logs out and reopens settings to confirm the account rows are hidden. Order matters in
 * two places. QQ is absent at the first click, so the toast shows; it is then installed through
 * the shadow package manager, so the second click launches a join link. The cache file is written
 * just before clear-cache, so its removal proves the clear ran.
 */
package com.gm88.game.ui.set;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.ui.user.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.config.Const;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.user.ForgetPasswActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings: the Me tab's 设置 row, each item of SetActivity, logout. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Rule
    public Host host = new Host();

    @Test
    public void settingsItemsAndLogout() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        SetActivity set = SignInTest.meRow(main, "设置");
        assertEquals("测试玩家", text(set, R.id.txt_name));
        assertEquals("10001", text(set, R.id.txt_account));
        assertEquals(Host.PHONE, text(set, R.id.txt_bind_phone));
        assertEquals(View.GONE, set.findViewById(R.id.txt_phone_bind_tip).getVisibility());
        // The expected version is read from the package manager rather than written as a literal,
        // so the check follows whatever versionName the build sets.
        String version = set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName;
        assertEquals(version, text(set, R.id.txt_versions));

        click(set, R.id.layout_set_about);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本：" + version));
        ShadowDialog.getLatestDialog().dismiss();
        click(set, R.id.txt_add_qq_group);
        assertEquals("您还没有安装QQ哦~", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(set.getPackageManager()).installPackage(qq);
        click(set, R.id.txt_add_qq_group);
        // getNextStartedActivity takes the recorded intent off the queue, so the password check
        // further down reads the next started activity, not this one.
        Uri join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("mqqopensdkapi://bizAgent/qm/qr", join.getScheme() + "://" + join.getHost() + join.getPath());
        assertEquals("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + Const.QQ_GROUP_KEY, join.getQueryParameter("url"));
        click(set, R.id.versions_updata);
        assertEquals("正在检查更新…", ShadowToast.getTextOfLatestToast());
        // A 4096-byte file in the cache directory gives clear-cache something to delete; the toast
        // alone would not show that files were removed.
        File cached = new File(set.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(set, R.id.layout_set_clearcache);
        // The toast is polled rather than asserted at once, since it may appear only after the
        // click has returned.
        Host.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        click(set, R.id.layout_set_passw);
        Intent passw = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgetPasswActivity.class.getName(), passw.getComponent().getClassName());
        assertEquals(ForgetPasswActivity.MODIFYPWD, passw.getIntExtra(ForgetPasswActivity.INTENT_TYPE, -1));

        click(set, R.id.txt_btn_logout);
        // Logout both finishes the settings screen and ends the session. The Me tab header then
        // falls back to the login_or_register string, which is polled because it may update after
        // the click.
        assertTrue(set.isFinishing());
        assertFalse(UserCentral.getInstance().isLogin());
        Host.waitFor(() -> text(main, R.id.txt_user_name).equals(main.getString(R.string.login_or_register)));
        // logged out, the account, phone and logout rows are not offered
        set = SignInTest.meRow(main, "设置");
        assertEquals(View.GONE, set.findViewById(R.id.layout_set_account).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.layout_bind_phone).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.txt_btn_logout).getVisibility());
    }
}
