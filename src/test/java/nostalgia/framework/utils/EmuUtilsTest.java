/*
 * Checks EmuUtils helpers against Robolectric's app context: the MD5 of a game file, three
 * file-name helpers, the doubled icon built from a slot-zero screenshot, the Wi-Fi check and the
 * debuggable flag. Native graphics mode is on, so bitmaps hold real pixels that can be written,
 * decoded and read back.
 */
package nostalgia.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import nostalgia.framework.base.EmulatorUtils;
import nostalgia.framework.base.SlotUtils;
import nostalgia.framework.ui.gamegallery.GameDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmuUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void md5CoversFirstTenKibOnly() throws Exception {
        byte[] data = new byte[12 * 1024];
        for (int i = 0; i < data.length; i++) {
            // Byte values wrap every 256 bytes; the pattern only has to vary across the file.
            data[i] = (byte) (i * 31);
        }
        File rom = new File(context.getFilesDir(), "game.nes");
        Files.write(rom.toPath(), data);
        // Only the first 10 KiB of the 12 KiB file go into the expected digest, so the last 2 KiB
        // must not change the result.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(data, 10 * 1024));
        // %032x of a positive BigInteger gives 32 lowercase hex digits and keeps leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), EmuUtils.computeMd5(rom));

        // One byte under 10 KiB is too short and yields the fixed text instead of a digest, while
        // a missing file yields an empty string.
        Files.write(rom.toPath(), Arrays.copyOf(data, 10 * 1024 - 1));
        assertEquals("small file", EmuUtils.computeMd5(rom));
        assertEquals("", EmuUtils.computeMd5(new File(context.getFilesDir(), "missing.nes")));
    }

    @Test
    public void nameHelpersDifferOnLeadingDot() {
        assertEquals("game.v1", EmuUtils.stripExtension("game.v1.nes"));
        assertEquals("game.v1", EmuUtils.stripExtensionSafe("game.v1.nes"));
        assertEquals("game.v1", FileUtils.getFileNameWithoutExtension(new File("game.v1.nes")));
        // The helpers part on a name that is all extension: stripExtension and
        // getFileNameWithoutExtension cut at the dot and leave nothing, while stripExtensionSafe
        // keeps .nes whole. A name with no dot comes back unchanged.
        assertEquals("", EmuUtils.stripExtension(".nes"));
        assertEquals(".nes", EmuUtils.stripExtensionSafe(".nes"));
        assertEquals("", FileUtils.getFileNameWithoutExtension(new File(".nes")));
        assertEquals("game", EmuUtils.stripExtension("game"));
    }

    @Test
    public void doubledIconScalesSlotZeroScreenshotIntoSharpBlocks() throws Exception {
        GameDescription game = new GameDescription();
        game.checksum = "0123abcd";
        Bitmap shot = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW};
        shot.setPixels(colors, 0, 3, 0, 0, 3, 2);
        // Written to the path loadDoubledIcon reads for slot 0, under the app's files folder.
        try (FileOutputStream out = new FileOutputStream(SlotUtils.getScreenshotPath(EmulatorUtils.getBaseDir(context), game.checksum, 0))) {
            // PNG is lossless, so the decoded colours match exactly.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap icon = EmuUtils.loadDoubledIcon(context, game);

        assertEquals(6, icon.getWidth());
        assertEquals(4, icon.getHeight());
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 4; y++) {
                // Each source pixel must become a 2 by 2 block with no blending: pixel (5, 3) maps
                // to colors[3/2*3 + 5/2] = colors[1*3 + 2], which is yellow.
                assertEquals(colors[y / 2 * 3 + x / 2], icon.getPixel(x, y));
            }
        }
    }

    @Test
    public void wifiConnectedNeedsEnabledAndAddress() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        // Wi-Fi that is enabled but has no address set counts as not connected.
        assertFalse(EmuUtils.isWifiConnected(context));

        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        // An address is not enough on its own: once Wi-Fi is disabled, the answer is false again.
        assertTrue(EmuUtils.isWifiConnected(context));
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        assertFalse(EmuUtils.isWifiConnected(context));
    }

    @Test
    public void debuggableFollowsApplicationFlag() {
        assertFalse(EmuUtils.isDebuggable(context));
        // Sets FLAG_DEBUGGABLE on the package info the context reports, so isDebuggable has to
        // read the flag when it is called.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(EmuUtils.isDebuggable(context));
    }
}
