/*
 * Checks file copying between a local temporary folder and the device with writeFile and readFile,
 * in both ASCII and BINARY modes. Each round trip writes a local file to a device path and reads
 * it back into a new local file, then compares the bytes. A device file that is missing gives
 * E_FAIL. A local path that can't be read or written gives a message that starts with that path.
 */
package exor.icu.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTransferTest extends GatewayTestCase {

    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    @Test
    public void transfersATextFile() throws Exception {
        File source = local.newFile("notes.txt");
        // The text holds '&' and '=', so the round trip also checks that such characters come back
        // unchanged.
        byte[] text = "line one\nline two & three = 3\n".getBytes("US-ASCII");
        Files.write(source.toPath(), text);
        assertEquals("S_OK", gateway.writeFile("ASCII", source.getPath(), "docs/notes.txt"));
        File copy = new File(local.getRoot(), "copy.txt");
        assertEquals("S_OK", gateway.readFile("ASCII", "docs/notes.txt", copy.getPath()));
        assertArrayEquals(text, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void transfersEveryByteValueInBinaryMode() throws Exception {
        // 768 bytes cover each value from 0 to 255 three times; the cast wraps i, so 256 becomes 0
        // again.
        byte[] bytes = new byte[3 * 256];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) i;
        File source = local.newFile("data.bin");
        Files.write(source.toPath(), bytes);
        assertEquals("S_OK", gateway.writeFile("BINARY", source.getPath(), "data.bin"));
        File copy = new File(local.getRoot(), "copy.bin");
        assertEquals("S_OK", gateway.readFile("BINARY", "data.bin", copy.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingFilesAreReported() throws Exception {
        File copy = new File(local.getRoot(), "copy.txt");
        // The failed read leaves no local copy behind.
        assertEquals("E_FAIL", gateway.readFile("ASCII", "missing.txt", copy.getPath()));
        assertFalse(copy.exists());
        String missing = new File(local.getRoot(), "missing.txt").getPath();
        // A missing local source gives a result that starts with its local path, in both modes.
        assertTrue(gateway.writeFile("ASCII", missing, "missing.txt").startsWith(missing));
        assertTrue(gateway.writeFile("BINARY", missing, "missing.bin").startsWith(missing));

        assertEquals("S_OK", gateway.writeFile("ASCII", local.newFile("notes.txt").getPath(), "notes.txt"));
        String noFolder = new File(local.getRoot(), "no-such-folder/copy.txt").getPath();
        // The device file exists, so the failure here comes only from the missing local parent
        // folder.
        assertTrue(gateway.readFile("ASCII", "notes.txt", noFolder).startsWith(noFolder));
        assertTrue(gateway.readFile("BINARY", "notes.txt", noFolder).startsWith(noFolder));
    }
}
