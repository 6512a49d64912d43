/*
 * Robolectric tests that launch DeeplinkActivity, let its main-looper work run, and check two
 * things: what it forwarded through the player stub's static sent list, and which activities it
 * started. setUp clears that list, applies a remote config and grants every permission the
 * manifest requests. As a result, only a test that replaces the requested list after setUp sees
 * the permission banner and request flow.
 */
package com.telmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.api.RemoteConfig;
import app.styleable.ViewIds;

import com.milelia.PopupActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    @Before
    public void setUp() {
        // The sent list is static and outlives each test, so it is emptied first; otherwise size
        // and toString checks would count messages from earlier tests.
        UnityPlayer.sent.clear();
        RemoteConfig.apply("{\"\": [{\"\": {\"hide_ad\": \"0\"}}]}");
        // the manifest's own permissions are granted; a test that wants one missing asks for another
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Every name in the package's requestedPermissions array is granted here. A test that
        // later swaps that array for another name is left with one ungranted permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions);
    }

    private DeeplinkActivity launch(Intent intent) {
        DeeplinkActivity splash = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();
        // idleFor runs every main-looper task due within the next 500 ms, including delayed posts,
        // so the activity's delayed hand-off has already happened when launch returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    @Test
    public void theLaunchsExtrasReachTheGameAndTheFlowEndsInTheGameActivity() {
        DeeplinkActivity splash = launch(new Intent().putExtra("from", "push"));
        // The extras bundle reaches the game as a single call whose argument is a JSON object of
        // the extras, here one key and one value.
        assertEquals("[GameBridge.onDeeplink({\"from\":\"push\"})]", UnityPlayer.sent.toString());
        // getNextStartedActivity removes the intent from the shadow's queue, so each intent can be
        // read only once.
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.Aldatro.AldatroActivity", game.getComponent().getClassName());
        assertEquals("push", game.getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaunchWithoutDataTellsTheGameNothing() {
        launch(new Intent());
        assertEquals(0, UnityPlayer.sent.size());
        // the link's scheme is hidden, "" here: a link of that scheme with no host opens and tells nothing
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(":no-host")));
        // The sent list is not cleared between the two launches, so a size of 0 shows that neither
        // launch sent anything.
        assertEquals(0, UnityPlayer.sent.size());
    }

    @Test
    public void aMissingPermissionIsExplainedByTheBannerAskedForThenAnsweredToTheGameActivity() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This replaces the requested list after setUp granted the old one, so READ_PHONE_STATE is
        // requested but not granted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions =
                new String[] {"android.permission.READ_PHONE_STATE"};
        DeeplinkActivity splash = launch(new Intent());
        // the banner and the request are started in either order (the request comes from a worker)
        Intent banner = null;
        Intent request = null;
        // The loop polls at most 100 times with a 20 ms sleep when the queue is empty, about two
        // seconds. An intent with a component is taken as the banner and one without as the
        // permission request. If either never arrives, it stays null and the asserts below fail
        // with a NullPointerException.
        for (int i = 0; i < 100 && (banner == null || request == null); i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            } else if (next.getComponent() != null) {
                banner = next;
            } else {
                request = next;
            }
        }
        assertEquals(PopupActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, banner).setup().get();
        assertEquals("Aldatro", ((TextView) popup.findViewById(ViewIds.viewIcon)).getText().toString());

        // A denial delivered under request code 3 starts nothing. A denial under code 1 still
        // moves on to the game activity, so that code is the one the splash acts on.
        splash.onRequestPermissionsResult(3, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {-1});
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onRequestPermissionsResult(1, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {-1});
        assertEquals("com.Aldatro.AldatroActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
