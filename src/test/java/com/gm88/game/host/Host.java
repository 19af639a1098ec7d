package com.gm88.game.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.views.DFProgress;
import com.jalravex.utils.http.GatewaySetting;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import gateway.GatewayServer;

/**
 * The host around each run of the app: the gateway stand-in on a free loopback port with the app's
 * setting pointed at it, the device's external storage, and the main looper run while the app's
 * requests come back. Robolectric keeps one class loader for all tests, so the statics that the app's
 * start-up fills once per process (Tinker, ARouter, the user) are cleared after each test; the screens
 * it left open are closed and the app's threads end, so that nothing of it runs in the next one.
 */
public class Host extends ExternalResource {

    public GatewayServer gateway;

    @Override
    protected void before() throws Throwable {
        gateway = GatewayServer.start();
        System.setProperty(GatewaySetting.KEY, gateway.url());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's time zone: the app's users' own
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+8"));
        // the app's crash reporter ends the process on any uncaught exception; tests report them instead
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Override
    protected void after() {
        // the screens the test left open close as the system closes them, ending their timers, loads and calls
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        screens.getActivitiesInStage(Stage.RESUMED).forEach(system::callActivityOnPause);
        Stream.of(Stage.STARTED, Stage.PAUSED).flatMap(stage -> screens.getActivitiesInStage(stage).stream())
                .collect(Collectors.toList()).forEach(system::callActivityOnStop);
        Stream.of(Stage.CREATED, Stage.STOPPED, Stage.RESTARTED).flatMap(stage -> screens.getActivitiesInStage(stage).stream())
                .collect(Collectors.toList()).forEach(system::callActivityOnDestroy);
        System.clearProperty(GatewaySetting.KEY);
        gateway.stop();
        // the next test is a new process: the app's one HTTP client and its calls in flight end with this one
        okhttp3.OkHttpClient client = ReflectionHelpers.getStaticField(com.jalravex.utils.http.HttpInvoker.class, "mOkHttpClient");
        if (client != null) {
            client.dispatcher().cancelAll();
            end(client.dispatcher().executorService());
            ReflectionHelpers.setStaticField(com.jalravex.utils.http.HttpInvoker.class, "mOkHttpClient", null);
        }
        // so does the image loader, made once from the first screen's resources (its density), and its loads
        com.bumptech.glide.Glide glide = ReflectionHelpers.getStaticField(com.bumptech.glide.Glide.class, "glide");
        if (glide != null) {
            Object loads = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
            end(ReflectionHelpers.getField(loads, "diskCacheService"));
            end(ReflectionHelpers.getField(loads, "sourceService"));
            ReflectionHelpers.setStaticField(com.bumptech.glide.Glide.class, "glide", null);
            ReflectionHelpers.setField(com.bumptech.glide.manager.RequestManagerRetriever.get(), "applicationManager", null);
        }
        ReflectionHelpers.setStaticField(com.tencent.tinker.lib.tinker.Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.tencent.tinker.lib.tinker.Tinker.class, "sInstalled", false);
        ReflectionHelpers.setStaticField(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "hasInit", false);
        ReflectionHelpers.setStaticField(com.gm88.game.ui.user.UserCentral.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.jalravex.utils.database.DBHelper.class, "mDBHelper", null);
        // subscribers of screens the test left open
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // a click that ends a test leaves ButterKnife's click guard closed for the next one
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** Ends the pool's threads, waiting for what they were doing (and posting to the main looper) to end. */
    private static void end(java.util.concurrent.ExecutorService pool) {
        pool.shutdownNow();
        try {
            if (!pool.awaitTermination(30, java.util.concurrent.TimeUnit.SECONDS)) {
                throw new AssertionError("the app's threads did not end");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting the app's network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the download engine is done with the game: its download's thread has written, broadcast and
     * installed its end (finished, paused or failed), so nothing of it answers into the next step.
     */
    public static void downloadEnded(com.jalravex.utils.download.DownloadService engine, String gameId) {
        java.util.Map<String, Boolean> running = ReflectionHelpers.getField(engine, "mStatuesMap");
        waitFor(() -> Boolean.FALSE.equals(running.get(gameId)));
    }

    /** The seed account of the gateway stand-in's data file. */
    public static final String PHONE = "13800000000", PASSWORD = "123456";

    /**
     * Signs in as a user who already has an account, the way the app keeps a signed-in user: the
     * gateway's `user.login` answer handed to UserCentral (the sign-in screens are tested on their own).
     */
    public void login(String phone, String password) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(gateway.url() + "/gateway/index.php/?action=user.login&phone_mob=" + phone + "&password=" + password)
                .build()).execute();
        org.json.JSONObject answer = new org.json.JSONObject(response.body().string());
        if (!answer.getBoolean("status")) {
            throw new AssertionError(answer);
        }
        com.gm88.game.ui.user.UserCentral.getInstance().setUserInfo(answer.getJSONObject("data"));
    }

    /** Lets time pass on the main looper (delayed posts, timers of the screens). */
    public static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The next activity the app asked to start, started as the system would (the intent passed through a
     * Parcel); null when none was asked.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, delivered).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start, as its intent (not started); null when none was asked. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the launcher activity as the system does, and lets the splash that it opens show and close. */
    public static com.gm88.game.MainActivity start() {
        com.gm88.game.MainActivity main = Robolectric.buildActivity(com.gm88.game.MainActivity.class).setup().get();
        passSplash(next());
        return main;
    }

    /** Waits for the splash's advert answer, from which it counts its 5 s; lets them pass and the splash close. */
    public static void passSplash(Activity splash) {
        waitFor(() -> splash.isFinishing() || ReflectionHelpers.getField(splash, "mSplashInfo") != null);
        pass(Duration.ofSeconds(6));
        waitFor(splash::isFinishing);
    }

    /** The texts shown on screen in a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts shown on screen in the activity's window, in drawing order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown on screen in the dialog's window, in drawing order. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * The first text view under root, depth first, that shows exactly this text: it and its parents visible, on
     * screen or not (scrolled away); null when none.
     */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the view, or the nearest of its parents that takes taps (has a click listener, or is clickable as a
     * page tab that handles its own); the looper then runs, as between two taps of a user (ButterKnife drops a tap
     * before it).
     */
    public static void tap(View view) {
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the view showing this text under root (as {@link #find} finds it, and as {@link #tap(View)} taps). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        tap(view);
    }

    /** Taps the view showing this text in the activity's window. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the activity's view with this id; the looper then runs, as after {@link #tap(View)}. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Puts the text in the activity's edit field with this id, as typing it would. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The label of a download button (DFProgress), the text that it draws. */
    public static String label(DFProgress button) {
        return ReflectionHelpers.getField(button, "mShowInfo");
    }

    /** Draws the activity's window into a PNG file (needs the native graphics mode). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
