package com.gm88.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gm88:// link (a web page's download button) opens the main screen and, for /download, the game's page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Rule
    public Host host = new Host();

    @Test
    public void downloadLinkOpensTheGamePage() {
        Robolectric.buildActivity(MainActivity.class, link("gm88://gameinfo/download?id=102&channelid=7")).setup();
        GameInfoActivity page = Host.next();
        assertEquals("102", page.getIntent().getStringExtra("gameId"));
        assertEquals("7", page.getIntent().getStringExtra("channelId"));
        Host.waitFor(() -> "萌宠消消乐".contentEquals(((TextView) page.findViewById(R.id.txt_game_name)).getText()));

        // another path: the main screen opens with its splash only
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class, link("gm88://gameinfo/news?id=801")).setup();
        Activity next = Host.next();
        assertEquals(SplashActivity.class, next.getClass());
        assertEquals(null, Host.next());
    }

    /** The link as the system hands it to the activity its manifest filter names. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }
}
