package com.gm88.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.jalravex.utils.database.DBHelper;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * A channel build bound to a game (manifest meta-data GM_BIND_GAME_ID, GM_BIND_AID): its first run opens the bound
 * game's page, which downloads the game on Wi-Fi; back on the main screen a prompt names it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundGameFirstRunTest {

    @Rule
    public Host host = new Host();

    private Application app;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resetProcess();
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent(app, DownloadService.class)));
        Bundle meta = new Bundle();
        meta.putString("GM_BIND_GAME_ID", "102");
        meta.putString("GM_BIND_AID", "7");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        service.destroy();
        resetProcess();
    }

    @Test
    public void firstRunOpensAndDownloadsTheBoundGame() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GameInfoActivity page = Host.next();
        assertEquals("102", page.getIntent().getStringExtra("gameId"));
        assertEquals("7", page.getIntent().getStringExtra("channelId"));
        File apk = new File(DownloadPre.getDownloadDir(app), "萌宠消消乐.apk");
        Host.waitFor(() -> apk.length() > 30000);
        assertNotNull(shadowOf(app).getLatestPopupWindow()); // the page's "added to downloads" prompt, closed when done

        page.finish();
        main.windowFocusChanged(true);
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertEquals("萌宠消消乐", ((TextView) prompt.getContentView().findViewById(R.id.txt_prompt_name)).getText().toString());
    }

    @Test
    public void mobileDataDownloadsNothingAndLaterRunsOpenNoPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameInfoActivity page = Host.next();
        TextView name = page.findViewById(R.id.txt_game_name);
        Host.waitFor(() -> "萌宠消消乐".contentEquals(name.getText()));
        Host.waitFor(() -> true);
        // no download, so no "added to downloads" prompt on the page
        assertNull(shadowOf(app).getLatestPopupWindow());
        shadowOf(app).clearNextStartedActivities();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** What a new process starts without: the download facade, its folder and the database helper. */
    private static void resetProcess() {
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }
}
