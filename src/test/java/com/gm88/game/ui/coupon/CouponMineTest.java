package com.gm88.game.ui.coupon;

import static com.gm88.game.host.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.main.dialog.CouponMoreDialog;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.UserVipActivity;
import com.gm88.game.ui.user.dialog.VipUpgradeGiftDialog;
import com.gm88.game.ui.user.dialog.VipWeekGiftDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** My coupons, from the activities tab's title button: four tabs, claiming, the VIP coupons, the detail dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponMineTest {

    @Rule
    public Host host = new Host();

    @Test
    public void fourTabsDetailAndClaim() throws Exception {
        // Signing in before start makes the app come up with that user already held by
        // UserCentral.
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        CouponMineActivity coupons = open(main);
        assertTrue(texts(coupons).containsAll(List.of("未领取", "未使用", "已使用", "已过期")));
        List<String> unreceived = Host.texts(coupons.mRecyclerUnReceive);
        assertTrue(unreceived.toString(), unreceived.containsAll(List.of("VIP3升级礼包", "满50减5", "满100减20")));
        // The seed account has no unused coupons yet, so the page's visible texts are an empty
        // list.
        assertEquals(List.of(), Host.texts(page(coupons, 1)));
        assertTrue(Host.texts(page(coupons, 2)).contains("满10减1"));
        assertTrue(Host.texts(page(coupons, 3)).contains("满30减3"));

        // The test returns to the first tab because row() only sees texts of views on screen, so
        // the unclaimed list must be scrolled back in.
        page(coupons, 0);
        View row = row(coupons.mRecyclerUnReceive, "满50减5");
        row.findViewById(R.id.txt_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof CouponMoreDialog);
        // The dialog's content arrives after it shows, so the test waits for the usage note and
        // the game names.
        Host.waitFor(() -> Host.texts(more.getWindow().getDecorView()).containsAll(List.of("充值时抵扣", "《 星海远征 》《 三国群英录 》")));
        more.dismiss();

        row.findViewById(R.id.txt_get_coupon).performClick();
        // The row is looked up again on each poll, since the list may rebind its views after the
        // claim.
        Host.waitFor(() -> Host.texts(row(coupons.mRecyclerUnReceive, "满50减5")).contains("已领取"));
        // the server holds it now: opened again, it is among the unused
        coupons.onBackPressed();
        CouponMineActivity again = open(main);
        assertTrue(Host.texts(page(again, 1)).contains("满50减5"));
        // The coupon has also left the unclaimed list.
        assertFalse(Host.texts(page(again, 0)).contains("满50减5"));
    }

    @Test
    public void vipCouponsOpenTheVipCentreWithTheirGift() throws Exception {
        host.login("13800000004", "123456");
        MainActivity main = Host.start();
        CouponMineActivity coupons = open(main);

        // Claiming this coupon does not claim it in place; instead it opens the VIP centre.
        row(coupons.mRecyclerUnReceive, "每周礼包").findViewById(R.id.txt_get_coupon).performClick();
        Activity vip = Host.next();
        assertTrue(vip instanceof UserVipActivity);
        // The VIP centre shows its gift dialog after a delay, so a second of looper time passes
        // before the latest dialog is read.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipWeekGiftDialog);

        // The coupons screen stays open under the VIP centre, so its next row can still be tapped
        // directly.
        row(coupons.mRecyclerUnReceive, "VIP1升级礼包").findViewById(R.id.txt_get_coupon).performClick();
        assertTrue(Host.next() instanceof UserVipActivity);
        Host.pass(Duration.ofSeconds(1));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof VipUpgradeGiftDialog);
        Host.waitFor(() -> Host.texts(upgrade.getWindow().getDecorView()).contains("升级到VIP1可领此礼包"));
    }

    @Test
    public void claimRefusedByTheServerIsShown() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        CouponMineActivity coupons = open(Host.start());
        // meanwhile the same coupon is claimed elsewhere
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url()
                + "/gateway/index.php/?action=activity.get&receive_id=9001&token="
                + UserCentral.getInstance().getUserInfo().getToken()).build()).execute().close();

        // The app's list still shows the coupon as unclaimed. The server's refusal appears as a
        // toast, and the row keeps its 领取 label instead of turning to 已领取 as in the first test.
        row(coupons.mRecyclerUnReceive, "满50减5").findViewById(R.id.txt_get_coupon).performClick();
        Host.waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.texts(row(coupons.mRecyclerUnReceive, "满50减5")).contains("领取"));
    }

    /**
     * Tabs 1 and 3 each have a title button that must lead to sign-in when no user is held.
     */
    @Test
    public void signedOutMyCouponsAndMyGiftsAskForSignIn() {
        MainActivity main = Host.start();
        for (int tab : new int[] {1, 3}) {
            ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(tab).performClick();
            main.findViewById(R.id.img_title_right).performClick();
            // the sign-in screen is opened through ARouter, which answers on another thread
            Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // Taking the start off the queue leaves it empty, so the next tab's wait only sees its
            // own start.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** The activities tab, its title button, and the coupons loaded. */
    private static CouponMineActivity open(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        main.findViewById(R.id.img_title_right).performClick();
        CouponMineActivity coupons = Host.next();
        // The screen is returned only after its unclaimed coupons have loaded.
        Host.waitFor(() -> coupons.mRecyclerUnReceive.getChildCount() > 0);
        return coupons;
    }

    /** Selects a tab as a user taps it, lets the pager scroll there, and returns that page's list. */
    private static RecyclerView page(CouponMineActivity coupons, int index) {
        ((TabLayout) coupons.findViewById(R.id.tabs_coupon)).getTabAt(index).select();
        ViewPager pager = coupons.findViewById(R.id.viewpager_coupon);
        // The pager's scroll follows the looper clock, so calling computeScroll after time has
        // passed moves it onto the selected page. Host.texts needs that page on screen.
        for (int i = 0; i < 2; i++) {
            pager.computeScroll(); // drawing drives the pager's scroll; Robolectric doesn't draw
            Host.pass(Duration.ofSeconds(1));
        }
        // The index follows the tab order: unclaimed, unused, used, expired.
        return new RecyclerView[] {coupons.mRecyclerUnReceive, coupons.mRecyclerUnUse, coupons.mRecyclerUsed,
                coupons.mRecyclerOverdue}[index];
    }

    /**
     * Returns the first on-screen row whose texts contain the text. Otherwise it fails, listing
     * what is visible.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + Host.texts(list));
    }
}
