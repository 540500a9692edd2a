/*
 * Static helpers for the emulator: file name trimming, a partial MD5 fingerprint of a file, an
 * OpenGL ES 2 capability probe, display size and Wi-Fi queries, and a pixel-doubled copy of a
 * game's slot 0 screenshot. computeMd5 opens the file and hands the stream to md5Hex; the two
 * display getters share one static Point.
 */
package nostalgia.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import nostalgia.framework.base.EmulatorUtils;
import nostalgia.framework.base.SlotUtils;
import nostalgia.framework.ui.gamegallery.GameDescription;

public class EmuUtils {

    /**
     * Reused by both display getters; each call overwrites it and reads the result straight away.
     */
    private static Point displaySize = new Point();

    /**
     * Null returns null. Example: "game.v1.nes" gives "game.v1", and ".nes" gives "" because the
     * last dot is at index 0.
     */
    public static String stripExtension(String source) {
        if (source == null) {
            return null;
        }
        // Get position of last '.'.
        int pos = source.lastIndexOf(".");
        // If there wasn't any '.' just return the string as is.
        if (pos == -1) {
            return source;
        }
        // Otherwise return the string, up to the dot.
        return source.substring(0, pos);
    }

    /**
     * Returns md5Hex's result, or "" when the file cannot be opened; the error is logged and a
     * failed close is ignored.
     */
    public static String computeMd5(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return md5Hex(is);
        } catch (IOException e) {
            LogUtils.logErrorWithCause("utils.EmuUtils", "", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // already closed, nothing to do
            }
        }
        return "";
    }

    // Hashes only the first 10 KiB of the stream; shorter streams yield "small file".
    private static String md5Hex(InputStream is) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            int read;
            int partSize = 10 * 1024;
            int currentSize = 0;
            byte[] buffer = new byte[partSize];
            // Reads until 10240 bytes are collected or the stream ends, clamping the last chunk.
            // Example: reads of 8192 and 8192 count as 8192 + 2048, so exactly 10240 bytes are
            // hashed.
            do {
                read = is.read(buffer);
                if (read == -1) {
                    break;
                }

                if (currentSize + read > partSize) {
                    read = partSize - currentSize;
                }
                md.update(buffer, 0, read);
                currentSize += read;
            } while (currentSize < partSize);
            // Only a stream of at least 10240 bytes gets a hash; a shorter or empty one returns
            // "small file".
            if (currentSize >= partSize) {
                byte[] hash = md.digest();
                String result = "";
                for (byte aHash : hash) {
                    // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                    // leaving a zero-padded pair: byte 0x0a becomes "10a", then "0a". The 16
                    // digest bytes give 32 characters.
                    result += Integer.toString((aHash & 0xff) + 0x100, 16).substring(1);
                }
                return result;
            }
            return "small file";
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logErrorWithCause("utils.EmuUtils", "", e);
        } catch (IOException e) {
            LogUtils.logErrorWithCause("utils.EmuUtils", "", e);
        }
        return "";
    }

    /**
     * Initializes the default EGL display, asks for up to 10 configs with at least 4 bits per red,
     * green and blue channel that can render OpenGL ES 2, then terminates the display; true if at
     * least one config matched.
     */
    public static boolean hasGlConfig(Context context) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] attributes = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[10];
        int[] countConfigs = new int[1];
        egl.eglChooseConfig(display, attributes, configs, 10, countConfigs);
        egl.eglTerminate(display);
        return countConfigs[0] > 0;
    }

    /**
     * Unlike stripExtension, a dot at index 0 is kept: ".nes" stays ".nes", while "rom.nes" gives
     * "rom". name must not be null.
     */
    public static String stripExtensionSafe(String name) {
        int lastIndexOf = name.lastIndexOf('.');
        if (lastIndexOf > 0) {
            return name.substring(0, lastIndexOf);
        }
        return name;
    }

    public static int getDisplayWidth(Display display) {
        display.getSize(displaySize);
        return displaySize.x;
    }

    public static int getDisplayHeight(Display display) {
        display.getSize(displaySize);
        return displaySize.y;
    }

    public static boolean isDebuggable(Context context) {
        PackageManager packMan = context.getPackageManager();
        ApplicationInfo packInfo = null;
        boolean debuggable = false;
        try {
            packInfo = packMan.getApplicationInfo(context.getPackageName(), 0);
            // debuggable stays false when the package lookup throws.
            debuggable = (packInfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return debuggable;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // The non-short-circuit & evaluates both parts; true only when Wi-Fi is enabled and an IP
        // address is assigned.
        return manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED & info.getIpAddress() != 0;
    }

    /**
     * Decodes the slot 0 screenshot for the game's checksum and draws it at twice the width and
     * height with filtering and dithering off, so each pixel becomes a sharp 2x2 block: 256x240
     * becomes 512x480. The source bitmap is recycled, and the screenshot must exist and decode.
     */
    public static Bitmap loadDoubledIcon(Context context, GameDescription g) {
        Bitmap bitmapOrg = BitmapFactory.decodeFile(SlotUtils.getScreenshotPath(EmulatorUtils.getBaseDir(context), g.checksum, 0));
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        final Rect srcRect = new Rect(0, 0, width, height);
        final Rect dstRect = new Rect(0, 0, width * 2, height * 2);
        final Bitmap destBitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        paint.setDither(false);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(bitmapOrg, srcRect, dstRect, paint);
        bitmapOrg.recycle();
        return destBitmap;
    }

}
