package com.gm88.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.host.Host;
import com.gm88.game.views.dialog.UpdateGameDialog;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Self-update: an older build asks system.update at start, offers the new version and downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @Rule
    public Host host = new Host();

    private ServiceController<DownloadService> service;

    @After
    public void tearDown() {
        service.destroy();
        resetProcess();
    }

    @Test
    public void olderBuildDownloadsAndInstallsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        resetProcess();
        service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent(app, DownloadService.class)));
        // the installed build is older than the stand-in's current version (1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;

        Host.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateGameDialog && dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.txtbtn_update).performClick();
        TextView progress = dialog.findViewById(R.id.txt_progress);
        View install = dialog.findViewById(R.id.txtbtn_install);
        Host.waitFor(() -> install.getVisibility() == View.VISIBLE);
        assertEquals("100%", progress.getText().toString());

        File apk = new File(DownloadPre.getDownloadDir(app), "gm88/guaimao.apk");
        try (okhttp3.Response standIn = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(host.gateway.url() + "/apk/app.apk").build()).execute()) {
            assertArrayEquals(standIn.body().bytes(), Files.readAllBytes(apk.toPath()));
        }
        shadowOf(app).clearNextStartedActivities();
        install.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
    }

    /** What a new process starts without: the download facade, its folder and the database helper. */
    private static void resetProcess() {
        ReflectionHelpers.setStaticField(DownloadPre.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DownloadPre.class, "mDownloadDir", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }
}
