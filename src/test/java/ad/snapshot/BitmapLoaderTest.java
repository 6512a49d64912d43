/*
 * Checks BitmapLoader's sizing and file-type detection. computeTargetSize derives a view's target
 * size from its layout params and the image's dimensions, and calculateSampleSize picks a decode
 * subsampling factor for that target. isGif and isAvif judge a file by its leading bytes.
 */
package ad.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aViewThatWrapsItsHeightGetsTheImagesAspectAndTheSampleSizeToMatch() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The width is fixed at 200 and the height wraps, so the height must follow the image's
        // aspect: 200 * 500 / 1000 = 100.
        view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        BitmapLoader.TargetSize size = BitmapLoader.computeTargetSize(view, 1000, 500);
        assertEquals(200, size.getWidth());
        assertEquals(100, size.getHeight());
        // needsScale is expected to be true for a 1000x500 image going into a 200x100 target.
        assertTrue(size.needsScale);
        // A 1000x500 source into 200x100 gives 5, which is both 1000/200 and 500/100. A 100x50
        // source, already smaller than the target, gives 1, meaning no subsampling.
        assertEquals(5, BitmapLoader.calculateSampleSize(1000, 500, size.getWidth(), size.getHeight()));
        assertEquals(1, BitmapLoader.calculateSampleSize(100, 50, size.getWidth(), size.getHeight()));
    }

    @Test
    public void theFileHeadersTellGifAndAvifApart() throws Exception {
        File gif = folder.newFile("a.gif");
        // The file starts with the GIF89a header, and the trailing dots only pad it.
        Files.write(gif.toPath(), "GIF89a....".getBytes());
        File avif = folder.newFile("a.avif");
        // Four size bytes followed by an ftyp box with brand avif is the layout of an ISO base
        // media file header.
        Files.write(avif.toPath(), "\0\0\0\u001cftypavif".getBytes());
        File shortFile = folder.newFile("short");
        // A three-byte file is too short for a full GIF header, so isGif must reject it even
        // though it starts with GIF.
        Files.write(shortFile.toPath(), "GIF".getBytes());
        assertTrue(BitmapLoader.isGif(gif));
        assertFalse(BitmapLoader.isGif(avif));
        assertFalse(BitmapLoader.isGif(shortFile));
        assertTrue(BitmapLoader.isAvif(avif));
        assertFalse(BitmapLoader.isAvif(gif));
    }
}
