/*
 * Deletes app storage: the internal cache, the external cache (only when the external storage
 * state matches a decoded value), two directories whose paths wrap the package name in decoded
 * strings, the files directory, and any extra paths given. Every target goes through
 * deleteRecursively, which removes children depth-first and then the directory itself, logging
 * each entry and whether each file delete succeeded. clearAll runs these in a fixed order and
 * handles the caller's paths last.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheCleaner {
    /**
     * 清除files目录下的内容
     */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清除外部缓存目录下的内容
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state string equals the decoded
        // value; otherwise nothing is removed.
        if (Environment.getExternalStorageState().equals(XorStringDecoder.decode(new byte[]{}, 213)))
            deleteRecursively(context.getExternalCacheDir());
    }

    /**
     * 清除以下内容
     * @param path  全路径
     */
    public static void clearAll(Context context, String... path) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearPackageDir(context);
        clearOtherPackageDir(context);
        clearFilesDir(context);
        // The varargs paths may be empty; each one is deleted after the built-in locations.
        for (String p : path) {
            clearPath(p);
        }
    }

    /**
     * 清除由包名拼接出的另一个目录下的内容
     */
    public static void clearOtherPackageDir(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 158) + context.getPackageName() + XorStringDecoder.decode(new byte[]{}, 19)));
    }

    /**
     * 删除指定目录下的所有文件及目录本身
     */
    public static void deleteRecursively(File file) {
        // Null or nonexistent input is ignored, so a null directory returned by Context is
        // tolerated.
        if (file == null || !file.exists())
            return;
        // A plain file passed in directly is left alone; only a directory's contents and the
        // directory itself are removed.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles can return null, and then an empty array is used so the loop is skipped.
            for (File f : files != null ? files : new File[0]) {
                Log.i(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 79) + f.getPath());
                try {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        boolean success = f.delete();
                        Log.i(XorStringDecoder.decode(new byte[]{}, 173), XorStringDecoder.decode(new byte[]{}, 57) + success);
                    }
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 192) + e.toString());
                }
            }
            // The directory is deleted only after its children, and its own delete result is not
            // checked.
            file.delete();
        }
    }

    /**
     * 删除指定目录下的所有文件
     * @param path  目录全路径
     */
    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * 清除cache
     */
    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除由包名拼接出的目录下的内容
     */
    public static void clearPackageDir(Context context) {
        deleteRecursively(new File(XorStringDecoder.decode(new byte[]{}, 30) +
                context.getPackageName() + StringDecoder.decode(new byte[]{}, 40)));
    }
}
