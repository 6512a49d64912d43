/*
 * Implements the crash SDK's ICrashClient callbacks; most hooks only log their arguments, while
 * onGetCallbackInfo supplies extra report content chosen by key. That method reads three static
 * fields of a class loaded by name through reflection (a tag list, a UMCrashCallback and a
 * Context) and builds its answer from them. Any failure inside it is logged and turns into a null
 * result, and unmatched keys also return null.
 */
package crash.report;

import analytics.UmengAnalytics;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportClient implements ICrashClient {
	
	public CrashReportClient() {
		
	}

	@Override
	public File onBeforeUploadLog(File report) {
		// Returns the report unchanged, so the SDK uploads the file it produced.
		return report;
	}

	@Override
	public void onClientProcessLogGenerated(String processName,
			File reportFile, String countLog) {

	}

	@Override
	public void onAddCrashStats(String tag, int oldCount, int newCount) {
		// Only logs the tag with its old and new counts; no state changes here.
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 62), XorStringDecoder.decode(new byte[]{}, 128) + tag + StringDecoder.decodeString(new byte[]{}, 55) + oldCount + StringDecoder.decodeString(new byte[]{}, 190) + newCount);
	}

	@Override
	public void onCrashRestarting(boolean willRestart) {
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 31) + willRestart);
	}

	@Override
	public String onGetCallbackInfo(String key, boolean oom) {
		ArrayList<String> tagList = null;
		UMCrashCallback callback = null;
		Context con = null;
		try {
			// The class and its fields are looked up again on every call, so values set between
			// callbacks are seen.
			java.lang.Class<?> c = Class.forName(StringDecoder.decodeString(new byte[]{}, 207));

			Field field1 = c.getDeclaredField(XorStringDecoder.decode(new byte[]{}, 29));
			// setAccessible lets a non-public field be read; get(null) works only because the
			// fields are static.
			field1.setAccessible(true);
			tagList = (ArrayList<String>) field1.get(null);

			Field field2 = c.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 227));
			field2.setAccessible(true);
			callback = (UMCrashCallback) field2.get(null);

			Field field3 = c.getDeclaredField(XorStringDecoder.decode(new byte[]{}, 157));
			field3.setAccessible(true);
			con = (Context) field3.get(null);
			
			// tagList.size() throws here if the field held null, and the outer catch then makes
			// every key return null.
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 48), XorStringDecoder.decode(new byte[]{}, 59) + tagList.size() + StringDecoder.decodeString(new byte[]{}, 4) + callback + StringDecoder.decodeString(new byte[]{}, 150) + con);
			if (XorStringDecoder.decode(new byte[]{}, 232).equals(key)) {
				String jsonInfo = null;
				try {
					// An empty tag list gives null rather than a JSON object with an empty array.
					if (tagList.size() <= 0) {
						return null;
					}
					JSONObject jsonObjec = new JSONObject();
					try {
						jsonObjec.put(XorStringDecoder.decode(new byte[]{}, 3), 0);
						jsonObjec.put(XorStringDecoder.decode(new byte[]{}, 241),
								StringDecoder.decodeString(new byte[]{}, 193));
						JSONArray arrayObjec = new JSONArray();
						// Null entries are skipped, so the array can be shorter than the list;
						// three tags with one null give two objects.
						for (int i = 0; i < tagList.size(); i++) {
							String key1 = tagList.get(i);
							if (key1 != null) {
								JSONObject mapJson = new JSONObject();
								mapJson.put(StringDecoder.decodeString(new byte[]{}, 199), key1);
								arrayObjec.put(mapJson);
							}
						}
						jsonObjec.put(XorStringDecoder.decode(new byte[]{}, 250), arrayObjec);
						jsonInfo = jsonObjec.toString();
					} catch (Throwable e) {
						return null;
					}
				} catch (Throwable e) {
					return null;
				}
				try {
					Log.i(XorStringDecoder.decode(new byte[]{}, 115), XorStringDecoder.decode(new byte[]{}, 231) + jsonInfo);
				} catch (Throwable e) {
				}
				// Reached only when the JSON was built, because each failure path above returns
				// null first.
				return jsonInfo;
			} else if (XorStringDecoder.decode(new byte[]{}, 62).equals(key)) {
				Method m = c.getDeclaredMethod(XorStringDecoder.decode(new byte[]{}, 192), Context.class);
				m.setAccessible(true);

				// con is passed to the static method as read, even if the field was null.
				String platformInfo = (String) m.invoke(null, con);
				Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 32), StringDecoder.decodeString(new byte[]{}, 91) + platformInfo);
				return platformInfo;
			} else if (XorStringDecoder.decode(new byte[]{}, 251).equals(key)) {
				String appVer = null;
				// Without a callback appVer stays null, so null is returned.
				if (callback != null) {
					appVer = callback.onCallback();
					if (appVer == null) {
						return null;
					}
					// The length is measured on the trimmed string in the platform default
					// charset, while the untrimmed value is what gets split.
					int byteLength = appVer.trim().getBytes().length;
					if (byteLength > 256) {// keep at most 256 bytes
						appVer = UMCrashUtils.splitByByte(appVer, 256);
					}
				}
				return appVer;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 220) + e);
		}

		// Keys that match none of the branches, and caught exceptions, both end here.
		return null;
	}

	@Override
	public void onLogGenerated(File reportFile, String countLog) {
		// reportFile.toString() throws on a null file before the analytics event is sent.
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 163), XorStringDecoder.decode(new byte[]{}, 115) + countLog + XorStringDecoder.decode(new byte[]{}, 86) + reportFile.toString());
		UmengAnalytics.logDebugEvent(countLog);
	}

}
