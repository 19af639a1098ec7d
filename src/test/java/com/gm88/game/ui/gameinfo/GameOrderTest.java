/*
 * Pre-orders a game that is not yet released, reached through the home tab's pre-order list.
 * Opening its detail page from that list also starts GameFeaturesActivity, a web promotion page.
 * The tests call that page's GameFeatures JavaScript bridge directly, as the page's script would.
 * A guest account without a phone is led through phone binding, with the SMS code read from
 * GatewayServer, to a successful order. Without a session, both the bridge and the detail page's
 * button lead to login, and with no network the order shows the failure dialog and leaves the
 * button unchanged.
 */
package com.gm88.game.ui.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.dialog.GameOrderFailedDialog;
import com.gm88.game.ui.gameinfo.dialog.GameOrderSuccDialog;
import com.gm88.game.ui.set.SetPhoneBindActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.views.DFProgress;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayServer;

/** Jobs 16 and 20: pre-ordering a game that is not out yet, from its detail page and its promotion page. */
@RunWith(RobolectricTestRunner.class)
public class GameOrderTest {

    @Rule
    public Host host = new Host();

    @Test
    public void preorderLeadsThroughPhoneBindingToTheOrder() throws Exception {
        // A guest session gives an account with a token but no phone.
        String token = signInAsGuest();
        GameInfoActivity info = openFromPreorders();
        GameFeaturesActivity page = Host.next();
        WebView web = page.findViewById(R.id.activity_h5_webview);
        // The promotion page loads the gateway's promote page for game 105.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(host.gateway.url() + "/page/promote/105"));

        ((GameFeaturesActivity.GameFeatures) shadowOf(web).getJavascriptInterface("GameFeatures")).subscribe();
        SetPhoneBindActivity bind = Host.next();
        ((TextView) bind.findViewById(R.id.edt_phone)).setText("13900000010");
        bind.findViewById(R.id.btn_get_sms).performClick();
        // The code the gateway issued for this phone and the "reg" purpose is read back once it
        // exists.
        Host.waitFor(() -> GatewayServer.captcha("13900000010", "reg") != null);
        ((TextView) bind.findViewById(R.id.edt_sms)).setText(GatewayServer.captcha("13900000010", "reg"));
        bind.findViewById(R.id.btn_commit).performClick();

        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameOrderSuccDialog);
        // The success dialog closes the promotion page and turns the detail page's button to
        // ordered.
        assertTrue(page.isFinishing());
        assertEquals("已预约", Host.label(info.findViewById(R.id.df_progressbar)));
        // The gateway confirms the order for this token through has_subscribe.
        assertTrue(ask("game.info&id=105&token=" + token).getJSONObject("data").getBoolean("has_subscribe"));
    }

    @Test
    public void preorderAsksForLoginAndShowsAFailure() throws Exception {
        GameInfoActivity info = openFromPreorders();
        GameFeaturesActivity page = Host.next();
        WebView web = page.findViewById(R.id.activity_h5_webview);
        GameFeaturesActivity.GameFeatures bridge = (GameFeaturesActivity.GameFeatures) shadowOf(web).getJavascriptInterface("GameFeatures");
        // The bridge answers as a string, so "false" is compared as text.
        assertEquals("false", bridge.isGameSubscribe());
        bridge.subscribe();
        assertTrue(Host.next() instanceof LoginActivity);
        // The promotion page is closed before turning to the detail page's own button.
        page.finish();

        DFProgress button = info.findViewById(R.id.df_progressbar);
        assertEquals("预约", Host.label(button));
        button.performClick();
        assertTrue(Host.next() instanceof LoginActivity);

        host.login(Host.PHONE, Host.PASSWORD);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        button.performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameOrderFailedDialog);
        assertEquals("预约", Host.label(button));
    }

    /** From the home tab's pre-order entry to the list of coming games, and to the one opening on 3月1日. */
    private static GameInfoActivity openFromPreorders() {
        com.gm88.game.MainActivity main = Host.start();
        Host.tap(main, "游戏预约");
        android.app.Activity list = Host.next();
        Host.waitFor(() -> Host.find(list.getWindow().getDecorView(), "3月1日开测") != null);
        Host.tap(list, "3月1日开测");
        GameInfoActivity info = Host.next();
        // The detail page has loaded once the game's name is shown.
        Host.waitFor(() -> "剑影江湖".equals(((TextView) info.findViewById(R.id.txt_game_name)).getText().toString()));
        return info;
    }

    /** Signs in as a guest of this device, an account with no phone bound (the stand-in's user.fastlogin). */
    private String signInAsGuest() throws Exception {
        // The gateway's fastlogin for a device id returns the guest's user data.
        JSONObject data = ask("user.fastlogin&device_no=test-device").getJSONObject("data");
        // Storing that data in UserCentral makes the app treat the guest as logged in.
        UserCentral.getInstance().setUserInfo(data);
        return data.getString("token");
    }

    private JSONObject ask(String query) {
        return GameInfoTest.ask(host, query);
    }
}
