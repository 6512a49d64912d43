/*
 * Checks two entry points of CacheCleaner: clearing the internal cache deletes a two-level folder
 * tree that contains a file, while clearPath given the path of a plain file leaves that file in
 * place.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    @Test
    public void clearingTheCacheRemovesNestedFilesAndFoldersButNotAPlainFilePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File nested = new File(app.getCacheDir(), "img/thumbs");
        // mkdirs creates both img and thumbs, so the later check on img shows that the top folder
        // was removed too.
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "a.png").createNewFile());
        CacheCleaner.clearInternalCache(app);
        assertFalse(nested.getParentFile().exists());

        File kept = new File(app.getFilesDir(), "save.dat");
        assertTrue(kept.createNewFile());
        // The path names a file, not a folder, and the file must survive.
        CacheCleaner.clearPath(kept.getPath());
        assertTrue(kept.exists());
    }
}
