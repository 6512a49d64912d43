/*
 * Resolves the app's install channel by trying three sources in a fixed order (HumeSDK, then
 * TurboHelper, then the channel block embedded in the installed APK) and caching the first
 * non-empty answer in channel. Each reader also writes the unstripped value to rawChannel, so a
 * later reader that runs overwrites an earlier one. The readers share one suffix rule: a value
 * split into exactly two parts by "_" whose second part parses as an int keeps only the first
 * part. Call resolveChannel or getRawChannel; both fill the cache on first use.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;

import app.util.Logger;

import app.base.SingletonBase;

public class ChannelResolver extends SingletonBase {
    /**
     * Cached result of resolveChannel; null means not yet resolved, while "" means resolved with
     * nothing found.
     */
    public String channel = null;
    /**
     * The channel as read before any "_number" suffix was removed.
     */
    public String rawChannel = null;

    /**
     * Any Throwable from the context is swallowed and reported as null, the same as a missing
     * ApplicationInfo.
     */
    public static String getApkPath(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            return appInfo.sourceDir;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Casts the object that SingletonBase.getInstance returns for this class; the cached fields
     * only carry across calls on that same object.
     */
    public static ChannelResolver sharedInstance() {
        return (ChannelResolver) SingletonBase.getInstance(ChannelResolver.class);
    }

    public final String readTurboChannel(Context context) {
        String channelId = "";
        if (context != null) {
            try {
                channelId = TurboHelper.getChannel(context);
                if (!TextUtils.isEmpty(channelId)) {
                    if (channelId.length() > 0) {
                        // Values over 30 characters yield a fixed error marker instead of a
                        // channel, and rawChannel is left untouched.
                        if (channelId.length() > 30) {
                            return "error_kuaishou";
                        }
                        rawChannel = channelId;
                        // Strip a numeric suffix such as "name_123"
                        if (channelId.contains("_")) {
                            String[] parts = channelId.split("_");
                            // Example: "name_123" becomes "name"; "name_12x" fails parseInt and
                            // stays whole; "a_b_1" has three parts and stays whole.
                            if (parts.length == 2) {
                                try {
                                    Integer.parseInt(parts[1]);
                                    channelId = channelId.split("_")[0];
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    channelId = "";
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
        return channelId;
    }

    public final String readApkChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath != null) {
            return readChannelFromFile(new File(apkPath));
        }
        return "";
    }

    /**
     * If resolveChannel finds nothing, or the channel is already cached but no reader ever set
     * rawChannel, this stores "" so later calls skip resolution.
     */
    public String getRawChannel(Context context) {
        if (rawChannel == null) {
            resolveChannel(context);
            if (TextUtils.isEmpty(rawChannel)) {
                rawChannel = "";
            }
        }
        return rawChannel;
    }

    public final String readChannelFromFile(File file) {
        String channelId = "";
        try {
            // The V2 signature block is checked first; the V1 read runs only when V2 gives null,
            // not when it gives "".
            channelId = ChannelReader.getChannelByV2(file);
            if (channelId == null) {
                channelId = ChannelReader.getChannelByV1(file);
            }
            if (TextUtils.isEmpty(channelId)) {
                return "";
            }
            // The APK limit is stricter than the SDK readers' 30: ten or more characters returns
            // "" with no error marker.
            if (channelId.length() >= 10) {
                return "";
            }
            rawChannel = channelId;
            if (channelId.contains("_")) {
                String[] parts = channelId.split("_");
                if (parts.length == 2) {
                    try {
                        Integer.parseInt(parts[1]);
                        channelId = channelId.split("_")[0];
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            return channelId;
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return channelId;
    }

    public String resolveChannel(Context context) {
        // The three sources are tried only once per instance; later calls just log and return the
        // cached value.
        if (channel == null) {
            channel = readCsjChannel(context);
            Logger.logDebug("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = readTurboChannel(context);
            }
            Logger.logDebug("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = readApkChannel(context);
            }
            Logger.logDebug("", "gdt_channel: " + channel);
            // The literal text "null" is treated as no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        Logger.logDebug("", "channel: " + channel);
        return channel;
    }

    public final String readCsjChannel(Context context) {
        String channelId = "";
        if (context != null) {
            try {
                channelId = HumeSDK.getChannel(context);
                if (!TextUtils.isEmpty(channelId)) {
                    if (channelId.length() > 0) {
                        if (channelId.length() > 30) {
                            return "error_csj";
                        }
                        rawChannel = channelId;
                        if (channelId.contains("_")) {
                            String[] parts = channelId.split("_");
                            if (parts.length == 2) {
                                try {
                                    Integer.parseInt(parts[1]);
                                    channelId = channelId.split("_")[0];
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    channelId = "";
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channelId;
    }
}
