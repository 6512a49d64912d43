/*
 * Process-wide holder of a channel string that is resolved once and delivered to queued callbacks
 * on the main thread. init first takes a stored channel and status from ManifestParser, or starts
 * a read through ChannelReader2 when none is stored. That read answers in onReadResult, which
 * caches and persists the channel, forwards it as a server command, and has ServerRequest check it
 * when callbacks are waiting. registerCallback queues a listener and, once a result is ready,
 * either delivers it or triggers that check. init must run before the other methods use context.
 */
package com.vivo.unionsdk.channel;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestParser;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHelper;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
    private static final String TAG = StringDecoder.decodeString(new byte[0], 13);
    private static final String SDK_TAG = StringDecoder.decodeString(new byte[0], 12);
    private static final String TAG_CALLBACK = StringDecoder.decodeString(new byte[0], 215);
    private static final String TAG_DELIVER = StringDecoder.decodeString(new byte[0], 214);
    /**
     * Empty or null means unresolved, which is the only state in which fetchChannelInfo starts a
     * read.
     */
    private String channelInfo;
    /**
     * While true, onReadResult ignores further results and registerCallback delivers instead of
     * only queueing.
     */
    private AtomicBoolean resultReady = new AtomicBoolean(false);
    /**
     * True while a NetChannelReader read is outstanding, so fetchChannelInfo does not start a
     * second one.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private Context context;
    private List<ChannelInfoCallback> callbacks;
    private Handler mainHandler;
    /**
     * Set from the server answer: 1 for result 1 (also persisted), 2 for result 0, and 0 for other
     * codes. At 1, callbacks receive channelInfo instead of the server's channel.
     */
    private int channelStatus;
    /**
     * Passed by registerCallback at status 1. Its value does not matter there, because
     * notifyCallbacks then delivers channelInfo instead.
     */
    private String pendingResult;

    /**
     * The main-looper Handler makes every callback run on the main thread, and Vector synchronizes
     * each add, get and clear.
     */
    private ChannelInfoManager() {
        this.channelStatus = 0;
        this.pendingResult = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new Vector();
    }

    public static ChannelInfoManager getInstance() {
        return ChannelInfoManager.SingletonHolder.getInstance();
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    /**
     * Starts a read only when nothing is cached, a context exists and no read is in flight.
     * Clearing resultReady first lets the coming onReadResult be accepted.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.loading.get()) {
            return;
        }
        this.resultReady.set(false);
        this.loading.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    /**
     * Keeps the application context, not the caller's. A channel already stored marks the result
     * ready with its saved status and skips any read.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        ManifestParser manifestParser = ManifestParser.getInstance(this.context);
        this.channelInfo = manifestParser.getChannelInfo();
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelReader2.readChannel(this.context, this);
        } else {
            LOG.d(XorStringDecoder.decode(new byte[0], 29), StringDecoder.decodeString(new byte[0], 82));
            this.resultReady.set(true);
            this.channelStatus = ManifestParser.getInstance(this.context).getChannelStatus();
        }
    }

    /**
     * Before a result is ready the callback only waits, and onReadResult picks it up later. After
     * that, status 1 delivers at once and any other status asks the server again.
     */
    public void registerCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (!this.resultReady.get()) {
            LOG.d(TAG, XorStringDecoder.decode(new byte[0], 115));
        } else {
            if (this.channelStatus == 1) {
                this.notifyCallbacks(this.pendingResult);
            } else {
                this.requestChannelInfo();
            }

        }
    }

    /**
     * With no channel, waiting callbacks get an empty string. Otherwise the server's result sets
     * channelStatus, and any code other than 0 or 1 resets it to 0 and is reported as an event
     * with the code as its parameter.
     */
    private void requestChannelInfo() {
        if (TextUtils.isEmpty(this.channelInfo)) {
            this.notifyCallbacks(null);
        } else {
            ServerRequest.request(this.context.getPackageName(), this.channelInfo, new ChannelCallback() {
                @Override
                public void onChannelResult(int result, String channel) {
                    if (result != 0) {
                        if (result != 1) {
                            ChannelInfoManager.this.channelStatus = 0;
                            String[] params = {String.valueOf(result)};
                            PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[0], 57), params);
                        } else {
                            ChannelInfoManager.this.channelStatus = 1;
                            ManifestParser.getInstance(ChannelInfoManager.this.context).saveChannelStatus(1);
                        }
                    } else {
                        ChannelInfoManager.this.channelStatus = 2;
                    }
                    ChannelInfoManager.this.notifyCallbacks(channel);
                }
            });
        }
    }

    @Override
    public void onReadResult(String channel) {
        this.loading.set(false);
        String msg = XorStringDecoder.decode(new byte[0], 76) + this.callbacks.size();
        LOG.d(TAG_CALLBACK, msg);
        if (this.resultReady.get()) {
            LOG.d(TAG_DELIVER, StringDecoder.decodeString(new byte[0], 146));
        } else {
            this.resultReady.set(true);
            this.channelInfo = channel;
            ManifestParser.getInstance(this.context).saveChannelInfo(channel);
            this.sendChannelInfoToServer();
            if (this.callbacks.size() > 0) {
                this.requestChannelInfo();
            }
        }
    }

    /**
     * Skipped for an empty channel and in standalone mode. Otherwise the channel is sent as a
     * SendChannelInfoCommand under this package name.
     */
    private void sendChannelInfoToServer() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            if (!DynamicClientHelper.getInstance().isStandalone()) {
                SendChannelInfoCommand command = new SendChannelInfoCommand();
                command.setParams(this.channelInfo);
                CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
                String msg = StringDecoder.decodeString(new byte[0], 27) + this.channelInfo;
                LOG.d(SDK_TAG, msg);
            }
        }
    }

    /**
     * The work runs later on the main thread, so channelStatus and channelInfo are read when it
     * runs, not when it is posted. Null becomes an empty string. Each queued callback is called
     * and the list is then cleared, so a listener must register again to get another result.
     */
    private void notifyCallbacks(final String result) {
        if (this.callbacks.size() != 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String channel = result == null ? "" : result;
                    if (ChannelInfoManager.this.channelStatus == 1) {
                        channel = ChannelInfoManager.this.channelInfo;
                    }

                    for (int index = 0; index < ChannelInfoManager.this.callbacks.size(); ++index) {
                        ChannelInfoManager.this.callbacks.get(index).onReadResult(channel);
                    }

                    ChannelInfoManager.this.callbacks.clear();
                    String msg = XorStringDecoder.decode(new byte[0], 218) + channel;
                    LOG.d(XorStringDecoder.decode(new byte[0], 252), msg);
                }
            });
        }
    }

    /**
     * INSTANCE is built when this holder class is initialized, and JVM class initialization makes
     * that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Receives ServerRequest's verdict, a result code of 0, 1 or another value, together with the
     * channel to deliver.
     */
    public interface ChannelCallback {
        void onChannelResult(int result, String channel);
    }
}
