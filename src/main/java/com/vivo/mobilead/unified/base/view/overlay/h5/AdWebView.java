/*
 * Hosts an ad's H5 page in a WebView that is made transparent and raised above its siblings as
 * soon as it is constructed. Setting a non-null listener registers a JavaScript bridge under a
 * decoded name, separately from loading. load records the ad, copies its cookie-access setting and
 * installs a web view client. When a page load fails, that client reports the error against the
 * recorded ad and the session id given to that load call.
 */
package com.vivo.mobilead.unified.base.view.overlay.h5;

import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    private AdItem2 adModel;
    private LightComponentsListener listener;
    private String presetText = XorStringDecoder.decode(new byte[]{}, 244);
    private String presetLabel = XorStringDecoder.decode(new byte[]{}, 27);
    private String presetKey = XorStringDecoder.decode(new byte[]{}, 203);

    public AdWebView(Context context) {
        super(context, false);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.listener = lightComponentsListener;
        // A bridge is added only for a non-null listener; passing null later clears the field but
        // leaves any bridge already registered in place.
        if (lightComponentsListener != null) {
            addJavascriptInterface(new JsBridge(getContext(), this, lightComponentsListener), XorStringDecoder.decode(new byte[]{}, 131));
        }
    }

    public void load(AdItem2 adItem2, final String sessionId) {
        // The model is stored before the null check, so a null item clears the model but keeps the
        // previously installed client.
        this.adModel = adItem2;
        if (adItem2 == null) {
            return;
        }
        AdConfig adConfig = adItem2.getAdConfig();
        if (adConfig != null) {
            // Without a config, the inherited cookie flag keeps its earlier value.
            this.isCookieAccess = adConfig.isCookieAccessEnabled();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adItem2.getRatingInfo(), false, adItem2) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ErrorReporter.report(AdWebView.getAdModel(AdWebView.this), sessionId, 1, 1);
            }
        });
    }

    /**
     * Lets the anonymous client reach the ad recorded by the latest load call.
     */
    public static AdItem2 getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }
}
