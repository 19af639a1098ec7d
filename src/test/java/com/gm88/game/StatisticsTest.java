package com.gm88.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.host.Host;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.AppTimeHelper;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.database.DBHelper;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;

/**
 * Statistics after the first minute of a run: events are kept in /sdcard/guaimao/UStatistics.txt and go to the
 * gateway (log.file) when the app goes to the background; the stand-in then knows the finished download.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Rule
    public Host host = new Host();

    private ServiceController<DownloadService> service;

    @After
    public void tearDown() {
        service.destroy();
        Timer timer = ReflectionHelpers.getStaticField(UStatisticsUtil.class, "timer");
        if (timer != null) {
            timer.cancel();
            ReflectionHelpers.setStaticField(UStatisticsUtil.class, "timer", null);
        }
        resetProcess();
    }

    @Test
    public void eventsKeptInTheFileReachTheGatewayInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        resetProcess();
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent(app, DownloadService.class)));
        host.login(Host.PHONE, Host.PASSWORD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<Activity> splash = open();
        Host.pass(Duration.ofSeconds(6));
        Host.waitFor(() -> splash.get().isFinishing());
        splash.pause().stop().destroy();
        // the app has been running for more than a minute
        ReflectionHelpers.setStaticField(AppTimeHelper.class, "mAppStartTime", System.currentTimeMillis() - 61_000);

        View home = main.get().getWindow().getDecorView();
        Host.waitFor(() -> find(home, "萌宠消消乐") != null);
        View item = find(home, "萌宠消消乐");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ActivityController<Activity> page = open();
        View button = page.get().findViewById(R.id.df_progressbar);
        TextView name = page.get().findViewById(R.id.txt_game_name);
        Host.waitFor(() -> "萌宠消消乐".contentEquals(name.getText()));
        button.performClick();
        File kept = new File(Environment.getExternalStorageDirectory(), "guaimao/UStatistics.txt");
        Host.waitFor(() -> kept.exists() && read(kept).contains("\"spot\":\"DOWNLOAD_COMPLETE\""));
        assertTrue(read(kept).contains("\"note\":\"102\""));
        assertFalse(playedGames().contains("\"game_id\":\"102\""));

        page.pause().stop();
        main.pause().stop();
        Host.waitFor(() -> !kept.exists());
        assertTrue(playedGames().contains("\"game_id\":\"102\""));
    }

    /** The activity the app last asked to start, started by the system, with its lifecycle at hand. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private String playedGames() throws Exception {
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url()
                + "/gateway/index.php/?action=user.game&token=" + UserCentral.getInstance().getUserInfo().getToken()).build()).execute()) {
            return answer.body().string();
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The text view showing exactly this text anywhere under root, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a new process starts without: the download facade, its folder and the database helper. */
    private static void resetProcess() {
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }
}
