/*
 * Builds one ad-list request from its arguments and from current device and SDK state, then runs
 * it on demand and reports the outcome. The constructor does all the gathering: it fills a
 * parameter map from the arguments, ClickReporter, preferences, ConfigManager, UuidProvider, the
 * screen size and the session, and wraps the map in a UrlRequest aimed at Constants.AD_URL and
 * parsed by AdListParser. call, typically run on an executor, sends that request and passes the
 * parsed list or the failure to the AdListListener. Because the map is built once, later changes
 * to device or config state are not seen by a task already constructed.
 */
package com.vivo.mobilead.request;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ad.session.SessionHelper;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.prefs.PrefsManager;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.UuidProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListTask implements Callable<List<AdItem2>> {

    private UrlRequest request;
    private AdListListener listener;


    public AdListTask( String positionId, String adTag, int adType, int type, int adPosition, int searchKeyWordLength,
                       int sendOrder, String searchPositionId, Map<String, String> adData, HashMap<String, String> deepLinkMap,
                       AdListListener listener, int nativeAdStyle, int mediaVideoStyle, String token, String extra, int groupRequestStatus, int requestNum) {
        this.listener = listener;

        // Runs before any parameter is read, so the ClickReporter counts put into the map below
        // are read after this call.
        ClickReporter.record(adType);

        HashMap<String, String> params = new HashMap<>();

        params.put(XorStringDecoder.decode(new byte[]{},206), positionId);
        params.put(StringDecoder.decodeString(new byte[]{},166), token);
        // putAll runs after the positionId and token entries, so any adData entry with the same
        // key replaces them, and every later put can in turn replace an adData entry.
        if (adData != null) {
            params.putAll(adData);
        }

        // A value of -1 means no style, and the parameter is left out.
        if (mediaVideoStyle != -1) {
            params.put(StringDecoder.decodeString(new byte[]{},104), String.valueOf(mediaVideoStyle));
        }
        // Null or empty extra is not sent at all.
        if (!TextUtils.isEmpty(extra)) {
            params.put(StringDecoder.decodeString(new byte[]{},74), extra);
        }
        // Zero status is omitted; any other value, negatives included, is sent.
        if (groupRequestStatus != 0) {
            params.put(StringDecoder.decodeString(new byte[]{},67), String.valueOf(groupRequestStatus));
        }
        params.put(XorStringDecoder.decode(new byte[]{},113), String.valueOf(requestNum));
        // Defaults to the empty string so the ad-cell parameter is always present, even for a null
        // adTag.
        String ad_cell = "";
        if (!TextUtils.isEmpty(adTag)) {
            ad_cell = adTag;
        }
        // Adds one type-specific parameter: type 2 sends a stored preference int, defaulting to 1
        // when unset, plus a fixed value; type 4 sends type; type 5 sends nativeAdStyle; every
        // other type sends the ClickReporter count.
        switch (adType) {
            case 2:
                params.put(XorStringDecoder.decode(new byte[]{},2), String.valueOf(PrefsManager.getPreferences().getInt(XorStringDecoder.decode(new byte[]{},172), 1)));
                params.put(XorStringDecoder.decode(new byte[]{},91), XorStringDecoder.decode(new byte[]{},186));
                break;
            case 4:
                params.put(StringDecoder.decodeString(new byte[]{},230), String.valueOf(type));
                break;
            case 5:
                params.put(XorStringDecoder.decode(new byte[]{},136), String.valueOf(nativeAdStyle));
                break;
            default:
                params.put(XorStringDecoder.decode(new byte[]{},16), String.valueOf(ClickReporter.getCount()));
                break;
        }

        // Sent for every ad type, so for the default branch the same count appears under two keys.
        params.put(StringDecoder.decodeString(new byte[]{},71), String.valueOf(ClickReporter.getCount()));
        params.put(StringDecoder.decodeString(new byte[]{},241), String.valueOf(adPosition));
        params.put(XorStringDecoder.decode(new byte[]{},147), ad_cell);

        // The deep-link map is serialized to JSON and then base64 encoded; the parameter is added
        // only when the JSON text is non-empty.
        String js_pkg_s = HttpUtils.toJsonString(deepLinkMap);
        if (!TextUtils.isEmpty(js_pkg_s)) {
            js_pkg_s = HttpUtils.base64Encode(js_pkg_s);
            params.put(XorStringDecoder.decode(new byte[]{},250), js_pkg_s);
        }
        String accessKey = ConfigManager.getInstance().getAccessKey();
        params.put(StringDecoder.decodeString(new byte[]{},68), accessKey);

        // The UUID is added only when both conditions hold; otherwise the key is absent rather
        // than empty.
        if (SystemUtils.isVivoPhone() && ConfigManager.getInstance().isUuidEnabled()) {
            String advUiid = UuidProvider.getInstance().getUuid(adType);
            params.put(XorStringDecoder.decode(new byte[]{},170), advUiid);
        }


        // Without a context, the screen size and session parameters are skipped; a null screen
        // size skips only width and height.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            ScreenSize screenSize = ScreenManager.getInstance().getScreenSize(context);
            if (screenSize != null) {
                int width = screenSize.getWidth();
                int height = screenSize.getHeight();
                params.put(StringDecoder.decodeString(new byte[]{},102), String.valueOf(width));
                params.put(XorStringDecoder.decode(new byte[]{},6), String.valueOf(height));
            }

            if (SystemUtils.isVivoPhone()) {
                String sdkSession = SessionHelper.getSessionId(context);
                params.put(XorStringDecoder.decode(new byte[]{},101), sdkSession);
            }
        }
        // Keyword length is only meaningful for adPosition 2 with adType 5, for example a native
        // ad in a search slot.
        if (2 == adPosition && 5 == adType) {
            params.put(StringDecoder.decodeString(new byte[]{},134), String.valueOf(searchKeyWordLength));
        }

        String appid = AdManager2.getInstance().getAppId();
        params.put(XorStringDecoder.decode(new byte[]{},11), appid);
        params.put(XorStringDecoder.decode(new byte[]{},75), String.valueOf(sendOrder));
        String deviceName = DeviceUtils.getDeviceName();
        params.put(StringDecoder.decodeString(new byte[]{},249), deviceName);
        // Nothing is sent here; the request is only executed when call runs. The parser gets
        // adType and nativeAdStyle so it can decode the list for this kind of ad.
        request = new UrlRequest(2, Constants.AD_URL, params,
                null, new AdListParser(adType, nativeAdStyle));
    }


    @Override
    public List<AdItem2> call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request);
        try {
            List<AdItem2> adItems2 = (List<AdItem2>) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(adItems2);
            }
            return adItems2;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getMessage());
            }
        }
        return null;
    }
}
