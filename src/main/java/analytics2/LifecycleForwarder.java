/*
 * Registered as a module service through @ServiceImpl. It relays each application and activity
 * lifecycle callback of ModuleLifecycle to the matching method of the EventDispatcher in
 * com.talmetec.dispatch. That class is separate from analytics2.EventDispatcher even though both
 * share the name. Every callback fetches that singleton again and passes its arguments through
 * unchanged, and this class holds no state of its own.
 */
package analytics2;

import modules.ModuleLifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleForwarder implements ModuleLifecycle {

    @Override
    public void onContextInit(Context context) {
        com.talmetec.dispatch.EventDispatcher.getInstance().init(context);
    }

    @Override
    public void onApplicationAttach(Application ctx, Context baseContext) {
        // Passes both the application and its base context, in the order the hook receives them.
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationAttachBaseContext(ctx, baseContext);
    }

    @Override
    public void onApplicationCreate(Application ctx) {
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationOnCreate(ctx);
    }

    @Override
    public void onModuleStart() {
        // Calls getInstance and discards the result, so its only effect is whatever getInstance
        // does when called.
        com.talmetec.dispatch.EventDispatcher.getInstance();
    }


    @Override
    public void onActivityCreate(Activity activity) {
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnDestroy(activity);
    }
}
