package com.gm88.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gm88.game.host.Host;
import com.jalravex.utils.CrashHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The crash reporter the start-up installs: an uncaught exception is written with the device's details to
 * /sdcard/MLCrash/MLCrash-<time>.log (the build has no key for the report server, so it is kept, not sent).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Rule
    public Host host = new Host();

    @Test
    public void uncaughtExceptionIsSavedWithTheDeviceDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.start();
        CrashHandler handler = CrashHandler.getInstance();
        assertEquals(app, ReflectionHelpers.getField(handler, "context"));

        // what the default handler gets before it ends the process (the host keeps its test process alive)
        ReflectionHelpers.callInstanceMethod(handler, "handleException",
                ClassParameter.from(Throwable.class, new IllegalStateException("坏了", new NullPointerException("空"))));
        // the folder is named once per process, when the handler is made: MLCrash on the external storage
        File folder = new File((String) ReflectionHelpers.getField(handler, "filePath"));
        assertEquals("MLCrash", folder.getName());
        File[] saved = folder.listFiles((dir, name) -> name.startsWith("MLCrash-"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("MLCrash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.log"));
        String report = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("versionName=1.0.0\n"));
        assertTrue(report.contains("systemversion=35\n"));
        assertTrue(report.contains("java.lang.IllegalStateException: 坏了"));
        assertTrue(report.contains("Caused by: java.lang.NullPointerException: 空"));
    }
}
