/*
 * File helpers for external storage and app assets: resolve the external storage root, create an
 * App_Studio folder there, open an asset, copy a stream or file into a destination file, and drop
 * a file name's extension. copyFile opens the source and passes it to writeStreamToFile; each copy
 * method closes only the streams it opened itself.
 */
package nostalgia.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns true unless an exception is thrown, whether mkdir created the folder, found it
     * already there or failed.
     */
    public static boolean createAppStudioDir() {
        try {
            File folder = new File(getExternalStoragePath() + File.separator + "App_Studio");
            folder.mkdir();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The caller must close the returned stream.
     */
    public static InputStream openAsset(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    /**
     * Errors during the copy are printed and passed on to the caller. Any existing outFile is
     * overwritten.
     */
    public static void copyStreamToFile(InputStream in, File outFile) throws IOException {
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[2048];
            out = new FileOutputStream(outFile);
            int length;
            // The caller's input stream is left open; only out is closed here.
            while ((length = in.read(buffer)) > -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Example: "rom.tar.gz" gives "rom.tar", and ".nes" gives "".
     */
    public static String getFileNameWithoutExtension(File file) {
        String fileName = file.getName();
        int pos = fileName.lastIndexOf(".");
        if (pos == -1) {
            return fileName;
        }
        return fileName.substring(0, pos);
    }

    public static void copyFile(File sourceFile, File destinationFile) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            writeStreamToFile(inputStream, destinationFile);
        } finally {
            if(inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Overwrites destinationFile, copying in 1 KiB chunks until end of stream; inputStream is left
     * for the caller to close.
     */
    public static void writeStreamToFile(InputStream inputStream, File destinationFile) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
