/*
 * Checks two FileUtils copy helpers on files in a JUnit temporary folder.
 */
package nostalgia.framework.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyFileCopiesBytesOverDestination() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File source = folder.newFile("game.nes");
        File destination = folder.newFile("copy.nes");
        Files.write(source.toPath(), data);
        // The destination starts at 9000 bytes, longer than the 5000-byte source, so an exact
        // match shows the copy truncates the file rather than overwriting only its start.
        Files.write(destination.toPath(), new byte[9000]);

        FileUtils.copyFile(source, destination);

        assertArrayEquals(data, Files.readAllBytes(destination.toPath()));
    }

    @Test(expected = IOException.class)
    public void copyStreamToFileReportsAnUnwritableOutput() throws Exception {
        // This folder is never created, so the output file cannot be opened and the failure must
        // surface as an IOException.
        File missingFolder = new File(folder.getRoot(), "missing");

        FileUtils.copyStreamToFile(new ByteArrayInputStream(new byte[]{1, 2, 3}),
                new File(missingFolder, "copy.nes"));
    }
}
