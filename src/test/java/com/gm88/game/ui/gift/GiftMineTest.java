/*
 * Checks the player's gift list, reached from the gift tab's title button, with its received and
 * expired tabs. The test first claims a gift through the gateway's gift.get and registers a
 * launcher activity for the gift's game package, so that "open game" has something to start. It
 * then opens each tab with page, which selects the tab and pushes the pager to that page, and
 * checks the rows, the code dialog, the copy on long press and the links out. The fixed screen
 * size gives the pager and rows a known layout.
 */
package com.gm88.game.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.UserCentral;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** My gifts, from the gift tab's title button: received and expired tabs, the code dialog, "open game". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftMineTest {

    @Rule
    public Host host = new Host();

    @Test
    public void receivedAndExpiredGiftsShowTheirCodeAndOpenTheGame() throws Exception {
        // A session is needed first, since the gift claim below sends its token.
        host.login(Host.PHONE, Host.PASSWORD);
        // the player has claimed the new-player gift of 星海远征 (com.android.settings), which is installed
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url()
                + "/gateway/index.php/?action=gift.get&gift_id=7001&token="
                + UserCentral.getInstance().getUserInfo().getToken()).build()).execute().close();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a launch intent for the package resolve to this activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, launcher);

        MainActivity main = Host.start();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        main.findViewById(R.id.img_title_right).performClick();
        GiftMineActivity gifts = Host.next();
        RecyclerView received = page(gifts, 0);
        // Exactly one row is expected: the gift claimed above.
        Host.waitFor(() -> received.getChildCount() == 1);
        assertTrue(Host.texts(gifts.getWindow().getDecorView()).containsAll(List.of("我的礼包", "已过期")));
        assertTrue(Host.texts(received).containsAll(List.of("新手礼包", "礼包内容：金币x1000，加速卡x5")));

        // The row's check button opens the code dialog, which fills in the code when the reply
        // arrives.
        received.getChildAt(0).findViewById(R.id.txt_check).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> Host.texts(code.getWindow().getDecorView()).contains("XH7001A1"));
        // A long press on the code copies it to the clipboard.
        code.findViewById(R.id.txt_coupon).performLongClick();
        assertEquals("XH7001A1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        code.findViewById(R.id.txt_btn_open_game).performClick();
        // "Open game" starts the launcher activity registered above.
        assertEquals(settings, shadowOf(app).getNextStartedActivity().getComponent());

        RecyclerView expired = page(gifts, 1);
        assertTrue(Host.texts(expired).containsAll(List.of("周年礼包", "有效期至 2020-09-13")));
        // Expired gifts still show their code through the same check button.
        expired.getChildAt(0).findViewById(R.id.txt_check).performClick();
        Host.waitFor(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("HL7009Z"));
        ShadowDialog.getLatestDialog().dismiss();
        // its game's icon leads to the game's gift tab
        expired.getChildAt(0).findViewById(R.id.img_game).performClick();
        GameInfoActivity game = Host.next();
        assertEquals("107", game.getIntent().getStringExtra("gameId"));
        // The detail page is asked to open on tab index 2, the third tab.
        assertEquals(2, game.getIntent().getIntExtra(GameInfoActivity.INTENT_TAB_INDEX, 0));
    }

    /** Selects a tab as a user taps it, lets the pager scroll there, and returns that page's list. */
    private static RecyclerView page(GiftMineActivity gifts, int index) {
        ((TabLayout) gifts.findViewById(R.id.gift_tabs)).getTabAt(index).select();
        ViewPager pager = gifts.findViewById(R.id.viewpager_gift);
        // Two rounds, each computing the scroll and then letting one second pass.
        for (int i = 0; i < 2; i++) {
            pager.computeScroll(); // drawing drives the pager's scroll; Robolectric doesn't draw
            Host.pass(Duration.ofSeconds(1));
        }
        return (RecyclerView) pager.getChildAt(index); // both pages stay in the pager, in the order made
    }
}
