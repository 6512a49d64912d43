package app.config4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.loader.AdConfigLoader;

import com.ad.slot.AdController;
import com.ad.slot.AdManager;

import modules.ModuleBridge;
import modules.ModuleLifecycle;

/**
 * The ad module in the hub: {@code com.telvobex.ServiceLocator} registers it as the {@link ModuleBridge} whose
 * {@link #refresh} {@link AdManager#showAd} calls, and {@code registry.impl.ServiceImplTable} as a
 * {@link ModuleLifecycle}, through which {@link AdManager} gets the application's and activities' lifecycle.
 */
public class AppServiceImpl implements ModuleBridge, ModuleLifecycle {

    /** Loads the ad config again before a network's ads are loaded. */
    @Override
    public void refresh() {
        AdConfigLoader.refresh();
    }

    @Override
    public void onContextInit(Context context) {
    }

    @Override
    public void onApplicationAttach(Application application, Context baseContext) {
        AdManager.getAdManager().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager.getAdManager().applicationOnCreate(application);
        AdController.getDefault().start(application);
    }

    @Override
    public void onModuleStart() {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getAdManager().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getAdManager().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getAdManager().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager.getAdManager().activityOnDestroy(activity);
    }
}
