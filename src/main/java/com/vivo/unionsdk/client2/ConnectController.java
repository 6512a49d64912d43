/*
 * Manages one connection attempt at a time for the SDK. start marks the controller as connecting
 * (state 2) and calls launch. launch drops any previous task, picks a plugin-service or legacy
 * task from the installed app's version code and the platform, runs the dynamic interface check
 * and connects. The task reports back through onResult, which routes the code into updateState, so
 * the stored state, the SDK core and the reporter all see the same value.
 */
package com.vivo.unionsdk.client2;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.ConfigManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.manifest.InterfaceChecker;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ConnectController implements ConnectTask.ConnectionListener {
    private String       appKey;
    private Context      context;
    private boolean      useNewImpl;
    private int          state;
    private int          platform;
    private ConnectTask  task;

    /**
     * Keeps the application context rather than the caller's context; state starts at 1, and the
     * new implementation stays off until launch decides.
     */
    public ConnectController(Context context, String appKey, int platform) {
        super();

        this.useNewImpl = false;
        this.state = 1;

        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.platform = platform;
    }

    public int getState() {
        return this.state;
    }

    public ConnectTask getTask() {
        return this.task;
    }

    public void start() {
        String msg;
        String tag;
        // A second start while state is 2 only logs a warning, so a connection in progress is not
        // relaunched.
        if(this.state == 2) {
            msg = XorStringDecoder.decode(new byte[]{}, 194);
            tag = StringDecoder.decodeString(new byte[]{}, 55);
            LOG.w(tag, msg);
            return;
        }
        this.state = 2;
        this.launch(true);
    }

    /*
     * Stores the new state and passes it to the SDK core, shows a toast for states 3 and 4
     * on devices that are not vivo phones, and reports the state.
     */
    private void updateState(int state) {
        String msg;
        this.state = state;
        UnionSdkCore.getInstance().setConnectState(this.state);
        if((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            msg = UnionConstants.getString(StringDecoder.decodeString(new byte[]{}, 87));
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(XorStringDecoder.decode(new byte[]{}, 238), StringDecoder.decodeString(new byte[]{}, 220));
        params.put(StringDecoder.decodeString(new byte[]{}, 0), String.valueOf(this.state));
        PayReporter.reportWithAppInfo(params, context, this.platform, context.getPackageName(), null);
    }

    public void launch(boolean retry) {
        String tag;
        String msg = StringDecoder.decodeString(new byte[]{}, 93) + retry;
        tag = StringDecoder.decodeString(new byte[]{}, 230);
        LOG.i(tag, msg);
        // With retry false no task is created and the state goes straight to 5.
        if(!retry) {
            this.updateState(5);
            return;
        }

        // The old task is disconnected before it is replaced, so the controller never holds two
        // live tasks.
        if(this.task != null) {
            this.task.disconnect();
        }

        // The new implementation needs a minimum installed version depending on the platform
        int version = Helpers.getAppVersionCode(this.context, StringDecoder.decodeString(new byte[]{}, 184));
        // Example: platform 2 with version 500 takes the legacy task, while platform 0 with
        // version 9, or platform 1 with any non-negative version, takes the plugin client; a
        // negative version always takes the legacy task.
        if(version < 0) {
            this.useNewImpl = false;
        }
        else if(this.platform == 0 && version < 9) {
            this.useNewImpl = false;
        }
        else if(this.platform == 2 && version < 600) {
            this.useNewImpl = false;
        }
        else {
            this.useNewImpl = true;
        }

        // This check runs after the platform checks, so for this host package a version below 600
        // forces the legacy task whatever the platform.
        if (this.context.getPackageName().equals(XorStringDecoder.decode(new byte[]{}, 161))
                && version < 600) {
            this.useNewImpl = false;
        }

        // The task field is assigned before the dynamic check and connect, so getTask already
        // returns the new task while it connects.
        if(this.useNewImpl) {
            this.task = new PluginServiceClient(this.context, this.appKey, this.platform, version, this);
            InterfaceChecker.runDynamicCheck(this.context);
            this.task.connect();
            return;
        }

        this.task = new LegacyTask(this.context, this.appKey, this.platform, this);
        InterfaceChecker.runDynamicCheck(context);
        this.task.connect();
    }

    // Called when connection result is determined
    @Override
    public void onResult(int resultCode) {
        // Any non-zero result drops the task and reports the config, while zero keeps it; either
        // way the code itself becomes the new state, so results 3 and 4 can show the toast.
        if(resultCode != 0) {
            this.task = null;
            ConfigManager.getInstance().reportConfig();
        }
        this.updateState(resultCode);
    }
}
