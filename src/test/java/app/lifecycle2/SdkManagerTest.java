/*
 * Checks the SdkManager singleton against the Robolectric application. SdkManager must already be
 * initialized, and a set-up AldatroActivity must become its top activity. A ModuleLifecycle placed
 * in the ProviderTable cache must receive application and activity callbacks in a fixed order, and
 * whenReady must call a waiter at once with code 0.
 */
package app.lifecycle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.Aldatro.AldatroActivity;
import com.app.base.BaseApplication;
import com.dordazo.ProviderTable;

import modules.ModuleLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @Test
    public void theApplicationStartsTheHubAndTheGameActivityIsOnTop() {
        // Robolectric builds the application class named in the manifest, so this holds only when
        // the manifest names BaseApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(SdkManager.sharedInstance().isInitialized());
        // setup takes the activity through create, start and resume, after which it is expected as
        // the top activity.
        AldatroActivity activity = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        assertSame(activity, SdkManager.sharedInstance().getTopActivity());
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.sharedInstance().getContext());
    }

    @Test
    public void aModuleRegisteredInATableGetsTheLifecycle() {
        final List<String> calls = new ArrayList<>();
        // The module sits at index 0 of a SparseArray, the form in which the cache holds entries
        // for ModuleLifecycle.
        SparseArray<Object> entry = new SparseArray<>();
        entry.put(0, new ModuleLifecycle() {
            public void onContextInit(Context context) { calls.add("context"); }
            public void onApplicationAttach(Application application, Context baseContext) { calls.add("attach"); }
            public void onApplicationCreate(Application application) { calls.add("create"); }
            public void onModuleStart() { calls.add("start"); }
            public void onActivityCreate(Activity activity) { calls.add("activityCreate"); }
            public void onActivityResume(Activity activity) { calls.add("activityResume"); }
            public void onActivityPause(Activity activity) { calls.add("activityPause"); }
            public void onActivityDestroy(Activity activity) { calls.add("activityDestroy"); }
        });
        // The entry is added and removed through separate new ProviderTable instances, so the
        // cache these calls reach is expected to be shared.
        new ProviderTable().getCache().put(ModuleLifecycle.class, entry);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // attach and onCreate are called by hand because the application was created before
            // the module was registered.
            SdkManager.sharedInstance().attach(app);
            SdkManager.sharedInstance().onCreate(app);
            // pause and destroy after setup drive the remaining activity callbacks.
            Robolectric.buildActivity(AldatroActivity.class).setup().pause().destroy();
        } finally {
            // Removing the entry in finally stops the module from receiving callbacks in later
            // tests in the same JVM, even if a step above throws.
            new ProviderTable().getCache().remove(ModuleLifecycle.class);
        }
        // The LinkedHashSet keeps each call's first occurrence, so repeats drop out and only the
        // order of first calls is compared.
        assertEquals("[attach, start, create, context, activityCreate, activityResume, activityPause, activityDestroy]",
                new LinkedHashSet<>(calls).toString());
    }

    @Test
    public void waitersAreCalledOnceReady() {
        final int[] result = {-1};
        // The callback has already run by the next line, so a waiter added once the manager is
        // ready is called within whenReady.
        SdkManager.sharedInstance().whenReady(code -> result[0] = code);
        assertEquals(0, result[0]);
    }
}
