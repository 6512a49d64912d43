/*
 * Exercises VivoPayInfo's amount handling and its hand-off to OrderResultInfo, building each info
 * through the amount helper with game order number order-1.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VivoPayInfoTest {
    private static VivoPayInfo amount(String orderAmount) {
        return new VivoPayInfo.Builder().setCpOrderNo("order-1").setOrderAmount(orderAmount).build();
    }

    @Test
    public void anAmountWithAFractionGoesToOlderServicesInFen() {
        VivoPayInfo info = amount("6.005");
        assertTrue(info.hasSecondNum());
        info.unitConvert();
        // 6.005 yuan is 600.5 fen, which the assertion expects as 601.
        assertEquals("601", info.getOrderAmount());
        assertFalse(amount("600").hasSecondNum());
    }

    @Test
    public void aPayResultFindsItsCallbackByTheVivoOrderElseTheGameOrder() {
        VivoPayInfo info = amount("1");
        // With no vivo order number set, the callback key falls back to the game order number.
        assertEquals("order-1", info.getCallbackKey());
        assertEquals("order-1", OrderResultInfo.fromOrderResultInfo(info).getCpOrderNumber());
        // A null info still yields a result object, with result code -1.
        assertEquals(-1, OrderResultInfo.fromOrderResultInfo(null).getResultCode());
    }
}
