/*
 * Checks DensityUtils.isFastClick against the Robolectric main-looper clock. A call one second in
 * passes, a call 499 ms later is fast, and one more millisecond later passes, so a call exactly
 * 500 ms after the last accepted one is not fast, and a dropped call does not move that reference
 * point.
 */
package com.velsanix.foundation.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationClickTest {
    @Test
    public void dropsASecondClickWithinTheInterval() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(DensityUtils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(DensityUtils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(DensityUtils.isFastClick());
    }
}
