/*
 * Looks up string settings by key for a package from two sources, tried in order: a
 * shared-preferences source and a JSON file source. The preferences source first imports a JSON
 * file from a directory, once, if the checksum text at the front of its name matches the file's
 * content. getValueInPackage builds and caches the source list per package, and lookup returns the
 * first non-empty value. init must be called with a context first; until then every lookup returns
 * the caller's default.
 */
package com.vivo.ic.dm.config;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding the application context and the per-package source lists that
 * each lookup reuses.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private static final String tag = XorStringDecoder.decode(new byte[]{}, 59);
    private static final String decodedString121 = StringDecoder.decodeString(new byte[]{}, 121);
    private Context context;
    /**
     * Created lazily in getValueInPackage; each list holds a PrefsSource then a FileSource, and
     * that order sets lookup priority.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    private static final String decodedString170 = XorStringDecoder.decode(new byte[]{}, 170);
    private static final String decodedString228 = StringDecoder.decodeString(new byte[]{}, 228);
    private static final String decodedString138 = StringDecoder.decodeString(new byte[]{}, 138);
    private static final String decodedString22 = XorStringDecoder.decode(new byte[]{}, 22);
    private static final String decodedString54 = StringDecoder.decodeString(new byte[]{}, 54);
    private static final String decodedString24 = StringDecoder.decodeString(new byte[]{}, 24);
    private static final String nullString = null;

    /**
     * lookup calls isAvailable before get on each source; get returns an empty string rather than
     * null when nothing is stored.
     */
    public interface ConfigSource {
        String get(String key);

        boolean isAvailable();
    }

    public abstract class BaseSource implements ConfigSource {
        String packageName;

        public BaseSource(String pkg) {
            this.packageName = pkg;
        }
    }

    public class PrefsSource extends BaseSource {
        /**
         * Guards the directory import so it runs at most once per PrefsSource instance.
         */
        private boolean loaded = false;
        /**
         * Snapshot of the preferences taken on the first get; later preference writes are not seen
         * through this instance.
         */
        private Map<String, ?> cache;

        public PrefsSource(String pkg) {
            super(pkg);
        }

        // Copies the first matching config file into shared preferences once,
        // provided the CRC32 prefix of its name matches its content.
        private void loadFromDir() {
            if (loaded) {
                return;
            }
            // Set before any work, so a skipped or failed import is not retried by this instance.
            loaded = true;

            File dir = new File(StringDecoder.decodeString(new byte[]{}, 72));
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File candidate) {
                    if (candidate == null) {
                        return false;
                    }
                    String fileName = candidate.getPath();
                    // Matches on the full path ending with the package name, so any directory
                    // entry with that suffix qualifies.
                    boolean res = !TextUtils.isEmpty(fileName) && fileName.endsWith(packageName);
                    return res;
                }
            };
            // listFiles returns null if the directory cannot be listed; only the first match is
            // used, in whatever order the listing gives.
            File[] list = dir.exists() ? dir.listFiles(filter) : null;
            File file = null;
            if (list != null && list.length > 0) {
                file = list[0];
            }
            if (file == null || !file.exists()) {
                return;
            }

            String fileName = file.getName();
            int index = fileName.lastIndexOf(packageName);
            // The name needs text before the package name to serve as the checksum: for "ABCpkg"
            // and package "pkg", index is 3 and the checksum text is "ABC"; a name equal to the
            // package gives 0 and stops here.
            if (index <= 0) {
                return;
            }

            try {
                SharedPreferences prefs =
                        getContext(ConfigManager.this).getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 77), Context.MODE_PRIVATE);
                String crcInName = fileName.substring(0, index);
                String crcKey = StringDecoder.decodeString(new byte[]{}, 178) + packageName;
                String crcInPrefs = prefs.getString(crcKey, "");
                // An equal stored checksum means this exact file was already imported, so it is
                // not read again.
                if (crcInPrefs.equals(crcInName)) {
                    Log.i(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 88));
                    return;
                }

                byte[] data = ConfigManager.this.readBytes(file);
                if (data == null) {
                    Log.e(ConfigManager.getTag(), XorStringDecoder.decode(new byte[]{}, 22));
                    return;
                }
                CRC32 crc32 = new CRC32();
                crc32.update(data);
                // The computed CRC32 is rendered with a format pattern, and the name prefix must
                // equal that text exactly.
                String crc = String.format(XorStringDecoder.decode(new byte[]{}, 83), crc32.getValue());
                if (!crcInName.equals(crc)) {
                    Log.e(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 51));
                    return;
                }

                Map<String, String> map = ConfigManager.this.parseJson(data);
                // A null or empty result writes nothing, not even the checksum, so a later
                // PrefsSource will try this file again.
                if (map == null || map.size() <= 0) {
                    return;
                }

                SharedPreferences.Editor edit = prefs.edit();
                // The checksum and all entries go into one commit; a false return is only logged.
                edit.putString(StringDecoder.decodeString(new byte[]{}, 40) + packageName, crc);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    edit.putString(entry.getKey(), entry.getValue());
                }
                if (!edit.commit()) {
                    Log.e(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 130));
                }
            } catch (Exception e) {
                // Any failure here, including JSON errors, is logged and swallowed; isAvailable
                // still reports true.
                Log.e(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 76), e);
            }
        }

        @Override // com.vivo.ic.dm.config.ConfigManager.ConfigSource
        public boolean isAvailable() {
            // Reports true even when no import happened, so this source is always consulted, and
            // since lookup calls this first, the import finishes before the first get.
            loadFromDir();
            return true;
        }

        @Override // com.vivo.ic.dm.config.ConfigManager.ConfigSource
        public String get(String key) {
            SharedPreferences prefs =
                    getContext(ConfigManager.this).getSharedPreferences(XorStringDecoder.decode(new byte[]{}, 209), Context.MODE_PRIVATE);
            // Because the import runs in isAvailable before get, the snapshot includes freshly
            // imported entries; values that are not strings read as empty.
            if (cache == null) {
                cache = prefs.getAll();
            }
            Object ret = cache.get(key);
            if (ret == null) {
                return "";
            }
            return (ret instanceof String) ? (String) ret : "";
        }
    }

    public class FileSource extends BaseSource {
        private Map<String, String> cache;

        /**
         * The argument is joined to a fixed path prefix to name the file read by loadFile.
         */
        public FileSource(String fileName) {
            super(fileName);
        }

        @Override // com.vivo.ic.dm.config.ConfigManager.ConfigSource
        public boolean isAvailable() {
            // Once loadFile has run the cache is non-null, so the source stays available even if
            // the file was missing or unparsable.
            boolean available = this.cache != null;
            if (!available) {
                available = new File(XorStringDecoder.decode(new byte[]{}, 43) + this.packageName).exists();
            }
            return available;
        }

        @Override // com.vivo.ic.dm.config.ConfigManager.ConfigSource
        public String get(String key) {
            String ret;
            loadFile();
            ret = this.cache.get(key);
            // A key absent from the map gives null, which is turned into an empty string.
            return TextUtils.isEmpty(ret) ? "" : ret;
        }

        private void loadFile() {
            if (this.cache != null) {
                return;
            }
            // Assigned before reading, so a read or parse failure leaves an empty map and the file
            // is not read again.
            this.cache = new HashMap();
            byte[] data = ConfigManager.this.readBytes(new File(XorStringDecoder.decode(new byte[]{}, 62) + this.packageName));
            if (data == null) {
                Log.e(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 208));
                return;
            }
            try {
                Map<String, String> map = ConfigManager.this.parseJson(data);
                if (map != null) {
                    this.cache.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on first call; the class lock is taken only while the instance is still null.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context is logged and ignored, keeping any earlier context; the application context
     * is kept so a shorter-lived context is not held.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(tag, StringDecoder.decodeString(new byte[]{}, 143));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Delegates with a fixed package argument rather than the null that selects the app's own
     * package.
     */
    public String getValue(String key, String defaultValue) {
        return getValueInPackage(key, defaultValue, StringDecoder.decodeString(new byte[]{}, 178));
    }

    /**
     * Synchronized on the singleton, so creating source lists and the sources' lazy loads are
     * serialized for calls made through here.
     */
    public synchronized String getValueInPackage(String key, String defaultValue, String packageName) {
        if (this.context == null) {
            Log.e(tag, StringDecoder.decodeString(new byte[]{}, 228));
            return defaultValue;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(tag, XorStringDecoder.decode(new byte[]{}, 68));
            return defaultValue;
        } else {
            List<ConfigSource> sources;
            if (packageName == null) {
                // A null package name falls back to the app's own package, so that package shares
                // one cached source list.
                packageName = this.context.getPackageName();
            }
            if (this.sourcesByPackage == null) {
                this.sourcesByPackage = new HashMap();
            }
            Log.d(tag, StringDecoder.decodeString(new byte[]{}, 33) + this.sourcesByPackage.size());
            sources = this.sourcesByPackage.get(packageName);
            if (sources == null) {
                sources = new ArrayList();
                sources.add(new PrefsSource(packageName));
                sources.add(new FileSource(packageName));
                this.sourcesByPackage.put(packageName, sources);
            }
            String ret = lookup(key, sources);
            // Any empty result, including a missing key, yields defaultValue, so a stored empty
            // string cannot override the default.
            if (TextUtils.isEmpty(ret) || "".equals(ret)) {
                ret = defaultValue;
            }
            return ret;
        }
    }

    /**
     * Skips unavailable sources and stops at the first non-empty value: if the preferences give ""
     * and the file gives "5", the result is "5".
     */
    private String lookup(String key, List<ConfigSource> sources) {
        String ret = null;
        for (ConfigSource source : sources) {
            if (source.isAvailable()) {
                ret = source.get(key);
                if (!TextUtils.isEmpty(ret)) {
                    break;
                }
            }
        }
        return TextUtils.isEmpty(ret) ? "" : ret;
    }

    /**
     * Decodes the bytes with a named charset, trims, and parses one object; without the marker key
     * it returns null. Each array item must be an object with both fields, or a JSONException
     * propagates; entries with an empty key or value are dropped, and a repeated key keeps its
     * last value.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        String jsonString = new String(data, XorStringDecoder.decode(new byte[]{}, 255)).trim();
        JSONObject json = new JSONObject(jsonString);
        if (!json.has(XorStringDecoder.decode(new byte[]{}, 147))) {
            return null;
        }
        JSONArray array = json.getJSONArray(XorStringDecoder.decode(new byte[]{}, 209));
        Map<String, String> map = new HashMap();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(XorStringDecoder.decode(new byte[]{}, 190));
            String value = item.getString(StringDecoder.decodeString(new byte[]{}, 53));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    private byte[] readBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream os = null;
        try {
            byte[] res;
            fis = new FileInputStream(file);
            // Reads in 1024-byte chunks until read returns -1, accumulating everything in memory.
            byte[] buff = new byte[1024];
            os = new ByteArrayOutputStream(1024);
            while (true) {
                int len = fis.read(buff);
                if (len == -1) {
                    break;
                }
                os.write(buff, 0, len);
            }
            res = os.toByteArray();
            // Close failures on the success path are only printed; the bytes already read are
            // still returned.
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                os.close();
                return res;
            } catch (IOException e) {
                e.printStackTrace();
                return res;
            }
        } catch (Exception e) {
            Log.e(tag, StringDecoder.decodeString(new byte[]{}, 148), e);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    private ConfigManager() {
    }

    /**
     * Static accessors give the inner source classes and other callers access to the private
     * context, file reader, tag and JSON parser.
     */
    public static Context getContext(ConfigManager configManager) {
        return configManager.context;
    }

    public static byte[] readFile(ConfigManager configManager, File file) {
        return configManager.readBytes(file);
    }

    public static String getTag() {
        return tag;
    }

    public static Map parseConfig(ConfigManager configManager, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return configManager.parseJson(bytes);
    }
}
