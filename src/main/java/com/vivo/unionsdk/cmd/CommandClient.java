/*
 * Holds one process-wide instance. init stores the application context, and onInvokerChanged sets
 * the connection. sendCommandToServer forwards commands through that connection's execute service.
 * onReceiveServerCommand turns each incoming key into a new Callback object and runs it on the
 * main thread. Without a PluginServiceClient as invoker, sends are only logged and ability checks
 * return false.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.unionsdk.client2.ConnectTask;
import com.vivo.unionsdk.client2.PluginServiceClient;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

/**
 * The client's end of the command protocol: sends commands to the service over the connection in use, and runs
 * the {@link Callback} registered for each command that the service sends back.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    public static final int SDK_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();

    /**
     * Maps each command key to its callback class; a later registration with the same key replaces
     * the earlier one.
     */
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    private ConnectTask invoker;

    private CommandClient() {
        register(new ResultCallback());
        register(new PayInfoCallback());
        register(new ServerCallbacks.LoginResult());
        register(new ServerCallbacks.PayResult());
        register(new ServerCallbacks.ExitResult());
        register(new ServerCallbacks.RealNameResult());
        register(new ServerCallbacks.MissOrders());
        register(new ServerCallbacks.PayState());
        register(new ServerCallbacks.SignPayResult());
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    private void register(Callback callback) {
        // The instance is made only to read its key; each incoming command gets a new instance of
        // the class.
        callbacks.put(callback.getCommandKey(), callback.getClass());
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The connection that carries the commands from now on. */
    public void onInvokerChanged(ConnectTask task) {
        invoker = task;
    }

    private ExecuteServiceAIDL service() {
        // Any other kind of connection, or none, yields null.
        return invoker instanceof PluginServiceClient ? ((PluginServiceClient) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            LOG.w(TAG, "no service for " + command);
            // With a plugin connection whose execute service is not ready, the command is handed
            // to that connection to send; otherwise it is dropped.
            if (invoker instanceof PluginServiceClient) {
                ((PluginServiceClient) invoker).sendCommand(command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (Exception e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    /** Whether the connected service has the named ability. */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        // Returns false before init, without a service, and on any failure of the call.
        if (service == null || context == null) {
            return false;
        }
        try {
            return service.checkApkAbility(context.getPackageName(), ability, null);
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the callback of a command that the service sent, on the main thread. */
    public void onReceiveServerCommand(int commandKey, String jsonArg, boolean fromServer) {
        Class<? extends Callback> type = callbacks.get(commandKey);
        if (type == null) {
            LOG.w(TAG, "no callback for command " + commandKey);
            return;
        }
        try {
            final Callback callback = type.getConstructor().newInstance();
            // A null or empty argument becomes an empty JSON object. Malformed JSON, or a callback
            // class without a public no-argument constructor, is caught below and logged.
            callback.setParams(new JSONObject(jsonArg == null || jsonArg.isEmpty() ? "{}" : jsonArg));
            final boolean server = fromServer;
            // Runs later on the main looper with the context from init, which is null if init was
            // never called.
            new Handler(Looper.getMainLooper()).post(() -> callback.doExec(context, server));
        } catch (Exception e) {
            LOG.e(TAG, "bad command " + commandKey + ": " + jsonArg, e);
        }
    }
}
