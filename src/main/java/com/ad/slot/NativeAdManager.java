/*
 * Routes ad lifecycle events to registered listeners, looked up per request. Regular ad listeners
 * live in two maps: one keyed by the request's user id and one keyed by its session token. findAd
 * checks them in that order, and embedded-ad load listeners live in a third map keyed by session
 * token. Each notify method finds its listener and calls one callback, doing nothing when none is
 * registered. Only showAd also unregisters, and only from the id map.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;

import com.ad.render.NativeAd;

import java.util.HashMap;

import app.util.Logger;

import base.SingletonBase;

public class NativeAdManager extends SingletonBase {
	public final HashMap<String, AdLoadListener>  embeddedAdMap = new HashMap<>();
	public final HashMap<String, AdListener> adsByPlacement = new HashMap<>();
	public final HashMap<Integer, AdListener> adsById = new HashMap<>();
	/**
	 * Returns the shared instance that SingletonBase holds for this class, cast to this type.
	 */
	public static NativeAdManager getManager() {
		return (NativeAdManager) SingletonBase.getInstance(NativeAdManager.class);
	}

    public void showAd(ReportSession requestParm){
    	Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 225),XorStringDecoder.decode(new byte[]{}, 103)+(adsByPlacement.size()));
    	AdListener adListener = findAd(requestParm);
    	if (adListener != null) {
    		Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 233));
			adListener.onAdShown(requestParm);
			// Only the id-keyed entry is removed, so a listener registered by session token keeps
			// receiving later events for the same token.
			removeAdById(requestParm);
		} 
    }

    public void closeAd(ReportSession requestParm){
    	AdListener adListener = findAd(requestParm);
    	Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 177));
    	if (adListener != null) {
    		Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 132), XorStringDecoder.decode(new byte[]{}, 97));
			adListener.onAdClosed(requestParm);
		} 
    }

	public void onAdClicked(ReportSession requestParm){
    	AdListener adListener = findAd(requestParm);
    	if (adListener != null) {
    		adListener.onClicked(requestParm);
    	}
    }
	
	public final AdLoadListener getEmbeddedAd(ReportSession request) {
		if (request != null && !TextUtils.isEmpty(request.getSessionToken())) {
			// A null request or an empty token yields null without touching the map.
			return this.embeddedAdMap.get(request.getSessionToken());
		}			
		return null;
	}

	public void notifyAdExposure(ReportSession requestParm) {
		AdListener adListener = findAd(requestParm);
		if (adListener != null) {
			adListener.onAdShown(requestParm);
		}
	}

	public NativeAd getOrder(String code) {
		return AdManager.getAdManager().createAdParam(code);
	}

	public void onEmbeddedLoadEnd(String code) {
		// The code is used directly as the session-token key of embeddedAdMap, so it must match
		// the token used when the listener was registered.
		AdLoadListener embeddedListener = this.embeddedAdMap.get(code);
		if (embeddedListener != null) {
			embeddedListener.onLoadEnd();
		}
	}

	// 先按 id 查找，找不到再按区域查找
	public final AdListener findAd(ReportSession request) {
		if (request != null) {
			if (this.adsById.size() > 0  && this.adsById.containsKey(request.getUserId())) {
				return this.adsById.get(request.getUserId());
			}
			// Once the id lookup misses, a non-empty token decides the result. The map's get may
			// still return null, and there is no further fallback.
			if (this.adsByPlacement.size() > 0 && !TextUtils.isEmpty(request.getSessionToken())) {
				return this.adsByPlacement.get(request.getSessionToken());
			}
		}
		return null;
	}

	public final void removeAdById(ReportSession requestParm) {
		if (requestParm != null && this.adsById.size() > 0) {
			this.adsById.remove(requestParm.getUserId());
		}
	}

	public void loadEmbeddedAd(ReportSession request, AdRecord param) {
		AdLoadListener embeddedListener = getEmbeddedAd(request);
		if (embeddedListener != null) {
			embeddedListener.onLoadSuccess(request, param);
		}
	}

	public void renderAd(ReportSession request, AdRecord param) {
		AdListener adListener = findAd(request);
		if (adListener != null) {
			adListener.onAdFailed(request, param);
		}
	}

	public void destroyEmbeddedAd(ReportSession request) {
		AdLoadListener embeddedAd = getEmbeddedAd(request);
		if (embeddedAd != null) {
			embeddedAd.onLoadFailed(request);
		}
	}
}
