/*
 * Robolectric tests of the payment path. Each test starts with a fresh game activity, an empty log
 * of messages to the game, a cleared shared preference slot and an adult age level. Results reach
 * the test in two ways: every PayParams the pay manager reports is collected in results, and each
 * message the bridge sends to the game is counted in UnityPlayer.sent by substring. Work posted to
 * the main looper is run with idle() before the asserts, and tearDown removes any pay channel a
 * test added, so the next test again starts with none.
 */
package com.ads.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.Aldatro.AldatroActivity;
import com.Aldatro.R;
import com.bridge.PayBridge;
import com.pay.channel.VivoPaySdk;
import com.pay.sdk.GameBridge;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsStore;

import model.Pair2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Every PayParams passed to the pay listener, in the order reported; the tests read the last
     * one.
     */
    private final List<PayParams> results = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AldatroActivity.class).setup().get();
        UnityPlayer.sent.clear();
        // every hidden preference key is "" in this build: the pay records share that one slot with the analytics'
        // numbers, so it starts empty here
        PrefsStore.prefs.edit().remove("").commit();
        // the player's age level, read once from that slot in MMKV, which the last pay type also takes: an adult
        PaySdkManager.getPaySdk().orderStore.level = 18;
        // The pay manager is a shared singleton, so the listener is set again for each test to
        // point it at this instance's list.
        PaySdkManager.getPaySdk().setOnPayListener(results::add);
    }

    @After
    public void tearDown() {
        // Channels and the default pay type live on the shared singleton, so they are reset here
        // to keep them from leaking into later tests.
        PaySdkManager.getPaySdk().payItems.clear();
        PaySdkManager.getPaySdk().setDefaultPayType(0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts messages that contain what anywhere, so a short key such as an order number matches
     * any message that mentions it.
     */
    private int sent(String what) {
        int count = 0;
        for (String line : UnityPlayer.sent) {
            if (line.contains(what)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void anOrderFromTheGameWithNoPayPluginEndsUnpaidAtTheGame() {
        // With no pay channel added, a 600 order comes back with a result code equal to the price
        // and status 1; one pay result reaches the game, along with an event of code 11 that names
        // the item.
        GameBridge.getInstance().orderPay("coins", 600);
        idle();
        PayParams last = results.get(results.size() - 1);
        assertEquals(600, last.getResultCode());
        assertEquals(1, last.getStatusCode());
        assertTrue(UnityPlayer.sent.toString(), sent("GameBridge.onEventMessage({\"code\":11,\"args\":[\"\",\"coins\"") > 0);
        assertEquals(1, sent("GameBridge.onPayResult("));
    }

    /**
     * Writes a one-item fee table (item coins at price 600) to the app's files directory, loads it
     * into a vivo channel and makes that channel the default, so orders placed by item name
     * resolve through the table.
     */
    private VivoPaySdk vivoWithFeeTable() throws Exception {
        File table = new File(game.getFilesDir(), "fees.xml");
        try (FileWriter out = new FileWriter(table)) {
            out.write("<fees><item key=\"coins\" price=\"600\" label=\"100\">100 coins</item></fees>");
        }
        VivoPaySdk vivo = new VivoPaySdk();
        vivo.initFeeInfo(game, table.getPath());
        PaySdkManager.getPaySdk().payItems.add(vivo);
        PaySdkManager.getPaySdk().setDefaultPayType(vivo.getPayType());
        return vivo;
    }

    @Test
    public void theFeeTableGivesAnItemsPrice() throws Exception {
        vivoWithFeeTable();
        // Only the item name is given; the price of 600 and the pay type of 107 come from the
        // table and the vivo channel.
        PayManager.getInstance().orderPay("coins", "order-1");
        idle();
        PayParams last = results.get(results.size() - 1);
        assertEquals(600, last.getResultCode());
        assertEquals(107, last.getPayType());
    }

    @Test
    public void anUnknownItemStartsNoPayment() throws Exception {
        vivoWithFeeTable();
        // The table has no item named gems, so no result is reported and nothing is sent to the
        // game.
        PayManager.getInstance().orderPay("gems", "order-2");
        idle();
        assertTrue(results.isEmpty());
        assertEquals(0, sent("onPayResult"));
    }

    @Test
    public void theMonthlyCapRefusesAPaymentOverItForAMinor() {
        app.api.RemoteConfig.apply("{\"\": [{\"\": {\"game_activity\": \"x\"}}]}"); // a loaded config turns the cap on
        // Level 10 marks a minor, the case the cap applies to.
        PaySdkManager.getPaySdk().orderStore.level = 10;
        // A 6000 order is refused: a tip dialog with the pay-tip message appears, status 1 is
        // reported and one result reaches the game.
        PayBridge.orderPay("coins", 6000, 107, "order-3", "");
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip.findViewById(R.id.pay_tip_message));
        assertEquals(1, results.get(results.size() - 1).getStatusCode());
        assertEquals(1, sent("onPayResult"));

        // A 600 order afterwards opens no new dialog, so the latest dialog is still the first tip.
        PayBridge.orderPay("coins", 600, 107, "order-4", "");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == tip);
    }

    @Test
    public void anUnshippedOrderIsDeliveredAgainOnceWhenTheGameComesBack() throws Exception {
        // One stored order, order-9 with trade id trade-9, waits to be delivered.
        OrderManager.getInstance().addTask("", new Pair2.Builder().setName("order-9").setValue("trade-9").build());
        // The game resumes twice, with the order state cleared each time; the inner loop polls for
        // up to 100 × 20 ms = 2 s per resume, because delivery has not finished when
        // activityOnResume returns.
        for (int resume = 0; resume < 2; resume++) {
            OrderManager.getInstance().clearState();
            PaySdkManager.getPaySdk().activityOnResume(game);
            for (int i = 0; i < 100 && sent("order-9") == 0; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        // A last wait lets any late second delivery arrive; exactly one result with status 0 must
        // have reached the game.
        Thread.sleep(200);
        idle();
        assertEquals(1, sent("GameBridge.onPayResult("));
        assertEquals(0, results.get(results.size() - 1).getStatusCode());
    }

    // A vivo order stops on the main thread at buildOrderNo's hidden format string, before payV2 (README), so this
    // begins behind that stop: vivo's answer comes to the plug-in's pay callback as payV2 would hand it.
    @Test
    public void theVivoChannelsUnpaidAnswerReachesTheGame() {
        VivoPaySdk vivo = new VivoPaySdk();
        PayParams order = new PayParams();
        order.setMessage("order-5");
        vivo.currentOrder = order;
        // vivo's answer code of -1 is passed in; the plug-in reports status 2, and the game gets a
        // message that carries the current order's message, order-5.
        vivo.payCallback.onVivoPayResult(-1, new OrderResultInfo.Builder().cpOrderNumber("cp-5").build());
        idle();
        assertEquals(2, results.get(results.size() - 1).getStatusCode());
        assertTrue(sent("\"order-5\"") > 0);
    }

    @Test
    public void theExitDialogsConfirmEndsTheGame() {
        // The bridge's exit request shows a dialog, and clicking its action button finishes the
        // game activity.
        GameBridge.getInstance().openExitGame();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.pay_exit_action).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void closingTheAccountAsksAgainAndARefusalWithdrawsTheConsent() {
        // A launch is first requested as agreed, so there is a consent to withdraw.
        com.zenmeno.LaunchController.getInstance().requestLaunch(true);
        GameBridge.getInstance().closeAccount();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(null, ask);
        // Clicking the negative button refuses, and after that the controller no longer reports
        // agreement.
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!com.zenmeno.LaunchController.getInstance().isAgreed());
    }
}
