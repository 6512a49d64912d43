/*
 * Constructs a ProVivoNativeAd with an empty position id and checks that its listener receives
 * exactly one failure code, 40211, before the constructor returns, with no ready call.
 */
package com.vivo.mobilead.unified.vnative;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProVivoNativeAdTest {
    /** A native ad without a position is refused at once. */
    @Test
    public void aNativeAdWithoutAPositionFailsAtOnce() {
        // Both callbacks write here, 0 for ready and the error code for failure, so one list
        // comparison checks which callback ran and how often.
        List<Integer> codes = new ArrayList<>();
        new ProVivoNativeAd(RuntimeEnvironment.getApplication(), new AdParams.Builder("").build(), new ProVivoNativeAdListener() {
            public void onAdReady(List<AdItem2> ads) {
                codes.add(0);
            }

            public void onAdFailed(VivoAdError error) {
                codes.add(error.getCode());
            }
        });
        assertEquals(List.of(40211), codes);
    }
}
