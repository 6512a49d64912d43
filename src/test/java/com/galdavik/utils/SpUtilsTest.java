/*
 * Checks that SpUtils stores a long under a key, returns it in place of the default, and no longer
 * contains the key after remove.
 */
package com.galdavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    @Test
    public void whatIsPutIsSavedAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, "version", 7L);
        // The default 0L would come back only if the key were absent, so getting 7 shows that the
        // put was saved.
        assertEquals(7L, SpUtils.get(context, "version", 0L));
        SpUtils.remove(context, "version");
        assertFalse(SpUtils.contains(context, "version"));
    }
}
