/*
 * FileUtil's saved-account file on external storage that is reported as mounted. With nothing
 * written, reading gives the default four nulls and true; after a write the file exists and reads
 * back without the surrounding spaces.
 */
package com.gm88.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The saved-account file on external storage: written whole, read back, with its default when absent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Test
    public void writesAndReadsTheUserFile() {
        // Set explicitly so that FileUtil sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("null null null null true", FileUtil.readFileContent());
        // Leading and trailing spaces are written on purpose; the read below expects them gone.
        FileUtil.writeToFile("  13800000000 tok 玩家 ");
        assertTrue(FileUtil.isFileExist());
        assertEquals("13800000000 tok 玩家", FileUtil.readFileContent());
    }
}
