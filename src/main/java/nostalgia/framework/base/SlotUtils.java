package nostalgia.framework.base;

import java.io.File;

public class SlotUtils {

    /**
     * The screenshot of a game's save slot: baseDir/checksum.slot.png
     */
    public static String getScreenshotPath(String baseDir, String checksum, int slot) {
        return baseDir + File.separator + checksum + "." + slot + ".png";
    }
}
