/*
 * Loads a per-channel configuration file once and answers lookups against it. The constructor
 * hashes the channel into a nested directory path with toDirPath, reads that file through
 * ResourceLoader, Base64-decodes it and parses it line by line into two maps: plain key/value
 * pairs go into values, and lines whose key starts with a marker prefix are grouped in groups
 * under the most recent plain key. getInstance keeps the first instance in a static field, so the
 * context passed on later calls is ignored. resolveKey, getValue and findGroupValue read those
 * maps, and hasAsset combines resolveKey with a scan of the app's assets.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ConfigManager {
    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 209);

    public String configPath = XorStringDecoder.decode(new byte[]{}, 127);
    public HashMap<String,String> values;
    /**
     * Maps a plain key to the marker-prefixed lines that followed it; the inner maps are raw types
     * holding the String key and value put by the constructor.
     */
    public HashMap<String, HashMap> groups;
    public static ConfigManager instance;
    /**
     * Set true whenever the decoded text is non-empty, even if reading it later fails with an
     * IOException.
     */
    public boolean loaded ;
    public ConfigManager(Context context){
        values = new HashMap<>();
        groups = new HashMap<>();
        loaded = false;
        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 95)+ toDirPath(AppVersionProvider.getChannel(context)));
        String asset = readAsset(toDirPath(AppVersionProvider.getChannel(context)), context);
        // The emptiness check below runs on the decoded text, not on the raw file content.
        asset = new String(Base64Codec.decode(asset));
        if(!TextUtils.isEmpty(asset)){
            loaded = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(asset.getBytes(Charset.forName(XorStringDecoder.decode(new byte[]{}, 132)))), Charset.forName(XorStringDecoder.decode(new byte[]{}, 15))));
            // Starts as the empty literal, so a marker line seen before any plain key takes the
            // plain branch and itself becomes the current group.
            String currentGroup = "";
            try {
                while (reader.ready()){
                    String line = reader.readLine();
                    if(!TextUtils.isEmpty(line)){
                        String[] strs = line.split(StringDecoder.decodeString(new byte[]{}, 188));
                        // Only lines that split into exactly two parts are used; a line with no
                        // separator gives one part and is skipped.
                        if(strs != null && strs.length == 2){
                            if(strs[0].startsWith(XorStringDecoder.decode(new byte[]{}, 29)) && currentGroup != ""){
                                HashMap map ;
                                if(!groups.containsKey(currentGroup)){
                                    map = new HashMap<>();
                                    groups.put(currentGroup, map);
                                }else{
                                    map = groups.get(currentGroup);
                                }
                                // Group entries keep key and value as split; only plain entries go
                                // through the replaceAll cleanup below.
                                map.put(strs[0], strs[1]);
                            }else{
                                String key = strs[0].replaceAll(StringDecoder.decodeString(new byte[]{}, 130), "");
                                String value = strs[1].replaceAll(StringDecoder.decodeString(new byte[]{}, 63), "");
                                values.put(key, value);
                                // Each plain key becomes the group that following marker lines
                                // attach to, until the next plain key replaces it.
                                currentGroup = key;
                            }
                        }
                    }
                }
                Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 254)+values.size());
            } catch (IOException e) {

            }
        }else{
            Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 206));
        }
    }
    /**
     * Lazy singleton with no synchronization; the context is used only when the first instance is
     * built.
     */
    public static ConfigManager getInstance(Context context){
        if(instance == null){
            instance = new ConfigManager(context);
        }
        return instance;
    }
    public static String readAsset(String path, Context context) {
        if (context == null) return "";
        return ResourceLoader.readFileContent(context,path);
    }
    /**
     * Returns the value of the first entry in the named group whose key contains type as a
     * substring; when several match, HashMap iteration order decides. Gives an empty string for
     * empty arguments, an unknown group or no match.
     */
    public String findGroupValue(String groupName, String type){
        if(TextUtils.isEmpty(groupName) || TextUtils.isEmpty(type))return "";
        if(!groups.containsKey(groupName))return "";
        HashMap map = groups.get(groupName);
        String value = "";
        for(Object key: map.keySet()){
            if(((String)key).contains(type)){
                value = (String) map.get(key);
                break;
            }
        }

        return value;
    }
    /**
     * With fullMatch true, looks the key up exactly. Otherwise scans values for a key that, like
     * the argument, contains a marker substring, splits both and returns that value when their
     * first two parts are equal. Both modes return the argument unchanged when nothing matches.
     */
    public String resolveKey(String key, boolean fullMatch){
        Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 225), XorStringDecoder.decode(new byte[]{}, 222)+key+XorStringDecoder.decode(new byte[]{}, 235)+fullMatch);
        if(!fullMatch){

            for(String k: values.keySet()){
                if(k.contains(StringDecoder.decodeString(new byte[]{}, 154)) && key.contains(StringDecoder.decodeString(new byte[]{}, 217))){
                    Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 115), StringDecoder.decodeString(new byte[]{}, 159)+k);
                    String[] keys = key.split(StringDecoder.decodeString(new byte[]{}, 66));
                    String[] gKeys = k.split(StringDecoder.decodeString(new byte[]{}, 197));
                    // Parts after the second are not compared, so the first key found that shares
                    // both leading parts wins.
                    if(keys.length>=2 && gKeys.length>=2 && keys[0].equals(gKeys[0]) && keys[1].equals(gKeys[1])){
                        return values.get(k);
                    }

                }
            }
            return key;
        }else if(values.containsKey(key)){
            return values.get(key);
        }
        return key;
    }

    /**
     * Builds a path from the Md5Util.digestHex string: first character, separator, second
     * character, separator, the rest. For a digest starting "ab3f" the result on Unix is
     * "a/b/3f..."; the digest needs at least two characters.
     */
    public final String toDirPath(String channel){
        String md5 = Md5Util.digestHex(channel);
        return md5.substring(0,1)+File.separator+md5.substring(1,2)+File.separator+md5.substring(2);
    }
    /**
     * Returns true when the rebuilt key resolves through resolveKey to something non-empty and
     * different from rawKey, or else when an entry in a fixed asset directory contains rawKey.
     * Keys without the marker substring return false at once.
     */
    public boolean hasAsset(Context context, String key){

        if(key.contains(XorStringDecoder.decode(new byte[]{}, 222))){
            String[] keys = key.split(StringDecoder.decodeString(new byte[]{}, 161));
            String rawKey = key.replaceAll(XorStringDecoder.decode(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 11));
            // Exactly two parts use the partial prefix match; any other count uses exact lookup on
            // three parts, so that path assumes split gave at least three.
            String targetKey = keys.length==2?resolveKey(keys[0]+XorStringDecoder.decode(new byte[]{}, 200)+keys[1],false):resolveKey(keys[0]+XorStringDecoder.decode(new byte[]{}, 242)+keys[1]+StringDecoder.decodeString(new byte[]{}, 36)+keys[2],true);
            Logger.logInfo(TAG, rawKey+XorStringDecoder.decode(new byte[]{}, 209)+targetKey);
            // A resolved value that differs from rawKey counts as a configured hit and skips the
            // asset scan.
            if(!TextUtils.isEmpty(targetKey) && !targetKey.equals(rawKey)){
                return true;
            }
            AssetManager manager = context.getAssets();
            try {
                String[] assets = manager.list(StringDecoder.decodeString(new byte[]{}, 167));
                if(assets != null && assets.length > 0){
                    // every entry is logged, so the scan does not stop at the first match
                    boolean found = false;
                    for(String asset: assets){
                        Logger.logInfo(TAG,XorStringDecoder.decode(new byte[]{}, 140)+asset);
                        if(asset.contains(rawKey))found = true;
                    }
                    return found;
                }
            } catch (IOException e) {

            }
        }

        return false;
    }
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Exact lookup that falls back to the key itself, so a missing key looks the same as one
     * mapped to its own name.
     */
    public String getValue(String key) {
        if(values.containsKey(key)){
            return values.get(key);
        }else return key;
    }
}
