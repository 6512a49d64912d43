package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Creates the SDK clients: the one that works without vivo's service app, and the full one. */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int appType);
}
