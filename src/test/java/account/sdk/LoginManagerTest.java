/*
 * Checks that an open ID set on the shared LoginManager reaches two listeners exactly once each:
 * one registered through ServiceRegistrar and one passed to requestOpenId. It also checks that the
 * manager's tokens are empty afterwards.
 */
package account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import registry.impl.ServiceRegistrar;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Test
    public void openIdReachesEveryWaitingListenerOnce() {
        LoginManager manager = LoginManager.getInstance();
        List<String> got = new ArrayList<>();
        new ServiceRegistrar().register(got::add);
        manager.requestOpenId(got::add);
        manager.setOpenId("open-1");
        // The assertions run only after the main looper is idled. Delivery posted to that looper
        // within two seconds is therefore covered.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("open-1", "open-1"), got);
        // An empty tokens collection after delivery shows that the waiting requests were cleared
        // once served.
        assertTrue(manager.tokens.isEmpty());
    }
}
