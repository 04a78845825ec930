/*
 * Robolectric tests of LogUtil. Warn and error lines are appended to a file named by the current
 * day under ytklog, and older day files are pruned to fifteen. Verbose, debug and info reach the
 * console log only while the static enabled flag is set.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    @Test
    public void warnAndErrorGoToTheDaysFileAndOnlyTheNewestFifteenFilesStay() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getPath();
        // baseDir is private and static, so reflection points it at the emulated external storage
        // before anything is logged.
        Field baseDir = LogUtil.class.getDeclaredField("baseDir");
        baseDir.setAccessible(true);
        baseDir.set(null, storage);
        File dir = new File(storage, "ytklog");
        dir.mkdirs();
        // Seventeen older day files plus today's file make eighteen, and keeping fifteen drops the
        // three oldest. That is why the third file is gone and the fourth remains.
        for (int day = 1; day <= 17; day++) {
            new File(dir, String.format("201901%02d.txt", day)).createNewFile();
        }
        LogUtil.warn("Paper", "slow");
        LogUtil.error("Paper", "failed");
        // Only the line endings are checked, so whatever precedes the level, tag and message is
        // left free.
        List<String> lines = Files.readAllLines(new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt").toPath());
        assertTrue(lines.get(0).endsWith(" warn的日志 Paper slow"));
        assertTrue(lines.get(1).endsWith(" error的日志 Paper failed"));
        assertEquals(15, dir.list().length);
        assertFalse(new File(dir, "20190103.txt").exists());
        assertTrue(new File(dir, "20190104.txt").exists());
    }

    @Test
    public void consoleGetsVerboseDebugAndInfoOnlyWhenEnabled() {
        // This is logged before enabled is set, so it must not appear in the console list.
        LogUtil.info("Console", "hidden");
        LogUtil.enabled = true;
        LogUtil.verbose("Console", "v");
        // An empty message is expected to come out as the text msg is null.
        LogUtil.debug("Console", "");
        LogUtil.info("Console", "i");
        // enabled is static, so it is reset here to keep later tests from logging to the console.
        LogUtil.enabled = false;
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Console")) {
            messages.add(item.msg);
        }
        assertEquals("[v, msg is null, i]", messages.toString());
    }
}
