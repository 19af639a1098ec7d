/*
 * Walks from the home tab to an H5 game's detail page with play(), taps its 进入 button, and checks
 * what the player then does: its WebView load and headers, its bridge calls, the login round trip,
 * and the floating toolbar left once it closes. play() keeps that detail page in the detail field,
 * so a test can start the player from it a second time. Static toolbar state of H5ToolBar is
 * cleared before each test, so toolbar() only finds a toolbar the running test made.
 */
package com.gm88.game.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.toolbar.FloatWindowView;
import com.gm88.game.toolbar.H5ToolBar;
import com.gm88.game.toolbar.ToolBarService;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.gameinfo.GameInfoTest;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Jobs 21 and 22: the H5 game player with its GmGameInfo bridge, and the floating toolbar that brings the game back. */
@RunWith(RobolectricTestRunner.class)
public class H5GameTest {

    @Rule
    public Host host = new Host();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noToolbarYet() {
        // Statics outlive each activity and service, so without this a toolbar, window manager or
        // timer held from an earlier test in the same process would still be set when the next
        // test starts.
        for (String field : new String[]{"toolbar", "closeToolbar", "mWindowManager", "smallWindowParams", "closeToolbarParams", "timer"}) {
            ReflectionHelpers.setStaticField(H5ToolBar.class, field, null);
        }
    }

    @Test
    public void playTheGameAndCallTheBridge() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        play();
        H5GamesActivity game = Host.next();
        WebView web = game.findViewById(R.id.activity_h5_webview);
        String token = UserCentral.getInstance().getUserInfo().getToken();
        String url = shadowOf(web).getLastLoadedUrl();
        // The player loads the gateway's page for game 104 with gid and token; the _ts value is
        // left open by startsWith.
        assertTrue(url, url.startsWith(host.gateway.url() + "/h5/104.html?gid=104&token=" + token + "&_ts="));
        assertEquals("gm88://gameinfo", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Origin"));
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("sid"));

        // With the WebView able to go back, back press steps back inside the page once instead of
        // closing the player.
        shadowOf(web).setCanGoBack(true);
        game.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The object registered under GmGameInfo is called directly, as the page's script would
        // call it.
        H5GamesActivity.GmGameInfo bridge = (H5GamesActivity.GmGameInfo) shadowOf(web).getJavascriptInterface("GmGameInfo");
        bridge.makePhoneCall("4008000000");
        assertEquals("tel:4008000000", shadowOf(app).getNextStartedActivity().getDataString());
        bridge.appLogin();
        assertTrue(Host.next() instanceof LoginActivity);
        bridge.appAccountSwitch();
        assertTrue(Host.next().getIntent().getBooleanExtra(LoginActivity.INTENT_LOGIN_SWITCH, false));
        bridge.showAppIndex();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromH5", false));
        bridge.showGameGift("104");
        Intent gifts = shadowOf(app).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), gifts.getComponent().getClassName());
        // The gift call opens the detail page with extra "tabIdnex" set to 2, and the player
        // finishes.
        assertEquals(2, gifts.getIntExtra("tabIdnex", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutLoginThePlayerAsksAndClosesWhenRefused() {
        play();
        H5GamesActivity game = Host.next();
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        // Delivering a cancelled login result to the player is what makes it finish.
        shadowOf(game).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());

        // A second start from the same detail page kept by play(); the player again comes first
        // and the login screen second.
        detail.findViewById(R.id.df_progressbar).performClick();
        H5GamesActivity again = Host.next();
        Activity signIn = Host.next();
        signIn.findViewById(R.id.img_login_type).performClick();
        Host.waitFor(() -> true);
        ((TextView) signIn.findViewById(R.id.edt_phone)).setText(Host.PHONE);
        ((TextView) signIn.findViewById(R.id.edt_passw)).setText(Host.PASSWORD);
        signIn.findViewById(R.id.btn_login).performClick();
        Host.waitFor(signIn::isFinishing);
        WebView web = again.findViewById(R.id.activity_h5_webview);
        // The token is checked in the reloaded URL before the login result reaches the player, so
        // the reload follows the sign-in itself.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&token=" + UserCentral.getInstance().getUserInfo().getToken()));
        shadowOf(again).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The login result, delivered afterwards, must not close the player.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void closingTheGameLeavesAToolbarThatBringsItBack() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        play();
        // Built by hand from the started intent so the test can drive it through pause, stop and
        // destroy; the toolbar service is likewise created from the next started service.
        ActivityController<H5GamesActivity> game = Robolectric.buildActivity(H5GamesActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ToolBarService service = Robolectric.buildService(ToolBarService.class, shadowOf(app).getNextStartedService()).create().get();
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        // The toolbar is looked for only after half a second has passed on the host's clock.
        Host.pass(Duration.ofMillis(500));
        FloatWindowView toolbar = toolbar();
        assertTrue(toolbar != null);

        Host.waitFor(() -> toolbar.findViewById(R.id.back_txt).getVisibility() == View.GONE);
        // Two touches are needed; after them the toolbar leaves the window manager and the player
        // is started again for game 104.
        touch(toolbar);
        touch(toolbar);
        Host.waitFor(() -> toolbar() == null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GamesActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getStringExtra(H5GamesActivity.INTENT_H5URL).startsWith(host.gateway.url() + "/h5/104.html"));
        // The service was created by hand, so it is also destroyed by hand.
        service.onDestroy();
    }

    /** The H5 game's detail page. */
    private GameInfoActivity detail;

    /** From the home tab to 萌宠消消乐, its recommended 跳跃小球 (an H5 game), and its 进入 button. */
    private void play() {
        GameInfoActivity other = GameInfoTest.open(Host.start(), "萌宠消消乐");
        Host.waitFor(() -> Host.find(other.getWindow().getDecorView(), "跳跃小球") != null);
        Host.tap(other, "跳跃小球");
        GameInfoActivity h5 = Host.next();
        detail = h5;
        Host.waitFor(() -> "跳跃小球".equals(((TextView) h5.findViewById(R.id.txt_game_name)).getText().toString()));
        assertEquals("进入", Host.label(h5.findViewById(R.id.df_progressbar)));
        h5.findViewById(R.id.df_progressbar).performClick();
    }

    private FloatWindowView toolbar() {
        // Returns the first FloatWindowView attached through the window manager, or null when none
        // is attached.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : views) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    private static void touch(View view) {
        // Down and up at the same point (10, 10), sharing down time t, with the up stamped 50 ms
        // later and dispatched straight to the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
