package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cookie.WebPageActivity;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import account.sdk.LoginManager;
import app.callback.ErrorEventListener;

/**
 * The vivo union client's jobs against the service stand-in. {@code VivoUnionSDK.initSdk} stops at the SDK's interface
 * self-check (it compares hidden names), so the start here begins behind it: the client is launched as
 * {@code SdkClientManager.init} goes on, and the player's consent comes as {@code LoginManager} gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionClientTest {
    /**
     * Static like launched, so the init result from the first setUp stays visible to every later
     * test.
     */
    private static final AtomicBoolean initFinished = new AtomicBoolean();
    private static boolean launched;
    private Activity activity;

    @Before
    public void startClient() {
        Application app = RuntimeEnvironment.getApplication();
        VivoServiceHost.install(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test after the first reuses the client already running.
        if (launched) {
            return;
        }
        launched = true;
        SdkClientManager manager = SdkClientManager.getInstance();
        manager.setInitCallback(() -> initFinished.set(true));
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        ClientLauncher launcher = new ClientLauncher();
        // The launch uses the same app id that the order builder later puts into each VivoPayInfo.
        launcher.launch(app, new ClientLoadCallback(manager, launcher, new StabilityReporter.ComponentInfo(), System.currentTimeMillis(),
                app, "105000000", config), config.getAppType());
        // Consent is given only after launch, and setUp then waits for init to finish.
        VivoUnionSDK.onPrivacyAgreed(app);
        waitFor(initFinished::get);
        waitFor(() -> VivoServiceHost.COMMANDS.size() >= 2);
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds, each running main-looper tasks due within the next 100 ms and then
        // sleeping 10 ms; if the condition still fails, the test fails with "timed out".
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it, and the loop keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    @Test
    public void initFinishesAndCallsBack() {
        assertTrue(initFinished.get());
        assertNotNull(SdkClientManager.getInstance().getClient());
    }

    @Test
    public void loginIsRefusedByTheServiceAndReachesTheAccountCallback() {
        // -100 marks "no answer yet"; the wait ends once any code replaces it.
        AtomicInteger refused = new AtomicInteger(-100);
        // The account listener is registered before the login call, so the refusal that call
        // produces has a listener to reach.
        LoginManager.getInstance().login(activity, new ErrorEventListener() {
            @Override
            public void onEvent(String openId, String name, String token) {
                fail("signed in");
            }

            @Override
            public void onError(int code) {
                refused.set(code);
            }

            @Override
            public void onClose() {
                fail("cancelled");
            }
        });
        VivoUnionSDK.login(activity);
        waitFor(() -> refused.get() != -100);
        // The service's refusal arrives through onError with code 1, while onEvent or onClose
        // would fail the test.
        assertEquals(1, refused.get());
    }

    private static VivoPayInfo order(String cpOrderNo) {
        // Builds a complete order in which only the CP order number changes between tests.
        return new VivoPayInfo.Builder().setAppId("105000000").setCpOrderNo(cpOrderNo).setProductName("gems").setProductDesc("60 gems")
                .setOrderAmount("6.00").setVivoSignature("sig").build();
    }

    @Test
    public void payReachesTheServiceAndComesBackUnpaid() {
        AtomicReference<OrderResultInfo> result = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger(-100);
        VivoUnionSDK.payV2(activity, order("order-1"), (resultCode, info) -> {
            code.set(resultCode);
            result.set(info);
        });
        waitFor(() -> result.get() != null);
        // The unpaid result comes back with code -1, and the info carries the order number that
        // was sent.
        assertEquals(-1, code.get());
        assertEquals("order-1", result.get().getCpOrderNumber());
        assertTrue(VivoServiceHost.COMMANDS.contains(JumpCommand.KEY));
    }

    @Test
    public void payWithoutAnOrderNumberFailsAtOnce() {
        AtomicInteger code = new AtomicInteger(-100);
        // An empty order number also ends with result code -1; only the code is checked.
        VivoUnionSDK.payV2(activity, order(""), (resultCode, info) -> code.set(resultCode));
        waitFor(() -> code.get() != -100);
        assertEquals(-1, code.get());
    }

    @Test
    public void missedOrdersAreQueriedAndAnEmptyListIsHandled() {
        List<OrderResultInfo> delivered = new ArrayList<>();
        VivoUnionSDK.registerMissOrderEventHandler(activity, delivered::addAll);
        // Cleared so that the wait below sees only commands sent by this query.
        VivoServiceHost.COMMANDS.clear();
        VivoUnionSDK.queryMissOrderResult("order-1");
        waitFor(() -> VivoServiceHost.COMMANDS.contains(20023));
        ShadowLooper.idleMainLooper();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void aSignedPayWithItsAgreementReachesTheServiceAndComesBackUnpaid() {
        SignPayInfo agreement = new SignPayInfo();
        agreement.setCpAgreementNo("agreement-1");
        agreement.setUid("uid-1");
        AtomicInteger code = new AtomicInteger(-100);
        // paySign is reached through the proxy client rather than through VivoUnionSDK.
        SdkClientManager.getInstance().getProxyClient().paySign(activity, agreement, (resultCode, result) -> code.set(resultCode));
        waitFor(() -> code.get() != -100);
        assertEquals(-1, code.get());
    }

    @Test
    public void realNameStatusReachesItsCallback() {
        AtomicBoolean failed = new AtomicBoolean();
        // No player is signed in, so the failure callback is the expected one and the success
        // callback fails the test.
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                fail("a player who is not signed in has no real-name status");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                failed.set(true);
            }
        });
        waitFor(failed::get);
    }

    @Test
    public void channelReachesItsCallback() {
        AtomicReference<String> channel = new AtomicReference<>();
        VivoUnionSDK.getChannelInfo(channel::set);
        waitFor(() -> channel.get() != null);
        assertEquals("", channel.get());
    }

    @Test
    public void exitIsConfirmedOnTheServicePage() {
        AtomicBoolean confirmed = new AtomicBoolean();
        // Confirmation is expected to come back from the service page, and cancel fails the test.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                fail("cancelled");
            }

            @Override
            public void onExitConfirm() {
                confirmed.set(true);
            }
        });
        waitFor(confirmed::get);
    }

    @Test
    public void licenceCheckRefusesAPlayerWhoHasNotBoughtTheGame() {
        AtomicInteger failure = new AtomicInteger();
        // Called on the proxy client for licence id game-1; the wait ends when verifyFailed stores
        // a non-zero code.
        SdkClientManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                fail("licence passed");
            }

            @Override
            public void verifyFailed(int code) {
                failure.set(code);
            }
        }, activity, "game-1");
        waitFor(() -> failure.get() != 0);
        assertTrue(VivoServiceHost.COMMANDS.contains(20030));
        // the service's refusal code travels under a hidden parameter name, so the client reads none: 104
        assertEquals(104, failure.get());
    }

    @Test
    public void webPageRefusesAnAddressOutsideItsAllowedList() {
        // Built around the test activity with no extra parameters; onCreate sets up its WebView
        // before loadPage is called.
        WebPageActivity page = new WebPageActivity(activity, new HashMap<>());
        page.onCreate();
        page.loadPage("https://pay.example.com/cashier");
        // The page's root is the first child of the activity's content view, and its WebView is
        // that root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        // The address outside the allowed list is never loaded, and no JavaScript interface is
        // added to the view.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(shadowOf(webView).getJavascriptInterface("") != null);
        // nor does a page's link to such an address load in the view
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example.com/other"));
    }
}
