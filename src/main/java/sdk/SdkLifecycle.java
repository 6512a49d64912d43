/*
 * Calls through which an SDK follows the host app: application attach and create, activity create,
 * resume, pause, result and new intent, plus ensureInitialized and init2 for setup with the
 * application context.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface SdkLifecycle {
    void onApplicationCreate(Application application);

    void ensureInitialized();

    void onActivityPause(Activity activity);

    void init2(Context applicationContext);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onActivityResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityCreate(Activity activity);

    void onActivityNewIntent(Intent intent);
}
