package com.gm88.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The splash: MainActivity opens /gm88/splash, which shows the advert of system.entry_adv for
 * 5 s; a tap follows its /gm88/ link with the link's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public Host host = new Host();

    @Test
    public void advertShowsFollowsItsLinkAndCloses() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SplashActivity splash = Host.next();
        ImageView advert = splash.findViewById(R.id.splashView);
        Host.waitFor(() -> advert.getDrawable() != null);

        advert.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("105", link.getStringExtra("gameId"));

        assertFalse(splash.isFinishing());
        Host.pass(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    /** No answer from the gateway: the splash closes at once instead of holding the start. */
    @Test
    public void withoutAnAdvertTheSplashClosesAtOnce() {
        host.gateway.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        SplashActivity splash = Host.next();
        Host.waitFor(splash::isFinishing);
    }
}
