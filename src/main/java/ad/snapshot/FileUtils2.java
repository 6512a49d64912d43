/*
 * Gathers file helpers for caching and storage: picking cache and app-private directories, reading
 * and writing whole files as bytes or UTF-8 text, moving and copying files, and checking zip
 * archives. The directory getters build on one another: getCacheDirectory sits under
 * getExternalCacheDirectory, which sits under getDiskCacheRoot, and each creates its folder if it
 * is absent. Writes come in two styles. writeBytes and writeString report failure with false,
 * while writeBufferedBytes and the two atomic variants throw; for an existing target, the atomic
 * ones write a temporary sibling and rename it over the target. The close helpers swallow close
 * errors.
 */
package ad.snapshot;

import app.config.AppConfig;
import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.report.ErrorReporter;
import app.text.Encodings;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class FileUtils2 {

    /**
     * Log tag used on getCachedFile's error path.
     */
    public static final String TAG = XorStringDecoder.decode(new byte[]{}, 11);

    /**
     * Returns false for null arguments or a missing source; a failed rename, such as one across
     * mount points, falls back to copying the bytes, and copyStreamToFile closes the stream opened
     * here.
     */
    public static boolean moveFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }

        if (from.renameTo(to)) {
            return true;
        }

        // Fall back to copying the contents
        try {
            return copyStreamToFile(new FileInputStream(from), to);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Prefers the external cache directory, which Android reports as null when shared storage is
     * unavailable, and otherwise uses the internal cache directory.
     */
    public static File getDiskCacheRoot() {
        File externalRoot =
                AppConfig.getInstance().getApplication().getApplicationContext().getExternalCacheDir();
        File systemRoot = AppConfig.getInstance().getApplication().getApplicationContext().getCacheDir();
        return externalRoot == null ? systemRoot : externalRoot;
    }

    public static boolean writeBytes(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }

        try {
            // Any IOException from open, write or flush yields false instead of being thrown.
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            stream.close();
            return true;
        } catch (IOException e) {
            // Ignore
        }

        return false;
    }

    public static File getCacheFile(String key) {
        // Builds the path app data dir, then key, then a fixed suffix, so the key names a folder
        // here; nothing is created on disk.
        String path = getAppDataFile(key).getAbsolutePath();
        String suffix = StringDecoder.decodeString(new byte[]{}, 178);
        return new File(path + File.separator + suffix);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static File getCacheDirectory() {
        File root = FileUtils2.getExternalCacheDirectory();
        if (root == null) {
            return null;
        }
        // Creates the subfolder if it is absent; the mkdirs result is not checked, so callers get
        // the File even when creation failed.
        File directory = new File(root, XorStringDecoder.decode(new byte[]{}, 114));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File getAppDataDirectory() {
        // Context.getDir with mode 0 returns the app-private directory of that name, creating it
        // if needed.
        return AppConfig.getInstance().getApplication().getDir(StringDecoder.decodeString(new byte[]{}, 5), 0);
    }

    public static boolean writeString(File file, String data) {
        // Empty text is rejected like null, so an empty string never truncates an existing file.
        if (file == null || TextUtils.isEmpty(data)) {
            return false;
        }

        return writeBytes(file, data.getBytes(Encodings.UTF_8));
    }

    public static File getInternalDirectory() {
        File directory = new File(getAppDataDirectory(), StringDecoder.decodeString(new byte[]{}, 36));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File getExternalCacheDirectory() {
        // Subfolder of getDiskCacheRoot, created on demand and returned whether or not mkdirs
        // succeeded.
        File directory = new File(FileUtils2.getDiskCacheRoot(), XorStringDecoder.decode(new byte[]{}, 127));

        if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    public static String readString(File file) {
        byte[] data = readBytes(file);
        if (data != null) {
            // Decodes as UTF-8 to match the writers; a null from readBytes, meaning a missing file
            // or a read error, passes through as null.
            return new String(data, Encodings.UTF_8);
        }
        return null;
    }

    public static File getBaseCacheFile() {
        return new File(
                AppConfig.getInstance().getApplication().getCacheDir(),
                StringDecoder.decodeString(new byte[]{}, 109));
    }

    /**
     * Returns null for a null or missing file and for any IOException; an empty file gives a
     * zero-length array.
     */
    public static byte[] readBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        byte[] data = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);

            // Read all content.
            data = new byte[stream.available()];
            stream.read(data);
        } catch (IOException e) {
            data = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    public static File getCachedFile(String key) {
        try {
            File cacheDirectory = getCacheDirectory();
            // An empty key returns null rather than the directory itself.
            if (!TextUtils.isEmpty(key) && cacheDirectory != null && cacheDirectory.exists()) {
                File file = new File(cacheDirectory, key);
                // Refreshing the modified time of a hit marks it as recently used; a missing file
                // is still returned so the caller can create it at that path.
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                }
                return file;
            }
            return null;
        } catch (Exception e) {
            Logger.logError(TAG, XorStringDecoder.decode(new byte[]{}, 255), e);
            return null;
        }
    }

    public static File getAppDataFile(String filename) {
        String path = FileUtils2.getAppDataDirectory().getAbsolutePath();
        return new File(path + File.separator + filename);
    }

    /**
     * A null file, null data or empty data is silently ignored; parent directories are created
     * first, and write failures propagate to the caller.
     */
    public static void writeBytesAtomic(File file, byte[] data) throws Exception {
        if (file == null || data == null || data.length == 0) {
            return;
        }

        File parent = file.getParentFile();

        if (parent != null) {
            parent.mkdirs();
        }

        // For an existing file the data goes to a temporary sibling first, and the target is
        // replaced by a rename only after that write succeeds; the thread name plus
        // System.nanoTime keep the temporary names of concurrent writers distinct.
        if (file.exists()) {
            String oldName = file.getName();
            String threadName = Thread.currentThread().getName();
            String tStr = XorStringDecoder.decode(new byte[]{}, 164);
            long tInMillis = System.nanoTime();
            String suffix = StringDecoder.decodeString(new byte[]{}, 246);

            String name = oldName + suffix + threadName + tStr + tInMillis;
            File tmpFile = new File(parent, name);

            FileUtils2.writeBufferedBytes(tmpFile, data);

            // Replace the original file with the temporary one.
            tmpFile.renameTo(file);
        } else {
            FileUtils2.writeBufferedBytes(file, data);
        }
    }

    public static boolean copyStreamToFile(InputStream input, File dstFile) {
        if (input == null || dstFile == null) {
            return false;
        }
        FileOutputStream output = null;
        try {
            File parent = dstFile.getParentFile();
            // A missing parent that cannot be created fails early, and the finally block still
            // closes input.
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            output = new FileOutputStream(dstFile);
            // Copies in 16 KiB chunks until read returns -1.
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        } catch (Throwable e) {
            ErrorReporter.report(String.format(StringDecoder.decodeString(new byte[]{}, 116), dstFile
                    .getAbsolutePath()));
            return false;
        } finally {
            // Both streams are closed here on every path, so the caller hands over ownership of
            // input.
            closeInputStream(input);
            closeOutputStream(output);
        }
        return true;
    }

    public static String hashKey(String key) {
        return HashUtils.digestString(key);
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static void writeStringAtomic(File file, String data) throws Exception {
        if (file == null || TextUtils.isEmpty(data)) {
            return;
        }
        FileUtils2.writeBytesAtomic(file, data.getBytes(Encodings.UTF_8));
    }

    public static boolean isValidZip(File file) {
        try {
            // Opening the archive reads its central directory, so a truncated or non-zip file
            // throws and yields false.
            ZipFile zFile = new ZipFile(file);
            zFile.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Unlike writeBytes, errors propagate; the stream is closed in finally even when write throws.
     */
    public static void writeBufferedBytes(File file, byte[] data) throws Exception {
        if (file == null || data == null || data.length == 0) {
            return;
        }

        BufferedOutputStream stream = null;

        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            stream.write(data);
            stream.flush();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

}
