/*
 * Exercises a game's gift tab: claiming a code, and the order of checks a claim goes through
 * before a code is shown. The checks run as login, game installed, VIP level, and the
 * GiftTaoResultDialog path for gifts labelled as such. Each test opens the gift tab with giftsOf,
 * reaches a gift's claim button with button, and waits for the expected dialog class with dialog.
 * The @Before resets the download singleton because the no-game dialog starts a download. The
 * tall-screen qualifier gives the gift list room to lay out its rows.
 */
package com.gm88.game.ui.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.dialog.GiftGetSuccDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftNoGameDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftNoVipDialog;
import com.gm88.game.ui.gameinfo.dialog.GiftTaoResultDialog;
import com.gm88.game.ui.user.LoginActivity;
import com.jalravex.utils.download.DownloadPre;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A game's gifts: the list, claiming a code through the checks the code makes, the code dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GameGiftTest {

    /**
     * Provides login, the gateway and the waits used below.
     */
    @Rule
    public Host host = new Host();

    @Before
    public void freshDownloadEngine() {
        // Clears DownloadPre's static instance and directory by reflection so that no engine or
        // folder from an earlier test carries over.
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
    }

    @Test
    public void claimAGiftCode() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        // The package is installed before claiming, so the no-game check does not stop this claim.
        installTheGame();
        GameInfoActivity info = giftsOf("星海远征");
        // The button reads as claim before the gift is taken and is expected to switch to view
        // afterwards.
        assertEquals("领取", button(info, "新手礼包").getText().toString());
        button(info, "新手礼包").performClick();
        Dialog code = dialog(GiftGetSuccDialog.class);
        TextView coupon = code.findViewById(R.id.txt_coupon);
        assertEquals("XH7001A1", coupon.getText().toString());
        // A long press on the code copies it, which both the toast and the clipboard confirm.
        coupon.performLongClick();
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XH7001A1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Host.waitFor(() -> "查看".equals(button(info, "新手礼包").getText().toString()));
    }

    @Test
    public void checksRunInTheirOrder() throws Exception {
        GameInfoActivity info = giftsOf("星海远征");
        button(info, "新手礼包").performClick();
        // The first check is login: without a session the tap opens the login screen.
        assertTrue(Host.next() instanceof LoginActivity);

        host.login(Host.PHONE, Host.PASSWORD);
        // Logged in but without the game installed, the claim shows GiftNoGameDialog.
        button(info, "新手礼包").performClick();
        // An active, connected wifi network is set before the dialog's download button is pressed;
        // the press then shows a popup window saying the download has started.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog(GiftNoGameDialog.class).findViewById(R.id.txt_btn_download).performClick();
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("星海远征 正在下载，下载完成后即可安装", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.txt_prompt)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        installTheGame();
        // With the game installed, the VIP check is next, and its dialog states the level required
        // and the user's current level.
        button(info, "VIP礼包").performClick();
        assertEquals("此礼包需VIP4及以上才能领取，你当前是VIP3",
                ((TextView) dialog(GiftNoVipDialog.class).findViewById(R.id.txt_vip_info)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals("淘号", button(info, "公测礼包").getText().toString());
        button(info, "公测礼包").performClick();
        // This gift's tao path shows a result dialog in which a code appears once the reply
        // arrives.
        Dialog tao = dialog(GiftTaoResultDialog.class);
        Host.waitFor(() -> Host.find(tao.getWindow().getDecorView(), "XH7003T2") != null);
        tao.dismiss();

        button(info, "新手礼包").performClick();
        dialog(GiftGetSuccDialog.class).dismiss();
        // A second claim of the same gift shows the same code as the first.
        button(info, "新手礼包").performClick();
        assertEquals("XH7001A1", ((TextView) dialog(GiftGetSuccDialog.class).findViewById(R.id.txt_coupon)).getText().toString());
    }

    /** Makes the game's package (com.android.settings in the stand-in's data) installed on the device. */
    private static void installTheGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.android.settings";
        // Registers the package with the shadow package manager so the app's installed-game check
        // passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    private static GameInfoActivity giftsOf(String title) {
        GameInfoActivity info = GameInfoTest.open(Host.start(), title);
        Host.tap(info, "礼包");
        // The last gift's title appearing marks the list as loaded.
        Host.waitFor(() -> Host.find(info.findViewById(R.id.viewpager), "公测礼包") != null);
        return info;
    }

    /** The claim button in the row of this gift. */
    private static TextView button(GameInfoActivity info, String gift) {
        View row = Host.find(info.findViewById(R.id.viewpager), gift);
        // Climbs from the gift's title until an ancestor contains a claim button; that ancestor is
        // the row.
        while (row.findViewById(R.id.txt_get_gift) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.txt_get_gift);
    }

    private static Dialog dialog(Class<? extends Dialog> type) {
        // Waits until the newest dialog is of the requested class and showing, so a dialog left
        // over from an earlier step is not returned.
        Host.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
