/*
 * Checks that writeStringAtomic creates a missing parent directory and that a second write
 * replaces the content without leaving a temporary file beside it. Also checks that moveFile moves
 * a file with its content intact, and that isValidZip rejects a plain text file.
 */
package ad.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtils2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAtomicWriteReplacesTheFileAndAMoveKeepsItsContent() throws Exception {
        File file = new File(folder.getRoot(), "dir/config.json");
        FileUtils2.writeStringAtomic(file, "first");
        FileUtils2.writeStringAtomic(file, "second");
        assertEquals("second", FileUtils2.readString(file));
        // Only config.json is left in the directory, so whatever temporary file the atomic write
        // used has been renamed or removed.
        assertEquals(1, file.getParentFile().list().length);

        File moved = new File(folder.getRoot(), "moved.json");
        assertTrue(FileUtils2.moveFile(file, moved));
        assertFalse(file.exists());
        assertEquals("second", FileUtils2.readString(moved));
        assertFalse(FileUtils2.isValidZip(moved));
    }
}
