/*
 * Exercises the app's download path under Robolectric: the game page's progress button, the bound
 * DownloadService, its notifications, the home download badge and the download manager list. setUp
 * clears the static singletons of the download facade and the database helper, installs
 * SlowNetwork as the default proxy selector for requests to the gateway port, and registers a
 * created DownloadService so that bindService hands out its binder. tearDown undoes all three.
 * SlowNetwork can hold a ranged download after its first 8192 bytes, which keeps the download
 * running long enough for a test to see its ongoing state, pause it or continue it. Progress
 * buttons draw their text instead of keeping it in a field, so label() reads that text off a
 * canvas they were drawn on.
 */
package com.gm88.game.user;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.UserCentral;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The download engine (DownloadPre, the bound DownloadService) and the download manager, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.ParcelledBroadcasts.class)
public class DownloadTest {

    @Rule
    public Host host = new Host();

    private Application app;
    private SlowNetwork network;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Static state stays alive between tests in the same JVM. Clearing it here makes each test
        // build a new download facade, download folder and database, as a fresh process would.
        resetProcess();
        // The proxy is installed before anything starts a download, so every request to the
        // gateway port goes through it.
        network = new SlowNetwork(host.gateway.port());
        // the system creates the service on the first bind and hands its binder to the connection
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent(app, DownloadService.class)));
    }

    @After
    public void tearDown() throws IOException {
        // Closing first releases any held gate, so proxy threads waiting mid-download end before
        // the service is destroyed.
        network.close();
        service.destroy();
        resetProcess();
    }

    @Test
    public void gamePageDownloadsTheApkWithItsNotification() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        // Holding before the click makes the download stop after 8 KB, so the notification and the
        // badge can be checked while it is still running.
        network.hold();
        MainActivity main = Host.start();
        GameInfoActivity page = openGame(main, "萌宠消消乐");
        View button = page.findViewById(R.id.df_progressbar);
        Host.waitFor(() -> label(button) != null && label(button).startsWith("下载 "));
        button.performClick();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification id is the game id, 102.
        Host.waitFor(() -> shadowOf(notifications).getNotification(102) != null);
        Notification running = shadowOf(notifications).getNotification(102);
        assertEquals("萌宠消消乐", running.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // each game's notification opens its own page: its PendingIntent has the game's request code
        assertEquals(102, shadowOf(running.contentIntent).getRequestCode());
        assertEquals("102", shadowOf(running.contentIntent).getSavedIntent().getStringExtra("gameId"));
        // the home's download badge counts the download
        TextView badge = main.findViewById(R.id.txt_prompt);
        // The badge counts running downloads, and exactly one has started.
        Host.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        // Once released, the held proxy thread sends the rest of the file and the button switches
        // to its install label.
        network.release();
        Host.waitFor(() -> "安装".equals(label(button)));
        // Waits for the service to finish its work for game 102 before the file and the
        // notification are checked.
        Host.downloadEnded(service.get(), "102");
        File apk = new File(DownloadPre.getDownloadDir(app), "萌宠消消乐.apk");
        // The saved file, named after the game, must match the server's apk exactly.
        assertArrayEquals(fetch("/apk/102.apk"), Files.readAllBytes(apk.toPath()));
        // A finished download removes its notification and opens the system installer for the
        // file.
        assertNull(shadowOf(notifications).getNotification(102));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        // the finished download is reported (log.app DOWNLOAD_COMPLETE): the game is now among the user's played games
        String token = UserCentral.getInstance().getUserInfo().getToken();
        // The completion report is sent in the background, so the test keeps asking the
        // played-games list until game 102 shows up.
        Host.waitFor(() -> new String(fetch("/gateway/index.php/?action=user.game&token=" + token),
                StandardCharsets.UTF_8).contains("\"game_id\":\"102\""));
    }

    @Test
    public void managerPausesContinuesInstallsAndDeletes() throws Exception {
        // No one signs in here: the manager works without a user.
        network.hold();
        MainActivity main = Host.start();
        GameInfoActivity page = openGame(main, "萌宠消消乐");
        View button = page.findViewById(R.id.df_progressbar);
        Host.waitFor(() -> label(button) != null);
        button.performClick();
        TextView badge = main.findViewById(R.id.txt_prompt);
        Host.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The game page is closed so that the tap on the download icon goes to the home screen.
        page.finish();

        main.findViewById(R.id.img_with_prompt).performClick();
        UserDownloadManagerActivity manager = Host.next();
        // Opening the manager clears the badge.
        Host.waitFor(() -> badge.getVisibility() == View.GONE);
        RecyclerView list = manager.findViewById(R.id.recycler_download);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("萌宠消消乐", ((TextView) row.findViewById(R.id.txt_game_name)).getText().toString());
        View progress = row.findViewById(R.id.df_progressbar_download_manage);
        // While held, no bytes arrive after the first 8 KB, so the speed label reads 0K/s.
        assertEquals("0K/s", label(progress));

        progress.performClick();
        // The first tap pauses the download, and the label changes to the continue text.
        Host.waitFor(() -> "继续".equals(label(progress)));
        File apk = new File(DownloadPre.getDownloadDir(app), "萌宠消消乐.apk");
        // The paused file holds only the first part of the apk: more than nothing, and well under
        // 30000 bytes, since the proxy stopped after 8192.
        assertTrue(apk.length() > 0 && apk.length() < 30000);
        // After release the gate is a latch at zero. The continued request also sends a Range
        // header, but it is not held, because it picks up that spent latch.
        network.release();
        Host.downloadEnded(service.get(), "102"); // the paused download's thread winds up
        progress.performClick();
        Host.waitFor(() -> "安装".equals(label(progress)));
        Host.downloadEnded(service.get(), "102");
        // continued from where it stopped (Range): the file is the stand-in's, byte for byte
        assertArrayEquals(fetch("/apk/102.apk"), Files.readAllBytes(apk.toPath()));
        shadowOf(app).clearNextStartedActivities();
        // A tap on a finished row starts the install. Earlier activity starts were cleared just
        // before, so the next started activity can only come from this tap.
        progress.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Tapping the game's name opens its page, which is started with the game id as an extra.
        tap(find(row, "萌宠消消乐"));
        assertEquals("102", shadowOf(app).getNextStartedActivity().getStringExtra("gameId"));

        // Swiping the row to the left reveals its delete button. Deleting removes both the list
        // entry and the apk from disk.
        swipeLeft(list, row);
        tap(find(row, "删除"));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(apk.exists());
    }

    @Test
    public void failedDownloadIsShownWithItsReason() {
        MainActivity main = Host.start();
        GameInfoActivity page = openGame(main, "萌宠消消乐");
        View button = page.findViewById(R.id.df_progressbar);
        Host.waitFor(() -> label(button) != null && label(button).startsWith("下载 "));
        // Stopping the gateway after the size label has shown means the game page has already
        // loaded. Only the download request itself then fails.
        host.gateway.stop(); // the server is gone
        button.performClick();
        Host.waitFor(() -> "下载失败".equals(label(button)));
        Host.downloadEnded(service.get(), "102");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification failed = shadowOf(notifications).getNotification(102);
        // A failed download leaves a notification that can be dismissed, and its text is the same
        // reason the toast showed.
        assertEquals(0, failed.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(ShadowToast.getTextOfLatestToast(), failed.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void installedGameOpensFromItsButton() {
        // the game 三国群英录 (com.example.sanguo, version 310, as the stand-in lists it) is installed on the device
        PackageInfo game = new PackageInfo();
        // The package name and version are the ones the game list gives for this game, so the
        // button reads open instead of download.
        game.packageName = "com.example.sanguo";
        game.versionCode = 310;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(game.packageName, game.packageName + ".Main");
        // A launcher activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        MainActivity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "三国群英录") != null);
        View row = find(main.getWindow().getDecorView(), "三国群英录");
        // The text view found by name is inside the row, so the loop walks up the parents to the
        // first view with a click listener, taken as the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        View open = row.findViewById(R.id.btn_download);
        assertEquals("打开", label(open));
        shadowOf(app).clearNextStartedActivities();
        open.performClick();
        // The open button starts exactly the launcher activity registered above.
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /**
     * Waits until the game's name is on the home screen, taps it and returns the game page this
     * tap started.
     */
    private static GameInfoActivity openGame(MainActivity main, String name) {
        Host.waitFor(() -> find(main.getWindow().getDecorView(), name) != null);
        tap(find(main.getWindow().getDecorView(), name));
        return Host.next();
    }

    /** A finger dragging the row to the left. */
    private static void swipeLeft(View list, View row) {
        // Moves along the vertical middle of the row, from 10 px inside its right edge, 40 px to
        // the left per step.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            // There are 12 events: a DOWN at step 0, MOVEs at steps 1 to 10 and an UP at step 11.
            // That makes a 440 px drag, and every event shares the same down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, row.getWidth() - 10 - i * 40, y, 0));
            Host.pass(Duration.ofMillis(20));
        }
        // Lets the row settle into its swiped-open position before its delete button is tapped.
        Host.pass(Duration.ofMillis(500));
    }

    /** The text a progress button draws. */
    private static String label(View progress) {
        Canvas canvas = new Canvas();
        progress.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Returns the last text drawn in a single draw, or null when the view drew no text, for
        // example before its state is known.
        return drawn.getTextHistoryCount() == 0 ? null : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    private byte[] fetch(String path) {
        // A plain GET to the gateway, outside the app. try-with-resources closes the response, and
        // an IOException fails the test.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url() + path).build()).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** What a new process starts without: the download facade, its folder and the database helper. */
    private static void resetProcess() {
        // The field names must match the private static fields of these classes, or
        // ReflectionHelpers fails at run time.
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }

    /** The system's part of a broadcast: the intent is parcelled when sent, so receivers get the extras as they were. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ParcelledBroadcasts extends ShadowContextImpl {
        @Implementation
        @Override
        protected void sendBroadcast(Intent intent) {
            // Writing the intent to a parcel and reading it back gives each receiver its own copy.
            // A later change to the sender's intent or its extras then can't reach a receiver,
            // just as with the system.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The parcel is recycled only after the broadcast was sent, since the copy has already
            // been made by then.
            super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }
    }

    /**
     * The device's network to the stand-in: a proxy passing everything through, except that while held it stops a
     * download's body (a request with a Range) after 8 KB until released, as a slow line would.
     */
    private static final class SlowNetwork extends ProxySelector {
        /**
         * The selector that was the default before is kept so close() can put it back.
         */
        final ProxySelector previous = ProxySelector.getDefault();
        /**
         * Port 0 gives a free port on loopback, with a backlog of 50 connections.
         */
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final ExecutorService threads = Executors.newCachedThreadPool();
        final int standIn;
        /**
         * A latch of 0 means open: a download that waits on it goes on at once. hold() replaces
         * it, and release() opens the latch currently held.
         */
        volatile CountDownLatch gate = new CountDownLatch(0);

        SlowNetwork(int standIn) throws IOException {
            this.standIn = standIn;
            ProxySelector.setDefault(this);
            // Each accepted connection is served on its own pooled thread. The accept loop ends
            // when close() closes the server socket.
            threads.execute(() -> {
                try {
                    while (true) {
                        Socket client = server.accept();
                        threads.execute(() -> serve(client));
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
        }

        void hold() {
            gate = new CountDownLatch(1);
        }

        void release() {
            gate.countDown();
        }

        void close() throws IOException {
            release();
            ProxySelector.setDefault(previous);
            server.close();
            threads.shutdownNow();
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Only plain HTTP to the gateway's port goes through the proxy. Every other URI, and
            // the proxy's own upstream socket, connects directly.
            return Collections.singletonList("http".equals(uri.getScheme()) && uri.getPort() == standIn
                    ? new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress()) : Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }

        private void serve(Socket client) {
            try (Socket c = client; Socket up = new Socket(Proxy.NO_PROXY)) {
                InputStream in = c.getInputStream();
                String[] first = line(in).split(" ");
                URI target = URI.create(first[1]);
                // The absolute URI is turned back into path and query so the gateway gets an
                // ordinary request line.
                String path = target.getRawPath() + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
                StringBuilder head = new StringBuilder(first[0] + " " + path + " " + first[2] + "\r\n");
                CountDownLatch waitFor = null;
                for (String h = line(in); !h.isEmpty(); h = line(in)) {
                    if (h.toLowerCase().startsWith("range:")) {
                        // The gate is captured when the request is read, so hold() or release()
                        // called later does not change this request. Only requests with a Range
                        // header are held.
                        waitFor = gate;
                    }
                    head.append(h).append("\r\n");
                }
                // The upstream connection goes to the host and port named in the URI, which is the
                // gateway.
                up.connect(new InetSocketAddress(target.getHost(), target.getPort()));
                up.getOutputStream().write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                // Any rest of the request, such as a body, is copied upstream on another thread
                // while this thread relays the answer.
                threads.execute(() -> {
                    try {
                        in.transferTo(up.getOutputStream());
                    } catch (IOException e) {
                        // either side hung up
                    }
                });
                InputStream answer = up.getInputStream();
                OutputStream out = c.getOutputStream();
                byte[] buf = new byte[8192];
                int sent = 0;
                // While a gate is pending, each read is capped at the room left in buf, so the
                // sent count lands exactly on 8192. For example, 5000 bytes and then at most 3192.
                for (int n; (n = answer.read(buf, 0, waitFor != null ? buf.length - sent : buf.length)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    // Flushing before the wait makes the first 8 KB reach the app while the rest
                    // is held back.
                    if (waitFor != null && sent == buf.length) {
                        out.flush();
                        waitFor.await();
                        waitFor = null;
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the app hung up (a paused download)
            }
        }

        /**
         * Reads one line byte by byte up to the newline and drops any carriage return. It returns
         * an empty string for a blank line, which ends the header loop, and for end of stream.
         */
        private static String line(InputStream in) throws IOException {
            StringBuilder b = new StringBuilder();
            for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
                if (ch != '\r') {
                    b.append((char) ch);
                }
            }
            return b.toString();
        }
    }
}
