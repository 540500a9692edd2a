/*
 * Level switches around android.util.Log: each log method writes only while its own flag is on. By
 * default error and wtf logging are on and debug and info are off.
 */
package nostalgia.framework.utils;

import android.util.Log;

public class LogUtils {

    private static boolean wtfEnabled = true;

    private static boolean errorEnabled = true;

    private static boolean debugEnabled = false;

    private static boolean infoEnabled = false;

    private static boolean traceEnabled = false;

    private static boolean verboseEnabled = true;

    /**
     * true turns every flag on; false changes nothing, so levels can be enabled here but not
     * disabled.
     */
    public static void setAllEnabled(boolean debugEnabled) {
        if (debugEnabled) {
            LogUtils.wtfEnabled = true;
            LogUtils.errorEnabled = true;
            LogUtils.verboseEnabled = true;
            LogUtils.debugEnabled = true;
            LogUtils.infoEnabled = true;
            LogUtils.traceEnabled = true;
        }
    }

    public static void logError(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void logErrorWithCause(String tag, String msg, Throwable e) {
        if (errorEnabled) {
            Log.e(tag, msg, e);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logWtf(String tag, String msg) {
        if (wtfEnabled) {
            Log.wtf(tag, msg);
        }
    }
}
