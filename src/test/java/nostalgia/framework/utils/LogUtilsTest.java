/*
 * Counts the log lines Robolectric's ShadowLog captures to check which LogUtils levels are on.
 */
package nostalgia.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    private static int logAll() {
        // Cleared first, so each count covers only this call's four lines.
        ShadowLog.clear();
        LogUtils.logDebug("test", "debug");
        LogUtils.logInfo("test", "info");
        LogUtils.logError("test", "error");
        LogUtils.logWtf("test", "wtf");
        return ShadowLog.getLogsForTag("test").size();
    }

    @Test
    public void debugAndInfoOffUntilAllEnabled() {
        // By default only error and wtf log. Disabling all leaves those two on, and enabling all
        // adds debug and info.
        assertEquals(2, logAll());
        LogUtils.setAllEnabled(false);
        assertEquals(2, logAll());
        LogUtils.setAllEnabled(true);
        assertEquals(4, logAll());
    }
}
