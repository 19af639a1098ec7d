package com.gm88.game;

import static com.gm88.game.host.Host.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.AppTimeHelper;
import com.gm88.game.views.dialog.UpdateGameDialog;
import com.jalravex.utils.CrashHandler;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the start-up joins (SampleApplicationLike, InitManager.initMainActivity): self-update (system.update), a bound
 * game's first run, the gm88:// deep link, statistics (log.file) and the crash reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public Host host = new Host();

    private Application app;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resetProcess();
        // the system creates the download service on the first bind and hands its binder to the connection
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent(app, DownloadService.class)));
    }

    @After
    public void tearDown() {
        service.destroy();
        resetProcess();
    }

    @Test
    public void olderBuildDownloadsAndInstallsTheNewVersion() throws Exception {
        // the installed build is older than the stand-in's current version (1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Host.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateGameDialog && dialog.isShowing() && shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.txtbtn_update).performClick();
        View install = dialog.findViewById(R.id.txtbtn_install);
        Host.waitFor(() -> install.getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.txt_progress)).getText().toString());
        File apk = new File(DownloadPre.getDownloadDir(app), "gm88/guaimao.apk");
        assertArrayEquals(get("/apk/app.apk").getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(apk.toPath()));
        shadowOf(app).clearNextStartedActivities();
        install.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
    }

    @Test
    public void boundGameFirstRunOpensAndDownloadsIt() {
        bindGame();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GameInfoActivity page = Host.next();
        assertEquals("102", page.getIntent().getStringExtra("gameId"));
        assertEquals("7", page.getIntent().getStringExtra("channelId"));
        File apk = new File(DownloadPre.getDownloadDir(app), "萌宠消消乐.apk");
        Host.downloadEnded(service.get(), "102");
        assertTrue(apk.length() > 30000);
        assertNotNull(shadowOf(app).getLatestPopupWindow()); // the page's "added to downloads" prompt, closed when done

        page.finish();
        main.windowFocusChanged(true);
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertEquals("萌宠消消乐", ((TextView) prompt.getContentView().findViewById(R.id.txt_prompt_name)).getText().toString());
    }

    @Test
    public void boundGameOnMobileDataAndLaterRuns() {
        bindGame();
        Robolectric.buildActivity(MainActivity.class).setup();
        GameInfoActivity page = Host.next();
        TextView name = page.findViewById(R.id.txt_game_name);
        Host.waitFor(() -> "萌宠消消乐".contentEquals(name.getText()));
        assertNull(shadowOf(app).getLatestPopupWindow()); // nothing added to downloads
        shadowOf(app).clearNextStartedActivities();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadLinkOpensTheGamePage() {
        Robolectric.buildActivity(MainActivity.class, link("gm88://gameinfo/download?id=102&channelid=7")).setup();
        GameInfoActivity page = Host.next();
        assertEquals("102", page.getIntent().getStringExtra("gameId"));
        assertEquals("7", page.getIntent().getStringExtra("channelId"));
        Host.waitFor(() -> "萌宠消消乐".contentEquals(((TextView) page.findViewById(R.id.txt_game_name)).getText()));

        // another path: the main screen opens with its splash only
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class, link("gm88://gameinfo/news?id=801")).setup();
        assertEquals(SplashActivity.class, Host.next().getClass());
        assertNull(Host.next());
    }

    @Test
    public void statisticsFileReachesTheGatewayInTheBackground() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<Activity> splash = open();
        Host.passSplash(splash.get());
        splash.pause().stop().destroy();
        // a minute into the run events are kept in a file
        ReflectionHelpers.setStaticField(AppTimeHelper.class, "mAppStartTime", System.currentTimeMillis() - 61_000);

        View home = main.get().getWindow().getDecorView();
        Host.waitFor(() -> find(home, "萌宠消消乐") != null);
        View item = find(home, "萌宠消消乐");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ActivityController<Activity> page = open();
        TextView name = page.get().findViewById(R.id.txt_game_name);
        Host.waitFor(() -> "萌宠消消乐".contentEquals(name.getText()));
        page.get().findViewById(R.id.df_progressbar).performClick();
        // in the app's own storage: its lines carry the session's token, which other apps must not read
        File kept = new File(app.getFilesDir(), "guaimao/UStatistics.txt");
        Host.waitFor(() -> read(kept).contains("\"spot\":\"DOWNLOAD_COMPLETE\"") && read(kept).contains("\"note\":\"102\""));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "guaimao/UStatistics.txt").exists());
        String played = "/gateway/index.php/?action=user.game&token=" + UserCentral.getInstance().getUserInfo().getToken();
        assertFalse(get(played).contains("\"game_id\":\"102\""));

        // the app goes to the background: the file is sent (log.file) and, accepted, deleted. Each line is written by
        // a thread of its own: the hold times logged on the way out reach the file before the home screen stops, as a
        // line appended while the file is sent makes it longer than the length announced, and the upload fails
        page.pause().stop();
        main.pause();
        Host.waitFor(() -> read(kept).contains("GAMEDETL_DETL_P_HOLDTIME") && read(kept).contains("HOME_P_HOLDTIME"));
        main.stop();
        Host.waitFor(() -> !read(kept).contains("\"spot\":\"DOWNLOAD_COMPLETE\""));
        assertTrue(get(played).contains("\"game_id\":\"102\""));
    }

    @Test
    public void crashIsSavedWithTheDeviceDetails() throws Exception {
        Host.start();
        CrashHandler handler = CrashHandler.getInstance();
        assertEquals(app, ReflectionHelpers.getField(handler, "context"));
        // what the default handler does before it ends the process (the host keeps its test process alive); the
        // build has no key for the report server, so the report is kept, not sent
        ReflectionHelpers.callInstanceMethod(handler, "handleException",
                ClassParameter.from(Throwable.class, new IllegalStateException("坏了", new NullPointerException("空"))));
        // the folder is named once per process, when the handler is made: MLCrash on the external storage
        File folder = new File((String) ReflectionHelpers.getField(handler, "filePath"));
        assertEquals("MLCrash", folder.getName());
        File[] saved = folder.listFiles((dir, file) -> file.startsWith("MLCrash-"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("MLCrash-\\d{4}(-\\d\\d){5}\\.log"));
        String report = read(saved[0]);
        assertTrue(report.contains("versionName=1.0.0\n") && report.contains("systemversion=35\n"));
        assertTrue(report.contains("java.lang.IllegalStateException: 坏了"));
        assertTrue(report.contains("Caused by: java.lang.NullPointerException: 空"));
    }

    /** A channel build bound to game 102 and channel 7 (the manifest's meta-data GM_BIND_GAME_ID, GM_BIND_AID). */
    private void bindGame() {
        Bundle meta = new Bundle();
        meta.putString("GM_BIND_GAME_ID", "102");
        meta.putString("GM_BIND_AID", "7");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** The link as the system hands it to the activity its manifest filter names. */
    private Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** The activity the app last asked to start, started by the system, with its lifecycle at hand. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> open() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private String get(String path) throws Exception {
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(host.gateway.url() + path).build()).execute()) {
            return new String(answer.body().bytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** What a new process starts without: the download facade, its folder and the database helper. */
    private static void resetProcess() {
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }
}
