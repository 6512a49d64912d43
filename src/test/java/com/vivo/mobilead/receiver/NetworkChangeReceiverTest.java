/*
 * Stops the TaskManager after init, then sends a CONNECTIVITY_ACTION broadcast and runs the main
 * looper. The tasks must be running again when Robolectric's default active network is present,
 * and must stay stopped when the active network info is null.
 */
package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().init(app);
        // Stopping in setUp means isRunning afterwards reflects only what the broadcast did.
        TaskManager.getInstance().stop();
    }

    private void connectivityChanges() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so it is idled before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTasksRestartWhenTheNetworkComesBack() {
        connectivityChanges();
        assertTrue(TaskManager.getInstance().isRunning());
    }

    @Test
    public void withoutANetworkTheTasksStayStopped() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info stands for no network at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanges();
        assertFalse(TaskManager.getInstance().isRunning());
    }
}
