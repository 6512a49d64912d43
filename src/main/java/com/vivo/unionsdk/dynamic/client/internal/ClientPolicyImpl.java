package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracking.ActivityStateManager;
import com.vivo.unionsdk.client.impl.VivoSdkClient;
import com.vivo.unionsdk.client.impl.VivoSdkImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: the one over vivo's service app ({@link VivoSdkClient}), and the one that works without it,
 * over web pages and HTTP ({@link VivoSdkImpl}). The full client takes over the activities seen before it was made.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int appType) {
        ActivityStateManager.getInstance().register(context, activityInfos);
        return new VivoSdkClient();
    }
}
