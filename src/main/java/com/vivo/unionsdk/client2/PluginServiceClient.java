/*
 * Keeps this app bound to a separate plugin service over AIDL, and routes the service's account,
 * pay and command callbacks back into UnionSdkCore and CommandClient. start() launches the plugin
 * app when the device check fails, then binds after 100 ms. Binding goes through
 * reconnectWithRetry(), which allows three attempts per chain and then reports result 3. When the
 * service connects, serviceVersion decides which callback binders are registered. The first
 * connection reports result 0. A connection that follows onServiceDisconnected instead resends the
 * reconnect command, the restored login state and pendingCommand. executeService, disconnected,
 * activityStarted, reconnectCount and pendingCommand are shared by the connection callbacks and
 * the retry logic.
 */
package com.vivo.unionsdk.client2;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginServiceClient extends ConnectTask {

    /**
     * Remote service proxy. It is null until onServiceConnected runs and is set back to null by
     * onServiceDisconnected, so callers of getExecuteService() must handle null.
     */
    private ExecuteServiceAIDL executeService;
    private ServiceConnection serviceConnection;
    private Handler   mainHandler;
    /**
     * Set by onServiceDisconnected and cleared at the end of each onServiceConnected. It decides
     * whether a connection is reported as new (result 0) or has its remote state replayed.
     */
    private boolean   disconnected;
    /**
     * True once launchPluginApp() has started the plugin activity. This stops reconnectWithRetry()
     * from launching it again on each recursive attempt, and it is reset when a retry chain ends.
     */
    private boolean   activityStarted;
    private int       serviceVersion;
    /**
     * Counts bind attempts in the current retry chain. It returns to 0 on success or after the
     * third failure.
     */
    private int       reconnectCount;
    /**
     * Last command passed to sendCommand(). It is sent to the server only in the reconnect branch
     * of onServiceConnected.
     */
    private BaseCommand pendingCommand;

    /**
     * Used for services at version 600 or above. Calls arrive on a binder thread and are handed to
     * CommandClient directly, without posting to mainHandler.
     */
    private IClient clientStub = new IClient.Stub() {
        public void doCommandCallback(int commandKey, String jsonArg) throws RemoteException {
            CommandClient.getInstance().onReceiveServerCommand(commandKey, jsonArg, true);
        }
    };

    /**
     * Account callbacks used only by services below version 600. Each one posts its work to
     * mainHandler, so UnionSdkCore is touched on the main thread rather than the binder thread.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void loginCancel() throws RemoteException {
            LOG.i(XorStringDecoder.decode(new byte[0], 36), StringDecoder.decodeString(new byte[0], 129));
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    UnionSdkCore.getInstance().removePayCallback(StringDecoder.decodeString(new byte[0], 167));

                }
            });
        }

        @Override
        public void updateCancel() throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[0], 119), XorStringDecoder.decode(new byte[0], 235));

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    UnionSdkCore.getInstance().removePayCallback(StringDecoder.decodeString(new byte[0], 223));
                }
            });
        }

        @Override
        public void loginResult(String pluginType, String packageName, String appId) throws RemoteException {
            LOG.i(XorStringDecoder.decode(new byte[0], 207), XorStringDecoder.decode(new byte[0], 64));

            // The PluginInfo is built on the binder thread from the three remote values.
            // Registering it and notifying the login both happen later on the main thread.
            final com.vivo.sdkplugin.info.PluginInfo info = new com.vivo.sdkplugin.info.PluginInfo();
            info.setPluginType(pluginType);
            info.setPackageName(packageName);
            info.setAppId(appId);

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The info is registered under this app's own package name. That is the key
                    // findPlugin() uses during a reconnect to restore the login state.
                    com.vivo.sdkplugin.info.PluginRegistry.getInstance().register(context.getPackageName(), info, null);
                    UnionSdkCore.getInstance().onLogin(info);
                }
            });
        }
    };

    /**
     * Pay and recharge results for services below version 600. Success goes to onPayResult, a
     * failure whose code matches the fixed cancel code goes to onPayCancelled, and any other
     * failure goes to onPayResultCode along with its code.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void rechargeResult(final String orderId, final boolean success, final String code, String msg, String extMsg) throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[0], 89), XorStringDecoder.decode(new byte[0], 127) + code);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A recharge has no order info, so each UnionSdkCore call here receives null
                    // in place of an OrderResultInfo.
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(null, false);
                    } else {
                        if (XorStringDecoder.decode(new byte[0], 119).equals(code)) {
                            UnionSdkCore.getInstance().onPayCancelled(null, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(null, code, false);
                        }
                    }
                }
            });
        }

        @Override
        public void payResult(final String transNo, final boolean success, final String code, String msg, String extMsg) throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[0], 8), StringDecoder.decodeString(new byte[0], 86) + transNo + XorStringDecoder.decode(new byte[0], 110) + code);

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Only the transaction number is carried into the result info. msg and extMsg
                    // are logged nowhere and are dropped.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();

                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(info, false);
                    } else {
                        if (XorStringDecoder.decode(new byte[0], 120).equals(code)) {
                            UnionSdkCore.getInstance().onPayCancelled(info, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(info, code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Single-payment results follow the same three-way branching as payResult above.
     */
    private ISinglePayCallBack singlePayCallBack =  new ISinglePayCallBack.Stub(){

        @Override
        public void payResult(final String orderId, final boolean success, final String code, String msg, String extMsg) throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[0], 185), StringDecoder.decodeString(new byte[0], 210) + orderId + StringDecoder.decodeString(new byte[0], 168) + code);

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The remote orderId is stored as the transNo of the result info.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(orderId).build();

                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(info, false);
                    } else {
                        if (StringDecoder.decodeString(new byte[0], 229).equals(code)) {
                            UnionSdkCore.getInstance().onPayCancelled(info, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultCode(info, code, false);
                        }
                    }
                }
            });

        }
    };

    public PluginServiceClient(Context context, String appId, int type, int serviceVersion, ConnectionListener listener) {
        super(context, appId, type, listener);
        // The connection object is created once and reused by every bind attempt, so all
        // reconnects arrive at this same pair of callbacks.
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                executeService = ExecuteServiceAIDL.Stub.asInterface(service);
                try {
                    // Services below version 600 get the four callback binders plus the current
                    // screen orientation. Newer services get the IClient stub and a process token
                    // instead.
                    if (getServiceVersion() < 600) {
                        PluginServiceClient.this.executeService.registerCallBack(PluginServiceClient.this.context.getPackageName(), accountCallBack, payCallBack, PluginServiceClient.this.context.getResources().getConfiguration().orientation, singlePayCallBack);
                    } else {
                        executeService.registerClient(clientStub, PluginServiceClient.this.context.getPackageName(), PluginServiceClient.this.appId, clientType, 4771);
                        // A fresh Binder is passed as a token along with the package name.
                        executeService.registerProcessDeath(new Binder(), PluginServiceClient.this.context.getPackageName());
                    }
                } catch (RemoteException e) {
                    LOG.e(XorStringDecoder.decode(new byte[0], 222), XorStringDecoder.decode(new byte[0], 216) + activityStarted + XorStringDecoder.decode(new byte[0], 96) + reconnectCount);
                    // A failed registration counts as a failed connection. It starts a retry chain
                    // and returns early, so disconnected stays unchanged and no result is
                    // reported.
                    reconnectWithRetry();
                    e.printStackTrace();
                    return;
                }

                LOG.i(XorStringDecoder.decode(new byte[0], 40), StringDecoder.decodeString(new byte[0], 17) + disconnected);
                if (!disconnected) {
                    PluginServiceClient.this.connectionListener.onResult(0);
                } else {
                    CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), new ClientReconnectRemoteCommand());

                    com.vivo.sdkplugin.info.PluginInfo pluginInfo = com.vivo.sdkplugin.info.PluginRegistry.getInstance().findPlugin(PluginServiceClient.this.context.getPackageName());
                    if (pluginInfo != null) {
                        LOG.d(XorStringDecoder.decode(new byte[0], 85), StringDecoder.decodeString(new byte[0], 113) + pluginInfo.getPackageName());

                        RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                        restoreLoginStateCommand.setCommandPrams(pluginInfo);

                        if (pluginInfo.isHosted()) {
                            com.vivo.sdkplugin.info.PluginInfo hostPluginInfo = com.vivo.sdkplugin.info.PluginRegistry.getInstance().getPlugin(pluginInfo.getHostPackage());
                            if (hostPluginInfo != null) {
                                LOG.d(StringDecoder.decodeString(new byte[0], 25), XorStringDecoder.decode(new byte[0], 205) + hostPluginInfo.getPackageName());
                                restoreLoginStateCommand.addParentParam(hostPluginInfo);
                            }
                        }

                        CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), restoreLoginStateCommand);
                    }
                    if (pendingCommand != null) {
                        CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), pendingCommand);
                    }
                }

                disconnected = false;
            }

            public void onServiceDisconnected(ComponentName componentName) {
                LOG.i(StringDecoder.decodeString(new byte[0], 178), StringDecoder.decodeString(new byte[0], 62) + componentName);
                executeService = null;
                disconnected = true;
                // Orders that were in flight when the service went away are checked here.
                UnionSdkCore.getInstance().checkPendingOrders();
            }
        };
        this.activityStarted = false;
        this.serviceVersion = 0;
        this.disconnected = false;
        this.pendingCommand = null;
        // The first assignment of 0 is overwritten here by the caller's version. mainHandler is
        // bound to the main looper, so every posted callback and the delayed bind in start() run
        // on the UI thread.
        this.serviceVersion = serviceVersion;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Recursive retry. With reconnectCount at 0, failed binds raise it to 1, 2 and 3, and on the
     * third failure 3 < 3 is false. The counters reset and the listener gets 3, so one chain makes
     * at most three bind attempts. A successful bind only resets the counters, and success is
     * reported later by onServiceConnected.
     */
    private void reconnectWithRetry() {
        if (!activityStarted) {
            launchPluginApp();
        }

        reconnectCount++;
        if (bindPluginService()) {
            activityStarted = false;
            reconnectCount = 0;
        } else if (reconnectCount < 3) {
            reconnectWithRetry();
        } else {
            activityStarted = false;
            reconnectCount = 0;

            if (connectionListener != null) {
                connectionListener.onResult(3);
            }
        }
    }

    /**
     * The explicit intent fixes the action, package and component. BIND_AUTO_CREATE starts the
     * service if it is not running. A false return means the system would not bind, and the caller
     * treats that as a failed attempt.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecoder.decodeString(new byte[0], 20));
        intent.setPackage(StringDecoder.decodeString(new byte[0], 180));
        intent.setComponent(new ComponentName(XorStringDecoder.decode(new byte[0], 58), XorStringDecoder.decode(new byte[0], 198)));

        return this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Launch failures are logged and swallowed. activityStarted then stays false, so the next
     * retry tries the launch again.
     */
    private void launchPluginApp() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decodeString(new byte[0], 180), XorStringDecoder.decode(new byte[0], 153)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decode(new byte[0], 9), XorStringDecoder.decode(new byte[0], 28));
        }
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);

        // The plugin app is started up front only when the Helpers device check returns false.
        if(!Helpers.isVivoMobile())
            launchPluginApp();

        // The bind waits 100 ms and runs on the main thread. If it fails while the retry budget
        // remains, a full retry chain follows, so the first bind here plus up to three more can
        // happen.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean started = bindPluginService();
                LOG.i(XorStringDecoder.decode(new byte[0], 189), XorStringDecoder.decode(new byte[0], 135) + serviceVersion + XorStringDecoder.decode(new byte[0], 48) + started);

                if (!started && reconnectCount < 3) {
                    reconnectWithRetry();
                }
            }
        }, 100L);
    }

    public int getServiceVersion() {
        return this.serviceVersion;
    }

    public boolean isVersionBelow620() {
        return serviceVersion < 620;
    }

    public boolean isVersionBelow600() {
        return serviceVersion < 600;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    /**
     * The command is stored and a rebind is forced. It reaches the server only if this connection
     * follows a disconnect, because a first-time connection reports result 0 instead.
     */
    public void sendCommand(BaseCommand command) {
        LOG.i(XorStringDecoder.decode(new byte[0], 116),StringDecoder.decodeString(new byte[0], 77) + command);
        pendingCommand = command;
        reconnectWithRetry();
    }

    /**
     * Re-registers with a new client type on the live service. Before a connection exists,
     * executeService is null and the resulting exception is caught and logged.
     */
    public void registerClient(int clientType) {
        try {
            this.clientType = clientType;
            this.executeService.registerClient(this.clientStub, this.context.getPackageName(), this.appId, this.clientType, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[0], 14), StringDecoder.decodeString(new byte[0], 204) + e);
        }
    }
}
