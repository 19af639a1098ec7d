package com.gm88.game.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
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

/** Settings (jobs.md row 39): the Me tab's 设置 row, each item of SetActivity, logout. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Rule
    public Host host = new Host();

    /** The Me tab, then its row with this title (scrolled to, below the first rows). */
    public static void meRow(MainActivity main, String title) {
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        RecyclerView rows = main.findViewById(R.id.recycler_user);
        Host.waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.txt_useritem)).getText().toString().equals(title)) {
                ((View) rows.getParent().getParent()).scrollTo(0, rows.getChildAt(i).getTop());
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.waitFor(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsItemsAndLogout() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        meRow(main, "设置");
        SetActivity set = Host.next();
        assertEquals("测试玩家", text(set, R.id.txt_name));
        assertEquals("10001", text(set, R.id.txt_account));
        assertEquals(Host.PHONE, text(set, R.id.txt_bind_phone));
        assertEquals(View.GONE, set.findViewById(R.id.txt_phone_bind_tip).getVisibility());
        String version = set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName;
        assertEquals(version, text(set, R.id.txt_versions));

        click(set, R.id.layout_set_about);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本：" + version));
        ShadowDialog.getLatestDialog().dismiss();
        click(set, R.id.txt_add_qq_group);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(set, R.id.versions_updata);
        assertEquals("正在检查更新…", ShadowToast.getTextOfLatestToast());

        File cached = new File(set.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(set, R.id.layout_set_clearcache);
        Host.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        click(set, R.id.layout_set_passw);
        Intent passw = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgetPasswActivity.class.getName(), passw.getComponent().getClassName());
        assertEquals(ForgetPasswActivity.MODIFYPWD, passw.getIntExtra(ForgetPasswActivity.INTENT_TYPE, -1));

        click(set, R.id.txt_btn_logout);
        assertTrue(set.isFinishing());
        assertFalse(UserCentral.getInstance().isLogin());
        TextView header = main.findViewById(R.id.txt_user_name);
        Host.waitFor(() -> header.getText().toString().equals(main.getString(R.string.login_or_register)));

        // logged out, the account, phone and logout rows are not offered
        meRow(main, "设置");
        set = Host.next();
        assertEquals(View.GONE, set.findViewById(R.id.layout_set_account).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.layout_bind_phone).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.txt_btn_logout).getVisibility());
    }
}
