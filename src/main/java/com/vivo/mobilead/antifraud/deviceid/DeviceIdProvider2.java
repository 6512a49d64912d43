/*
 * Supplies a device identifier for the anti-fraud reporting code by reading and writing the same
 * value in several places: private shared preferences keyed by package-derived names, and files
 * under external storage. init builds six sources. The getters, getAnyId and fillDeviceInfo read
 * from them, and saveToAll writes a value to two of them. Every source goes through SafeIdSource,
 * whose fair read-write lock serialises its reads and writes and whose getId returns a blank
 * result instead of throwing. The prefs and file subclasses only differ in how they name their
 * preference file, key or relative paths, and some decode the stored value on read.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.reflect.ReportEncoder;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdProvider2 {
    /**
     * Holds an empty string; no shown method reads or writes it.
     */
    private static String defaultId = "";
    private static DeviceIdProvider2 instance;

    private IdSource hashSource;
    private IdSource fileSource;
    private IdSource prefsSource;
    private IdSource listSource;
    private IdSource packageSource;
    private IdSource storageSource;

    /**
     * Asks each source in list order and returns the first non-empty id. A source that throws is
     * skipped like an empty one, and "" is returned when none yields a value.
     */
    private static String pickFirstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String id = source.getId();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                return id;
            } catch (Throwable th) {
            }
        }
        return "";
    }

    private DeviceIdProvider2() {
    }

    /**
     * Creates the singleton lazily; the second null check inside the class lock stops two racing
     * callers from each building an instance.
     */
    public static DeviceIdProvider2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider2.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider2();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the sources in a fixed order. Any constructor exception is swallowed, leaving that
     * field and every field after it unchanged from before the call, so callers must tolerate null
     * sources. init must run before the getters return anything but "".
     */
    public synchronized void init(String merchantId, String appId) {
        try {
            // The app id and merchant id swap roles between sources: the hash source keys on
            // appId, while the file sources name their files after merchantId.
            hashSource = new PackageHashIdSource(appId);
            // appId becomes the writable source's key prefix and merchantId becomes the file-name
            // suffix.
            fileSource = new WritableFileSource(appId, merchantId);
            prefsSource = new PrefsFallbackSource();
            listSource = new ListFileSource();
            packageSource = new PackageNameIdSource();
            storageSource = new StorageDirFileSource(merchantId);
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" until init has set the hash source; otherwise it reports what the source's getId
     * gives, which can be null when the source has no usable preference name.
     */
    public synchronized String getHashId() {
        if (hashSource == null) {
            return "";
        }
        return hashSource.getId();
    }

    public synchronized String getFileId() {
        if (fileSource == null) {
            return "";
        }
        return fileSource.getId();
    }



    /**
     * Tries the hash, package and fallback-prefs sources in that order and returns the first
     * non-empty value. For example, if the hash source gives "" and the package source gives
     * "abc", the result is "abc" and the fallback prefs are not read.
     */
    public synchronized String getAnyId() {
        List<IdSource> sources = new ArrayList();
        IdSource idSource = hashSource;
        if (idSource != null) {
            sources.add(idSource);
        }
        idSource = packageSource;
        if (idSource != null) {
            sources.add(idSource);
        }
        idSource = prefsSource;
        if (idSource != null) {
            sources.add(idSource);
        }
        // No try/catch is needed here because SafeIdSource.getId already turns exceptions into "".
        for (IdSource source : sources) {
            String id = source.getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return "";
    }

    /**
     * Not synchronized itself, but the hash, file and any-id values come from synchronized
     * getters; the other four sources are read directly, with "" for any null source.
     */
    public final void fillDeviceInfo(ReportListener info) {
        info.setHashId(getHashId());
        info.setFileId(getFileId());
        info.setPrefsId(prefsSource == null ? "" : prefsSource.getId());
        info.setListId(listSource == null ? "" : listSource.getId());
        info.setPackageId(packageSource == null ? "" : packageSource.getId());
        info.setStorageId(storageSource == null ? "" : storageSource.getId());
        info.setAnyId(getAnyId());
    }


    /**
     * Writes the value only to the hash-prefs source and the writable-file source; the other four
     * sources are never written from here.
     */
    public final void saveToAll(String value) {
        IdSource source = this.hashSource;
        if (source != null) {
            source.setId(value);
        }
        source = this.fileSource;
        if (source != null) {
            source.setId(value);
        }
    }


    public interface IdSource {

        String getId();

        void setId(String id);
    }

    /**
     * Wraps readValue and doWrite in a fair ReentrantReadWriteLock, so several readers can run
     * together while a write excludes them all.
     */
    public static abstract class SafeIdSource implements IdSource {
        private ReadWriteLock lock;

        private SafeIdSource() {
            lock = new ReentrantReadWriteLock(true);
        }


        // Gives up and returns "" if the read lock is not acquired within 50 ms.
        public final String getId() {
            try {
                // A reader blocked behind a writer for more than 50 ms, or interrupted while
                // waiting, gets "" rather than waiting longer.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        // Whatever readValue returns, including null, is passed straight to the
                        // caller.
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }


        /**
         * Null or empty ids are dropped before taking the lock, so an empty value can never
         * overwrite a stored one. Exceptions from doWrite are swallowed after the write lock is
         * released.
         */
        public void setId(final String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            try {
                lock.writeLock().lock();
                doWrite(s);
            } catch (final Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        public abstract String readValue();

        public abstract void doWrite(final String s);

    }

    /**
     * Stores the id in the private shared preferences file named by getPrefsName, under the key
     * from getPrefsKey.
     */
    public static abstract class PrefsIdSource
            extends SafeIdSource {


        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        private PrefsIdSource() {
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public String readValue() {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (!TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(prefsKey)) {
                    SharedPreferences openPrefs = openPrefs(prefsName);
                    if (openPrefs == null) {
                        return null;
                    }
                    return openPrefs.getString(prefsKey, "");
                }
                return null;
            } catch (Exception unused) {
                return "";
            }
        }


        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public final void doWrite(String value) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (!TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(prefsKey)) {
                    SharedPreferences openPrefs = openPrefs(prefsName);
                    if (openPrefs == null) {
                        return;
                    }
                    SharedPreferences.Editor edit = openPrefs.edit();
                    edit.putString(prefsKey, value);
                    // apply commits to memory at once and writes to disk in the background, so a
                    // read right after this sees the new value.
                    edit.apply();
                }
            } catch (Exception unused) {
            }
        }

        /**
         * Needs AppContextHolder.context to have been set first; without it every read and write
         * on these sources is a no-op.
         */
        private static SharedPreferences openPrefs(final String name) {
            final Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores the id in files whose paths, relative to the external storage root, come from
     * getFilePaths.
     */
    public static abstract class FileIdSource
            extends SafeIdSource {


        public abstract List<String> getFilePaths();


        private FileIdSource() {
        }


        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public String readValue() {
            String result = "";
            try {
                if (!ReportEncoder.isEnabled(StringDecoder.decodeString(new byte[]{54, 52, 88, 104, 107, 47, 121, 86, 56, 100, 43, 118, 121, 114, 106, 86, 118, 77, 43, 56, 49, 98, 114, 85, 43, 113, 106, 116, 114, 79, 105, 51, 56, 113, 114, 43, 117, 43, 109, 110, 53, 113, 114, 49, 112, 118, 75, 57, 55, 54, 55, 112, 114, 65, 61, 61, 10}, 138))) {
                    return null;
                }
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null && blockedKeys.contains(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 66)))) {
                    return "";
                }
                List<String> list = getFilePaths();
                if (list != null && list.size() != 0) {
                    String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                    for (String relativePath : list) {
                        File file = new File(externalRoot + File.separator + relativePath);
                        try {
                            // A file that is missing or fails to read moves the loop on to the
                            // next path.
                            if (!file.exists()) {
                                continue;
                            }
                            return ReportEncoder.readFile(file);
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    result = null;
                }
            } catch (Exception unused2) {
            }
            return result;
        }


        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public final void doWrite(String value) {
            String sdcardRoot;
            List<String> list;
            try {
                if (!ReportEncoder.isEnabled(XorStringDecoder.decode(new byte[]{}, 148))) {
                    return;
                }
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null && blockedKeys.contains(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 60)))) {
                    return;
                }
                list = getFilePaths();
                if (list == null || list.size() == 0) {
                    return;
                }
                sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Exception unused) {
                return;
            }

            for (String relativePath : list) {
                String filePath = sdcardRoot + File.separator + relativePath;

                File useFile = new File(filePath);
                File tmpFile;
                try {
                    if (useFile.exists()) {
                        continue;
                    }
                    // Creates the missing parent directories first, because FileWriter cannot
                    // create them itself.
                    useFile.getParentFile().mkdirs();

                    StringBuilder append = new StringBuilder().append(useFile.getPath());
                    String suffix = StringDecoder.decodeString(new byte[]{72, 109, 111, 72, 100, 119, 61, 61, 10}, 48);

                    tmpFile = new File(append.append(suffix).toString());

                    // An empty value raises an exception that the catch below turns into skipping
                    // this path, so no empty file is ever created.
                    if (StringUtils2.isEmpty(value)) {
                        throw new IOException(StringDecoder.decodeString(new byte[]{70, 110, 56, 84, 100, 108, 89, 53, 83, 50, 115, 74, 99, 65, 82, 104, 69, 106, 74, 88, 79, 107, 111, 43, 82, 119, 61, 61, 10}, 112));
                    }
                } catch (Exception unused) {
                    continue;
                }

                // Write to a temporary file first, then rename it into place.
                Writer fileWriter = null;
                try {
                    fileWriter = new FileWriter(tmpFile);
                    fileWriter.write(value);
                } catch (Throwable th) {
                    // On a write failure the writer is closed and the path skipped; the temp file
                    // may remain on disk.
                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                        throw th;
                    } catch (Exception e) {

                        continue;
                    }
                }

                try {
                    fileWriter.close();
                    tmpFile.renameTo(useFile);
                } catch (Exception e2) {

                }
            }
        }


        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * Uses fixed preference name and key strings decoded once when the class loads; init does not
     * create this source.
     */
    public static final class PrefsDefaultSource extends PrefsIdSource {
        private static final String prefsName = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 116));
        private static final String prefsKey = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 189));

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsName() {
            return prefsName;
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * Decodes its preference name and key again on every call, where the other sources reuse one
     * decoded value.
     */
    public static final class PrefsFallbackSource extends PrefsIdSource {
        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsName() {
            return StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 94));
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsKey() {
            return StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 150));
        }
    }

    /**
     * Both the preference file name and the key are ReportEncoder.encodeString of the package name
     * plus a fixed suffix, so changing the suffix orphans values stored earlier.
     */
    public static final class PackageNameIdSource extends PrefsIdSource {
        private static final String packageSuffix = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 134));


        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return ReportEncoder.encodeString(context.getPackageName() + packageSuffix);
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsKey() {
            return getPrefsName();
        }


        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource, com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPrefsName());
        }
    }

    public static final class PackageHashIdSource extends PrefsIdSource {
        private String packageHash;

        /**
         * Derives the preference name and key from appId, a decoded separator and the package
         * name. When there is no context or encoding throws, packageHash stays null, so readValue
         * returns null and writes do nothing.
         */
        public PackageHashIdSource(String app) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                packageHash = ReportEncoder.encodeString(app + StringDecoder.decodeString(new byte[]{}, 160) + context.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsName() {
            return packageHash;
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.PrefsIdSource
        public final String getPrefsKey() {
            return packageHash;
        }
    }

    /**
     * Reads and writes a single fixed relative path under external storage.
     */
    public static final class ListFileSource extends FileIdSource {
        private static final String fileName = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 61));
        private List<String> paths = new ArrayList();

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.FileIdSource
        public final List<String> getFilePaths() {
            return paths;
        }

        public ListFileSource() {
            this.paths.add(fileName);
        }
    }

    /**
     * Looks in one directory per entry of storageRoots for a file named baseName followed by the
     * merchant id.
     */
    public static final class StorageDirFileSource extends FileIdSource {
        private static final String baseName;
        private static final String[] storageRoots;
        private List<String> filePaths;
        private String baseFileName;

        static {
            String string = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 181));
            baseName = string;
            // The empty first root gives a path of the separator plus the file name. Under an
            // external root of /sdcard with a file name of "f", that resolves to /sdcard//f, which
            // the file system treats as the root itself.
            storageRoots = new String[]{"", StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 166)), StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 216)), StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 146)), StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 63))};
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.FileIdSource
        public final List<String> getFilePaths() {
            return filePaths;
        }

        public StorageDirFileSource(String merchantId) {
            baseFileName = baseName + merchantId;
            this.filePaths = new ArrayList();
            for (String root : storageRoots) {
                this.filePaths.add(root + File.separator + baseFileName);
            }
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.FileIdSource, com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, baseFileName);
        }
    }

    /**
     * Writes an encoded form of the id, prefixed with the key name, to one file per root
     * directory.
     */
    public static final class WritableFileSource extends FileIdSource {
        private static final String fileNamePrefix = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 180));
        private String keyName;
        private List<String> filePaths;
        private static final String[] rootDirs = {};

        /**
         * Path i is rootDirs[i] plus the separator plus fileNamePrefix plus rootName, for i from 0
         * to 3.
         */
        public WritableFileSource(String keyName, String rootName) {
            this.keyName = keyName;
            String full = fileNamePrefix + rootName;
            this.filePaths = new ArrayList();
            for (int i = 0; i < 4; i++) {
                this.filePaths.add(rootDirs[i] + File.separator + full);
            }
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.SafeIdSource, com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.IdSource
        public final void setId(String id) {
            try {
                super.setId(ReportEncoder.encode((this.keyName + XorStringDecoder.decode(new byte[]{}, 135) + id).getBytes()));
            } catch (IOException unused) {
            }
        }

        @Override // com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2.FileIdSource
        public final List<String> getFilePaths() {
            return filePaths;
        }
    }

}
