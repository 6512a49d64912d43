/*
 * Checks that ManifestChecker.doTask, run against the Robolectric test application, throws
 * IllegalArgumentException, the outcome the test ties to a manifest asset that is missing.
 */
package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestCheckerTest {
    @Test
    public void theSelfCheckReportsAManifestAssetThatIsMissing() {
        ManifestChecker checker = new ManifestChecker(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, checker::doTask);
    }
}
