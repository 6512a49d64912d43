/*
 * Hooks a module implements to follow the app: context setup, application attach and create,
 * module start, and each activity's create, resume, pause and destroy. ServiceImplTable registers
 * two implementations under this type.
 */
package modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ModuleLifecycle {
    void onContextInit(Context context);

    void onApplicationAttach(Application application, Context baseContext);

    void onApplicationCreate(Application application);

    void onModuleStart();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
