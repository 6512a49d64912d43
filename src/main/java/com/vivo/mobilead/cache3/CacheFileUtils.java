/*
 * Writes a stream to a file in 8 KB chunks, and deletes files by path.
 */
package com.vivo.mobilead.cache3;

import com.vivo.mobilead.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Whole files of the material cache. */
public class CacheFileUtils {
    public static boolean saveFile(String path, InputStream in) {
        File file = new File(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // A failed copy removes the partial file so a half-written file is not kept.
            file.delete();
            return false;
        } finally {
            // Both streams are closed whether or not the copy worked, so the caller's input is
            // consumed.
            StreamUtils.close(out, in);
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
