/*
 * Keeps one process-wide configuration state in three maps (settings, params, eventRecords) and
 * mirrors each map as a JSON string through PrefsStore. The load methods (restoreParams,
 * loadSettings, loadEventRecords) merge stored JSON into the maps. updateSettings, replaceParams
 * and recordEvent change a map and then write the whole map back. readConfigValue reads an asset
 * named by an MD5 hex digest, gunzips it and passes the text to AesCipher with the caller's key.
 * reportEvent maps an event type to an activity label, copies the event fields into a data map and
 * sends it to AnalyticsManager, while flushPendingSettings moves stored pending entries into
 * EventCache.
 */
package app.config5;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.devicekit.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.util.PrefsStore;
import app.util.Logger;
import app.util.AssetReader;
import app.util.AesCipher;
import app.util.Md5Util;

import app.report.AnalyticsManager;

import app.lifecycle2.SdkManager;

import app.session.Session;

import app.db.EventCache;

import app.util.StringConstants;

import org.json.JSONObject;

public class ConfigManager {

	/**
	 * Top-level JSON values keyed by name; loadSettings and updateSettings merge into it and
	 * saveSettings writes it whole.
	 */
	public HashMap<String, Object> settings = new HashMap<>();
	/**
	 * restoreParams merges into it, replaceParams replaces its contents, and saveParams stores it
	 * as one JSON object.
	 */
	public HashMap<String, Object> params = new HashMap<>();
	/**
	 * Each key is an event id with the millisecond time appended, so the same id recorded in
	 * different milliseconds gives separate entries; each value is that event's field map.
	 */
	public HashMap<String, Map<String, Object>> eventRecords = new HashMap<>();
	public static ConfigManager instance;
	
	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static ConfigManager getInstance(){
		if(instance == null){
			instance = new ConfigManager();
		}
		return instance;
	}
	
	/**
	 * A stored channel that is missing or empty yields StringConstants.encodedString2 instead.
	 */
	public String getChannelId(){
		String channel = PrefsStore.getString(XorStringDecoder.decode(new byte[]{}, 213), "");
		return TextUtils.isEmpty(channel) ? StringConstants.encodedString2 : channel;
	}

	/**
	 * Merges the stored params JSON into params without clearing it first, so in-memory keys
	 * absent from storage survive and stored keys overwrite same-named ones. A parse error is
	 * logged and leaves any keys added before the failure.
	 */
	public void restoreParams(){
		try{
			String param = PrefsStore.getString(XorStringDecoder.decode(new byte[]{}, 159), "");
			if(!TextUtils.isEmpty(param)){
				Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 248) + param);
				JSONObject pmsObj = new JSONObject(param);
				Iterator<?> pit = pmsObj.keys();
				while(pit.hasNext()){
					String key = (String)pit.next();
					Object value = pmsObj.get(key);
					params.put(key, value);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 67), StringDecoder.decodeString(new byte[]{}, 97) + e);
		}
	}
	
	/**
	 * Returns null when the asset does not exist or an IOException occurs; otherwise sizes the
	 * array from available() and fills it with a single read.
	 */
	public byte[] readAsset(String assetKey, Context context){
		byte[] file = null;
		try{
			if(AssetReader.assetFileExists(assetKey, context)){
				InputStream is = context.getAssets().open(assetKey);
				file = new byte[is.available()];
				is.read(file);
				is.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Inflates a gzip byte array into a ByteArrayOutputStream. On any Throwable it logs, closes
	 * the streams opened so far and returns results, which is null if the failure came before
	 * toByteArray. If the logging itself throws, it closes the streams and rethrows that error.
	 */
	public static byte[] gunzip(byte[] bytes) {
        ByteArrayInputStream bis = null;
        GZIPInputStream zi = null;
        ByteArrayOutputStream bos = null;
        byte[] results = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            zi = new GZIPInputStream(bis);
            byte[] buffer = new byte[1024];
            bos = new ByteArrayOutputStream();
            int count = 0;
            // read returns -1 at end of stream, and each pass copies at most 1024 bytes, exactly
            // as many as were read.
            while ((count = zi.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, count);
            }
            results = bos.toByteArray();
            bos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 134), XorStringDecoder.decode(new byte[]{}, 177) + e);
            } catch (Throwable logError) {
                // close what was opened, then let the logging failure propagate
                try {
                    if( bos != null ) {
                    	bos.close();
                    }
                    if( zi != null ) {
                    	zi.close();
                    }
                    if( bis != null ) {
                    	bis.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 1), StringDecoder.decodeString(new byte[]{}, 187) + closeError);
                }
                throw logError;
            }
            try {
                if( bos != null ) {
                	bos.close();
                }
                if( zi != null ) {
                	zi.close();
                }
                if( bis != null ) {
                	bis.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 71) + closeError);
            }
            return results;
        }
        // This point is reached only when the try block finished, so all three streams are
        // non-null.
        try {
            bos.close();
            zi.close();
            bis.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 174) + e);
        }
        return results;
    }
	
	/**
	 * The asset name is the MD5 hex of DeviceInfo.getGeneratedKey(). Its bytes are gunzipped,
	 * decoded with the platform default charset and passed to AesCipher.decryptFromBase64 with
	 * paramKey as the key. Returns "" when the asset is missing or any step throws.
	 */
	public String readConfigValue(String paramKey){
		String packageNameMd5 = Md5Util.digestHex(DeviceInfo.getGeneratedKey());
		String result = "";
		try{
			byte[] assets = readAsset(packageNameMd5, SdkManager.sharedInstance().getContext());
			if(assets != null){
				byte[] unzipAssets = gunzip(assets);
				// If gunzip returned null, this constructor throws NullPointerException, which the
				// catch below turns into the empty result.
				String jsonStr = new String(unzipAssets);
				result = AesCipher.decryptFromBase64(jsonStr, paramKey);	
			}		
		}catch(Throwable e){
			e.printStackTrace();
			Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 161), XorStringDecoder.decode(new byte[]{}, 62) + e);
		}
		return result;
	}
	
	/**
	 * Copies the top-level entries of a JSON object into a new map, and nested objects stay as
	 * JSONObject values. On invalid JSON it returns whatever entries were read before the failure.
	 */
	public final HashMap<String, Object> parseJsonMap(String json){
		HashMap<String, Object> map = new HashMap<>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<?> it = obj.keys();
			while(it.hasNext()){
				String key = (String)it.next();
				Object value = obj.get(key);
				map.put(key, value);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Null or empty data stores nothing, but the debug line is still logged. Each stored call
	 * rewrites the whole eventRecords map as one JSON string, so the stored string grows with
	 * every recorded event.
	 */
	public void recordEvent(String eventId, Map<String, Object> data){
		try {
			if(data != null && data.size() > 0 && eventRecords != null){
				long time = System.currentTimeMillis();
				// Example: eventId "open" at time 12345 gives the key "open12345".
				eventRecords.put(eventId + time, data);
				JSONObject obj = new JSONObject(eventRecords);
				PrefsStore.putString(XorStringDecoder.decode(new byte[]{}, 177), obj.toString());
			}
			Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 152), XorStringDecoder.decode(new byte[]{}, 134) + eventId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the cached value when present. Otherwise it asks UMConfigure.getUmengZID and stores
	 * a non-empty result. Returns "" when both are empty, and an exception after the lookup is
	 * swallowed so the zid obtained so far is returned.
	 */
	public String getDeviceZid(Context context){
		String zid = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 239), "");
		try {
			if(TextUtils.isEmpty(zid)){
				zid = UMConfigure.getUmengZID(context);
				if(TextUtils.isEmpty(zid)){
					return "";
				}
				PrefsStore.putString(StringDecoder.decodeString(new byte[]{}, 82), zid);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return zid;
	}
	
	/**
	 * Reads the same preference key that getDeviceZid checks first, with no fallback lookup.
	 */
	public String getCachedZid(){
		return PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 239), "");
	}
	
	public void saveInt(String key, int value) {
    	PrefsStore.putInt(key, value);
    }
	
    /**
     * Reads the stored int (0 when absent), adds value, writes the sum back and returns it;
     * synchronized on the shared instance so that concurrent callers do not interleave the read
     * and the write. Example: stored 4 and value 3 stores and returns 7.
     */
    public synchronized int incrementCounter(String key, int value) {
        int current = PrefsStore.getInt(key, 0);
        value += current;
        PrefsStore.putInt(key, value);
        return value;
    }
    
    /**
     * Merges every top-level entry of json into settings, overwriting equal keys, then calls
     * saveSettings. Empty json skips the merge but still saves, while a parse error is logged and
     * skips the save.
     */
    public void updateSettings(String json){
    	Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 165), XorStringDecoder.decode(new byte[]{}, 37) + json);
		try {
			if(!TextUtils.isEmpty(json)){
		        JSONObject obj = new JSONObject(json);
				Iterator<?> it = obj.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					Object value = obj.get(key);
					settings.put(key, value);
					Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 209) + key + StringDecoder.decodeString(new byte[]{}, 155) + value);
				}
			}
			saveSettings();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 218), XorStringDecoder.decode(new byte[]{}, 175) + e);
		}
	}
    
	/**
	 * Does nothing when settings is empty, so an emptied map never overwrites the stored copy.
	 */
	public void saveSettings(){
		if(settings != null && settings.size() > 0){
			JSONObject json = new JSONObject(settings);
			PrefsStore.putString(StringDecoder.decodeString(new byte[]{}, 146), json.toString());
		}
	}
	
	/**
	 * As with saveSettings, an empty params map leaves the stored value unchanged.
	 */
	public void saveParams(){
		if(params != null && params.size() > 0){
			JSONObject json = new JSONObject(params);
			PrefsStore.putString(XorStringDecoder.decode(new byte[]{}, 187), json.toString());
		}
	}
	
	/**
	 * Merges stored settings into the map without clearing it. The local string shadows the field,
	 * which is why the field is written as this.settings.
	 */
	public void loadSettings(){
		try{
			String settings = PrefsStore.getString(XorStringDecoder.decode(new byte[]{}, 110), "");
			if(!TextUtils.isEmpty(settings)){
				Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 163), XorStringDecoder.decode(new byte[]{}, 137) + settings);
				JSONObject settingsObj = new JSONObject(settings);
				Iterator<?> it = settingsObj.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					Object value = settingsObj.get(key);
					this.settings.put(key, value);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 87), XorStringDecoder.decode(new byte[]{}, 119) + e);
		}
	}
	
    /**
     * Returns 1 when nothing is stored.
     */
    public int getRetryCount(){
    	return PrefsStore.getInt(XorStringDecoder.decode(new byte[]{}, 118), 1);
    }
    
    /**
     * Returns 60 when nothing is stored.
     */
    public int getUploadInterval() {
    	return PrefsStore.getInt(StringDecoder.decodeString(new byte[]{}, 59), 60);
    }
    
	/**
	 * Each stored top-level value is turned back into a string and reparsed with parseJsonMap. A
	 * value that is not a JSON object therefore becomes an empty map instead of stopping the loop.
	 */
	public void loadEventRecords(){
		try{
			String eventRecords = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 60), "");
			if(!TextUtils.isEmpty(eventRecords)){
				Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 84), StringDecoder.decodeString(new byte[]{}, 116) + eventRecords);
				JSONObject eventRecordsObj = new JSONObject(eventRecords);
				Iterator<?> it = eventRecordsObj.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					String value = eventRecordsObj.get(key).toString();
					HashMap<String, Object> innerMap = parseJsonMap(value);
					if(this.eventRecords != null){
						this.eventRecords.put(key, innerMap);
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 94), StringDecoder.decodeString(new byte[]{}, 164) + e);
		}
	}
	
	/**
	 * Ignores a null or empty argument, so this method cannot empty params. Otherwise it clears
	 * the map, copies in every entry and persists the result.
	 */
	public void replaceParams(Map<String, Object> params){
		try {
			if(params != null && params.size() > 0){
				Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 167), XorStringDecoder.decode(new byte[]{}, 176) + params);
				if(this.params != null){
					this.params.clear();
					this.params.putAll(params);
					saveParams();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 84), XorStringDecoder.decode(new byte[]{}, 244) + e);
		}
	}
    
	/**
	 * Falls back to DeviceInfo.getRemoteValue when the stored key is empty; that fallback value is
	 * not stored here.
	 */
	public String getAppKey() {
		String appKey = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 48), "");
		return TextUtils.isEmpty(appKey) ? DeviceInfo.getRemoteValue(StringDecoder.decodeString(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 241)) : appKey;
	}

	/**
	 * Returns false when the flag is unset.
	 */
	public boolean isEnabled(){
		return PrefsStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 192), false);
	}
	
	/**
	 * Returns 30 when nothing is stored.
	 */
	public int getTimeoutSeconds() {
		return PrefsStore.getInt(StringDecoder.decodeString(new byte[]{}, 254), 30);
	}

	/**
	 * Returns false when there is no ConnectivityManager or no available active network. If
	 * looking these up throws, it returns true.
	 */
	public boolean isNetworkAvailable(Context context) {
		try{
			ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(XorStringDecoder.decode(new byte[]{}, 197));
			if(cm == null){
				return false;
			}
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return (ni != null && ni.isAvailable());
		}catch(Throwable e){
			e.printStackTrace();
			Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 181), StringDecoder.decodeString(new byte[]{}, 9) + e);
		}
		return true;
	}
	
	/**
	 * Records the current time in milliseconds in the Session singleton's byteCount field.
	 */
	public void markStartTime() {	
		long startTime = System.currentTimeMillis();
		Session.getInstance().byteCount = startTime;
	}
	
	/**
	 * Compresses the string's default-charset bytes. Closing gos before toByteArray writes the
	 * gzip trailer, so the array taken afterwards is complete. Returns null on IOException.
	 */
	public byte[] gzip(String paramString){
        byte[] results = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(paramString.getBytes().length);
        try {
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(paramString.getBytes());
            gos.close();
            results = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }
	
	/**
	 * Each stored entry is parsed to a map, and its type is read from one field (String.valueOf
	 * gives "null" when the field is absent). The whole map is then serialised again and inserted
	 * into EventCache. The empty-string write after the loop runs only if no entry threw;
	 * otherwise the stored list stays as it was.
	 */
	public void flushPendingSettings(){
		try{
			String pendingList = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 182), "");
			if(!TextUtils.isEmpty(pendingList)){
				JSONObject json = new JSONObject(pendingList);
				Iterator<?> it = json.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					String value = json.get(key).toString();
					HashMap<String, Object> pendingMap = parseJsonMap(value);
					String type = String.valueOf(pendingMap.get(XorStringDecoder.decode(new byte[]{}, 184)));
					JSONObject obj = new JSONObject(pendingMap);
					EventCache.getInstance().insertEvent(type, obj.toString());
				}
				PrefsStore.putString(StringDecoder.decodeString(new byte[]{}, 83), "");
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
		
	/**
	 * Six known types get an activity label. Any other type gets "", and its data is tracked under
	 * the type name itself.
	 */
	public void reportEvent(String type, HashMap<String, String> event){
		HashMap<String, Object> data = new HashMap<>();
		String activity;
		if (type.equals(StringDecoder.decodeString(new byte[]{}, 7))) {
			activity = XorStringDecoder.decode(new byte[]{}, 199);
		} else if (type.equals(StringDecoder.decodeString(new byte[]{}, 143))) {
			activity = StringDecoder.decodeString(new byte[]{}, 62);
		} else if (type.equals(StringDecoder.decodeString(new byte[]{}, 50))) {
			activity = XorStringDecoder.decode(new byte[]{}, 97);
		} else if (type.equals(StringDecoder.decodeString(new byte[]{}, 78))) {
			activity = XorStringDecoder.decode(new byte[]{}, 163);
		} else if (type.equals(XorStringDecoder.decode(new byte[]{}, 104))) {
			activity = StringDecoder.decodeString(new byte[]{}, 105);
		} else if (type.equals(StringDecoder.decodeString(new byte[]{}, 17))) {
			activity = StringDecoder.decodeString(new byte[]{}, 145);
		} else {
			activity = "";
		}
		// One key is skipped. Keys containing a certain marker with a non-empty value are stored
		// as Integer, falling back to the string when Integer.valueOf fails: "12" becomes 12,
		// while "1.5" stays "1.5".
		for(String key : event.keySet()) {
			if(XorStringDecoder.decode(new byte[]{}, 48).equals(key)) {
				continue;
			}			
			String value = event.get(key);
			if(key.contains(XorStringDecoder.decode(new byte[]{}, 244)) && !TextUtils.isEmpty(value)) {
				try {
					data.put(key, Integer.valueOf(value));
				} catch (Exception e) {
					data.put(key, value);
				}
			} else {
				data.put(key, value);
			}
		}
		// For a labelled event, three types first get an extra track call named from an event
		// field and the label. Every labelled event then gets a track call whose id joins another
		// event field, a channel id and the label. The channel id comes from the event unless the
		// label contains a given substring, in which case a fixed value replaces it.
		if(activity.length() > 0) {
			if(type.equals(XorStringDecoder.decode(new byte[]{}, 8)) || type.equals(XorStringDecoder.decode(new byte[]{}, 136)) || type.equals(XorStringDecoder.decode(new byte[]{}, 109))) {
				AnalyticsManager.getInstance().track(StringDecoder.decodeString(new byte[]{}, 205) + event.get(StringDecoder.decodeString(new byte[]{}, 92)) + StringDecoder.decodeString(new byte[]{}, 140) + activity, data);
			}
			String channelId = event.get(XorStringDecoder.decode(new byte[]{}, 232));
			if(activity.contains(StringDecoder.decodeString(new byte[]{}, 225))) {
				channelId = XorStringDecoder.decode(new byte[]{}, 204);
			}
			String eventId = StringDecoder.decodeString(new byte[]{}, 178) + event.get(StringDecoder.decodeString(new byte[]{}, 182)) + XorStringDecoder.decode(new byte[]{}, 64) + channelId + XorStringDecoder.decode(new byte[]{}, 36) + activity;
			AnalyticsManager.getInstance().track(eventId, data);
		} else {
			AnalyticsManager.getInstance().track(type, data);
		}
	}
	
}
