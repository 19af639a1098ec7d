/*
 * Covers the game detail page, from its header, tabs and screenshot viewer to the bottom
 * DFProgress button and how that button follows the download engine. Before each test a
 * DownloadService is created through Robolectric and its binder registered, so the app's bind to
 * that component reaches this engine. The first test starts a real download and lets
 * Host.downloadEnded finish it. The second feeds hand-built DownloadInfo states through
 * engineSays, the broadcast the page listens to, and reads the button label back. The static ask
 * and open are shared with the other detail-page tests.
 */
package com.gm88.game.ui.gameinfo;

import static com.gm88.game.host.Host.label;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.views.DFProgress;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadService;
import com.jalravex.utils.download.DownloadStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The game detail page, its header and tabs, and its bottom button reaching the download engine. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    @Rule
    public Host host = new Host();

    /**
     * The Robolectric application, used for broadcasts, the package manager and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The engine instance bound for the app, which Host.downloadEnded drives to complete a
     * download.
     */
    private DownloadService engine;

    @Before
    public void bindTheDownloadEngine() {
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        engine = Robolectric.buildService(DownloadService.class).create().get();
        // Binding to DownloadService from the app now returns this engine's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), engine.onBind(null));
    }

    @Test
    public void detailShowsAndDownloadReachesTheEngine() {
        GameInfoActivity info = open(Host.start(), "星海远征");
        List<String> texts = Host.texts(info.getWindow().getDecorView());
        // Passing the whole text list as the message shows what was on screen when a text is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("128M · 12万次下载", "角色扮演", "8.6",
                "详情", "评论", "礼包", "活动", "资讯")));
        assertEquals("星海工作室", ((TextView) info.findViewById(R.id.txt_game_detail_issue)).getText().toString());
        ((ViewGroup) info.findViewById(R.id.recycler_gameinfo_pics)).getChildAt(1).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.gm88.game.views.dialog.PicShowDialog);
        assertEquals(3, ((android.support.v4.view.ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewpager)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        DFProgress button = info.findViewById(R.id.df_progressbar);
        assertEquals("下载 128M", label(button));

        button.performClick();
        // The wait needs both the install label and a started activity before the download is
        // ended.
        Host.waitFor(() -> "安装".equals(label(button)) && shadowOf(app).peekNextStartedActivity() != null);
        Host.downloadEnded(engine, "101");
        Intent install = shadowOf(app).getNextStartedActivity();
        // The started activity is the package installer, recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        info.findViewById(R.id.img_with_prompt).performClick();
        // The prompt icon leads to the user's download manager.
        assertTrue(Host.next() instanceof com.gm88.game.user.UserDownloadManagerActivity);
    }

    @Test
    public void bottomButtonFollowsTheDownloadState() {
        GameInfoActivity info = open(Host.start(), "星海远征");
        DFProgress button = info.findViewById(R.id.df_progressbar);
        // A DownloadInfo built by hand for game 101, reused through the states below with only its
        // fields changed.
        DownloadInfo download = new DownloadInfo();
        download.setGameId("101");
        download.setGameName("星海远征");
        download.setUrl(host.gateway.url() + "/apk/101.apk");

        download.setDownloadStatus(DownloadStatus.DOWNLOAD_FAILED);
        download.setMark("网络中断");
        // A failed state labels the button as failed and shows the info's mark as a toast.
        assertEquals("下载失败", engineSays(download, button));
        assertEquals("网络中断", ShadowToast.getTextOfLatestToast());

        download.setDownloadStatus(DownloadStatus.DOWNLOAD_PUSE);
        // A paused state offers to continue, and clicking it resumes through the engine until the
        // label reads install.
        assertEquals("继续下载", engineSays(download, button));
        button.performClick();
        Host.waitFor(() -> "安装".equals(label(button)));
        // the engine's own end of game 101 must not overwrite the states sent next
        Host.downloadEnded(engine, "101");

        download.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
        download.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
        download.setSpeed(0.5);
        // A speed of 0.5 shows as 512K/s, that is 0.5 × 1024.
        assertEquals("512K/s", engineSays(download, button));
        button.performClick();
        // Clicking during a download pauses it, and the pause is stored in the database record of
        // game 101.
        assertEquals(DownloadStatus.DOWNLOAD_PUSE, DBUtil.Games.getGameByGameId(app, "101").getDownloadStatus());

        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        shadowOf(app.getPackageManager()).installPackage(settings);
        ComponentName launcher = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on the activity lets a launch intent for the package resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        download.setGameStatus(DownloadPre.GAME_STATUE_INSTALLED);
        download.setGamePackagename("com.android.settings");
        assertEquals("打开", engineSays(download, button));
        // Earlier started activities are cleared so the next one read back is the launch from the
        // open button.
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** The download engine's broadcast about this game, as the page receives it; returns the button's label. */
    private String engineSays(DownloadInfo download, DFProgress button) {
        app.sendBroadcast(new Intent(DownloadPre.BROAD_CAST_DOWNLOAD_RECEIVER).putExtra(DownloadPre.INTENT_DOWNLOAD_INFO, download));
        // A wait whose condition is already true still lets the main looper deliver the broadcast
        // to the page's receiver once.
        Host.waitFor(() -> true);
        return label(button);
    }

    /** Asks the gateway stand-in directly, as the app would (what it holds now). */
    static org.json.JSONObject ask(Host host, String query) {
        // A synchronous GET on the gateway's action URL; try-with-resources closes the response.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(host.gateway.url() + "/gateway/index.php/?action=" + query).build()).execute()) {
            return new org.json.JSONObject(response.body().string());
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so callers do not have to declare checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** Taps the game's row in the home tab's game list and waits for its detail page to load. */
    public static GameInfoActivity open(MainActivity main, String title) {
        tap(main, title);
        GameInfoActivity info = Host.next();
        // Returns only once the page shows the game's name, that is, once its detail data has
        // loaded.
        Host.waitFor(() -> title.equals(((TextView) info.findViewById(R.id.txt_game_name)).getText().toString()));
        return info;
    }
}
