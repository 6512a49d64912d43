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
        LifecycleHub.getInstance().init();
    }

    @Override
    public void onApplicationAttach(Application ctx, Context baseContext) {
        LifecycleHub.getInstance().applicationAttachBaseContext(ctx, baseContext);
    }

    @Override
    public void onApplicationCreate(Application ctx) {
        LifecycleHub.getInstance().applicationOnCreate(ctx);
    }

    @Override
    public void onModuleStart() {
        LifecycleHub.getInstance();
    }


    @Override
    public void onActivityCreate(Activity activity) {
        LifecycleHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        LifecycleHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        LifecycleHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        LifecycleHub.getInstance().activityOnDestroy(activity);
    }
}
