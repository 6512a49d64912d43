/*
 * Runs a single authentication flow for the calling activity. It also routes commands either to a
 * bound plugin service or to a local command client. startAuth stores the callback, activity and
 * token, looks up the account name and uid for the activity's package, fills the shared params map
 * and reports an event. It then either starts a service connection whose onResult launches
 * PayHost, or launches PayHost at once when no connection was made. notifyVerifyOk and
 * notifyVerifyFailed end the flow by calling the stored callback, reporting the outcome and
 * clearing the per-flow references, while isDynamicReady picks the remote or local path for
 * connections and commands.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayHost;
import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.unionsdk.client2.ConnectTask;
import com.vivo.unionsdk.client2.PluginServiceClient;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHelper;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthManager implements ConnectTask.ConnectionListener{

    private AuthenticCallback callback;

    private Activity activity;

    private String authToken;

    private boolean authenticating = false;

    /**
     * The Handler binds to the Looper of the thread that first loads VerifyHolder, so that thread
     * needs a Looper, and the delayed reset in startAuth later runs on it.
     */
    private Handler handler = new Handler();

    private PluginServiceClient connection;

    private String token;

    private String accountName;

    private String uid;

    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Returns null both when there is no connection and when the connection has not yet bound its
     * service, so callers must check the result before using it.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (this.connection != null && this.connection.getExecuteService() != null) {
            return this.connection.getExecuteService();
        }
        return null;
    }

    /**
     * Writes the current token, account name and uid under three fixed keys; the map is reused
     * across flows, so each call overwrites earlier values instead of starting from an empty map.
     */
    private void fillParams() {
        params.put(XorStringDecoder.decode(new byte[]{}, 142), this.token);
        params.put(XorStringDecoder.decode(new byte[]{}, 101), this.accountName);
        params.put(StringDecoder.decode(new byte[]{}, 75), this.uid);
    }

    /**
     * Clears only the per-flow references and handlers; token, accountName, uid and params keep
     * their values until the next flow writes them.
     */
    private void resetState() {
        this.activity = null;
        this.connection = null;
        this.callback = null;
        UnionSdkCore.getInstance().clearSecretaryHandler();
        UnionSdkCore.getInstance().clearSignPayEventHandler();
    }

    /**
     * A null callback still gets the report and the reset; the report reads activity before
     * resetState clears it, so this order matters.
     */
    public void notifyVerifyFailed(int status) {

        LOG.d(StringDecoder.decode(new byte[]{}, 240), XorStringDecoder.decode(new byte[]{}, 3) + status);

        if (this.callback != null) {
            this.callback.verifyFailed(status);
        }

        PayReporter.reportEvent(this.activity, XorStringDecoder.decode(new byte[]{}, 230), new String[]{String.valueOf(status)});

        resetState();

    }


    public void setToken(String token) {
        this.token = token;
    }

    public static AuthManager getInstance() {
        return VerifyHolder.instance;
    }

    /**
     * Called by PluginServiceClient when connecting ends; a non-zero result drops the connection
     * so later commands find no service, but PayHost runs in both cases with the values stored by
     * startAuth.
     */
    @Override
    public void onResult(int result) {
         if( result !=0 ){
            this.connection = null;
        }
        PayHost.create(this.callback, this.activity, this.authToken, this.token, this.accountName, this.uid).execute();
    }

    /**
     * When no plugin is registered for the package, accountName and uid keep whatever an earlier
     * flow set.
     */
    private void loadAccount(String packageName) {

        PluginInfo info = PluginRegistry.getInstance().findPlugin( packageName );
        if( info != null ){
            this.accountName = info.getEffectivePackage();
            this.uid = info.getUid();
        }

    }

    /**
     * The flag is not tied to completion: the delayed Runnable clears it after 1000 ms even if the
     * flow is still running. activity must be non-null, since its package name is read before
     * anything is stored.
     */
    public void startAuth(final AuthenticCallback callback, Activity activity, String authToken) {

        if (this.authenticating) {
            return;
        }

        LOG.d(XorStringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 184) + activity.getPackageName());

        // Ignore repeated calls within one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);

        this.authenticating = true;

        this.callback = callback;

        this.activity = activity;

        this.authToken = authToken;

        this.loadAccount( activity.getPackageName() );

        fillParams();

        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 129), new String[0]);

        // initConnection leaves connection null when the dynamic client is not ready; then nothing
        // will call onResult, so PayHost has to be started here.
        initConnection( activity );

        if (this.connection == null) {
            PayHost.create(callback, activity, authToken, token, accountName, uid).execute();
        }
    }

    /**
     * A missing service drops the command silently, and a RemoteException is logged and swallowed,
     * so the caller gets no signal of failure.
     */
    private void sendCommandRemote(String pkgName, BaseCommand command) {
        try {
            if (getExecuteService() != null) {
                getExecuteService().doCommand( command.getCommandKey(), command.getJsonArg(), pkgName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 73), XorStringDecoder.decode(new byte[]{}, 181), e);
        }
    }

    /**
     * Returns false both when the service is missing and when the remote call fails.
     */
    private boolean checkApkAbilityRemote(String pkgName) {
        if( getExecuteService() != null ){
            try {
                return getExecuteService().checkApkAbility(pkgName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void notifyVerifyOk() {

        LOG.d(XorStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 208));

        if (this.callback != null) {
            this.callback.verifyOk();
        }

        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 41)
                ,new String[]{StringDecoder.decode(new byte[]{}, 29)});

        resetState();
    }


    /**
     * Passing this as the listener is how onResult gets called; CommandClient is initialised only
     * on this path.
     */
    private void initConnection( Context context ){
        if (isDynamicReady()) {
            int versionCode = Helpers.getAppVersionCode( context , XorStringDecoder.decode(new byte[]{}, 232));
            this.connection = new PluginServiceClient(context, XorStringDecoder.decode(new byte[]{}, 213), 1, versionCode, this);
            this.connection.start();
            CommandClient.getInstance().init( context );
        }else{
            this.connection = null;
        }
    }

    public void sendCommand(String pkgName, BaseCommand command) {
        if (isDynamicReady()) {
            sendCommandRemote( pkgName , command );
        } else {
            CommandClient.getInstance().sendCommandToServer( pkgName , command);
        }
    }

    public boolean checkApkAbility2(String pkgName ) {
        if (isDynamicReady()) {
            return checkApkAbilityRemote( pkgName );
        }
        return CommandClient.getInstance().checkApkAbility( pkgName );
    }


    public boolean isDynamicReady() {
        return DynamicClientHelper.getInstance().isReady();
    }


    /**
     * The holder is initialised on the first call to getInstance, and JVM class initialisation
     * makes that creation happen once.
     */
    public static class VerifyHolder {
        static AuthManager instance = new AuthManager();
    }

    private AuthManager(){

    }
}
