package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.cookie.WebPageActivity;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/** Opens the pages of the SDK, of the service and of the game centre. */
public final class JumpUtils {
    /** The parameter under which the web page gets its address. */
    public static final String PARAM_URL = "url";

    private JumpUtils() {
    }

    /** Opens a web page of the SDK in its own activity. */
    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Map<String, String> pageParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        pageParams.put(PARAM_URL, url);
        pageParams.put("packageName", packageName);
        activity.startActivity(UnionActivity.intentFor(activity, WebPageActivity.class, pageParams));
    }

    /** Opens an address of the service app. */
    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        view(activity, UrlHelpers.appendParams(url, params));
    }

    /** Asks the service to open its page of that number. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        if (activity != null) {
            CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
        }
    }

    /** Opens the game's page in the game centre. */
    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        view(activity, UrlHelpers.appendParams(url, params));
    }

    private static void view(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("JumpUtils", "nothing opens " + url, e);
        }
    }
}
