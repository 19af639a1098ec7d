/*
 * Drives the VIP centre end to end under Robolectric: each test signs in through the Host rule,
 * opens the Me tab's VIP area and taps cells of the perks grid. perk() clicks one grid cell and
 * returns the dialog that click opened, so the tests read and tap inside that dialog. After a
 * claim, ask() and upgradeClaimed() query the gateway server directly with the signed-in user's
 * token to check what the claim recorded. Which level the user has depends on the phone number
 * used to sign in, so the same perks lead to a claim in one test and to a refusal in another.
 */
package com.gm88.game.ui.user;

import static com.gm88.game.host.Host.nextStarted;
import static com.gm88.game.host.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 41 and 42: the VIP centre from the Me tab, its seven perks, and the explanations. */
@RunWith(RobolectricTestRunner.class)
public class UserVipTest {

    @Rule
    public Host host = new Host();

    @Test
    public void vipCentreShowsTheLevelAndEachPerkOpensItsDialog() throws Exception {
        // This account is at VIP 5, so it can claim the week gift and the level-5 upgrade gift.
        UserVipActivity vip = openVip("13800000004");
        assertTrue(Host.texts(vip.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("资深玩家", "成长值 6000/10000")));
        // The bar shows growth as a percentage: 6000 of 10000 points gives 6000 * 100 / 10000 =
        // 60.
        assertEquals(60, ((ProgressBar) vip.findViewById(R.id.progress_vip_score)).getProgress());

        // week gift: the coupons of this week, claimed for the user's level
        Dialog week = perk(vip, 0);
        Host.waitFor(() -> texts(week).contains("V5周礼券"));
        week.findViewById(R.id.txt_btn_get_now).performClick();
        Host.waitFor(() -> week.findViewById(R.id.txt_btn_get_now).getVisibility() == View.GONE);
        assertTrue(texts(week).contains("查看优惠券"));
        // The first entry of this week's gift list must now be marked as taken on the server, not
        // only hidden in the dialog.
        assertTrue(ask("user.vip_gift", "type", "week").getJSONArray("data").getJSONObject(0).getBoolean("geted"));
        week.dismiss();

        // VIP events lead to the VIP events list
        Dialog events = perk(vip, 1);
        events.findViewById(R.id.txt_btn_check_or_close).performClick();
        assertEquals("com.gm88.game.ui.activities.MoreVipActivity", nextStarted().getComponent().getClassName());

        // birthday: no address yet, so it leads to the profile
        Dialog birthday = perk(vip, 2);
        assertTrue(texts(birthday).contains("填写生日后，生日当天可领生日礼包"));
        birthday.findViewById(R.id.txt_btn_set_or_close).performClick();
        assertEquals("com.gm88.game.ui.set.SetEditinfoActivity", nextStarted().getComponent().getClassName());

        // upgrade gift: one page a level, opened at the user's level, claimed for that level
        Dialog upgrade = perk(vip, 3);
        android.support.v4.view.ViewPager pages = upgrade.findViewById(R.id.viewpager);
        Host.waitFor(() -> {
            // Without this call the pager stays on its first page and the level-5 text never
            // shows, so the wait would run out.
            pages.computeScroll(); // drawing drives the pager's scroll to the user's level; Robolectric doesn't draw
            Host.pass(Duration.ofMillis(100));
            return texts(upgrade).contains("升级到VIP5可领此礼包") && texts(upgrade).contains("V5升级券");
        });
        // Claims the gift of the page that is showing, which is level 5 here.
        upgrade.findViewById(R.id.txt_btn_get_now).performClick();
        Host.waitFor(() -> texts(upgrade).contains("查看优惠券"));
        assertEquals(View.GONE, upgrade.findViewById(R.id.txt_btn_get_now).getVisibility());
        assertTrue(upgradeClaimed(5));
        // The left arrow moves one page back. The pause gives the page animation time to settle
        // before the text is read.
        upgrade.findViewById(R.id.img_to_left).performClick();
        Host.pass(Duration.ofSeconds(1));
        Host.waitFor(() -> texts(upgrade).contains("升级到VIP4可领此礼包"));
        // Page index 4 shows the VIP4 page, so page indexes match levels. The claim button is
        // shown again because level 4 was not claimed.
        assertEquals(4, ((ViewPager) upgrade.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.txt_btn_get_now).getVisibility());
        upgrade.dismiss();

        // dedicated service: the service QQ number opens a QQ chat
        PackageInfo qq = new PackageInfo();
        // Only the package name is set, which is enough for the service perk to find the chat app
        // installed and start a chat instead of showing a toast.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Dialog service = perk(vip, 4);
        service.findViewById(R.id.txt_btn_check_or_close).performClick();
        Intent chat = waitStarted();
        // The chat link carries the service number from the dialog as its uin parameter.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", chat.getDataString());

        // games and festival: information only
        assertTrue(texts(perk(vip, 5)).contains("VIP4及以上可领VIP游戏礼包"));
        assertTrue(texts(perk(vip, 6)).contains("VIP6及以上节日可领节日礼包"));
    }

    @Test
    public void growthAndPerksExplanations() throws Exception {
        // Any signed-in user can open the explanations, so the plain test account is used.
        UserVipActivity vip = openVip(Host.PHONE);
        vip.findViewById(R.id.txt_btn_to_vipsocre).performClick();
        UserVipAboutActivity score = Host.next();
        // Both explanation pages are the same activity, told apart only by the INTENT_TYPE extra,
        // which defaults to -1 here when it is missing.
        assertEquals(UserVipAboutActivity.TYPE_SCORE, score.getIntent().getIntExtra(UserVipAboutActivity.INTENT_TYPE, -1));
        RecyclerView items = score.findViewById(R.id.recycler);
        // The growth page lists seven ways to earn points, one adapter item each.
        assertEquals(7, items.getAdapter().getItemCount());
        vip.findViewById(R.id.txt_btn_vip_privilege).performClick();
        UserVipAboutActivity perks = Host.next();
        assertEquals(UserVipAboutActivity.TYPE_PRIVILEGE, perks.getIntent().getIntExtra(UserVipAboutActivity.INTENT_TYPE, -1));
        assertTrue(Host.texts(perks.getWindow().getDecorView()).contains("每周礼包"));
    }

    @Test
    public void refusedClaimsShowTheServerTextAndNoQqSaysSo() throws Exception {
        // Host.PHONE's account is at VIP 3, below the level for the week gift and the VIP 4
        // upgrade gift.
        UserVipActivity vip = openVip(Host.PHONE);

        // VIP 3 has no week gift: the claim goes out and the server's refusal is shown
        Dialog week = perk(vip, 0);
        week.findViewById(R.id.txt_btn_get_now).performClick();
        Host.waitFor(() -> "VIP4及以上才可领取每周礼包".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the claim button stays disabled, so it can't be tapped again in the same
        // dialog.
        assertFalse(week.findViewById(R.id.txt_btn_get_now).isEnabled());
        week.dismiss();

        // the upgrade gift of a level not reached yet is refused
        Dialog upgrade = perk(vip, 3);
        // The upgrade pager opens at the user's own level, which is 3 here.
        Host.waitFor(() -> texts(upgrade).contains("升级到VIP3可领此礼包"));
        upgrade.findViewById(R.id.img_to_right).performClick();
        Host.pass(Duration.ofSeconds(1));
        Host.waitFor(() -> texts(upgrade).contains("升级到VIP4可领此礼包"));
        // This taps the level-4 gift, one level above the user's.
        upgrade.findViewById(R.id.txt_btn_get_now).performClick();
        Host.waitFor(() -> "VIP等级不足，升到VIP4后可领取".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave nothing recorded on the server for level 4.
        assertFalse(upgradeClaimed(4));
        upgrade.dismiss();

        // no QQ on the device
        perk(vip, 4).findViewById(R.id.txt_btn_check_or_close).performClick();
        // No chat app is installed in this test, so the service perk falls back to a toast.
        Host.waitFor(() -> "您还没有安装QQ哦~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in, starts the app, opens the Me tab and taps the VIP area. */
    private UserVipActivity openVip(String phone) throws Exception {
        // The account is logged in before the app starts, so the Me tab already shows the VIP area
        // for that user.
        host.login(phone, Host.PASSWORD);
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        // The Me tab is the last item of the bottom navigation bar.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The VIP area exists only once the Me tab has loaded, so the wait has to come before the
        // tap.
        Host.waitFor(() -> main.findViewById(R.id.layout_vip) != null);
        main.findViewById(R.id.layout_vip).performClick();
        return Host.next();
    }

    /**
     * Clicks the grid cell at position (0 to 6 in the order the tests use) and returns the newest
     * dialog. This only works for cells the grid has already laid out.
     */
    private static Dialog perk(UserVipActivity vip, int position) {
        RecyclerView grid = vip.findViewById(R.id.recycler_vip);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is true from the start. The call is there only so Host.waitFor gets one
        // turn after the click, before the latest dialog is read.
        Host.waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent waitStarted() {
        Intent[] got = new Intent[1];
        // The one-element array lets the lambda keep the intent it took, because each
        // nextStarted() call removes the intent it returns.
        Host.waitFor(() -> (got[0] = nextStarted()) != null);
        return got[0];
    }

    /**
     * Finds the gift entry whose vip field equals level and returns its geted flag. If no entry
     * matches, it returns false.
     */
    private boolean upgradeClaimed(int level) {
        try {
            org.json.JSONArray levels = ask("user.vip_gift", "type", "upgrade").getJSONArray("data");
            for (int i = 0; i < levels.length(); i++) {
                if (levels.getJSONObject(i).getInt("vip") == level) {
                    return levels.getJSONObject(i).getBoolean("geted");
                }
            }
            return false;
        } catch (Exception e) {
            // Turns network and JSON errors into an assertion failure, so callers can use this
            // inside assertTrue without declaring exceptions.
            throw new AssertionError(e);
        }
    }

    /** What the gateway stand-in holds for the signed-in user. */
    private JSONObject ask(String action, String key, String value) throws Exception {
        // Builds the gateway URL from the action, one extra query parameter and the current user's
        // token. The values are joined in unencoded, so they must be plain URL-safe words such as
        // week or upgrade.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(host.gateway.url() + "/gateway/index.php/?action=" + action + "&" + key + "=" + value
                        + "&token=" + UserCentral.getInstance().getUserInfo().getToken())
                .build()).execute();
        // The whole reply body is read and parsed as a single JSON object, whose data array the
        // callers read.
        return new JSONObject(response.body().string());
    }
}
