/*
 * A unit test of DXLatLngBounds. A new bounds is invalid, and including a point makes it valid.
 * Including an invalid bounds changes nothing, including a valid one widens the corners, and
 * makeInvalid resets the bounds.
 */
package com.velsanix.foundation.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FoundationBoundsTest {
    @Test
    public void includeGrowsAndInvalidAddsNothing() {
        DXLatLngBounds bounds = new DXLatLngBounds();
        assertFalse(bounds.isValid());
        bounds.include(new DXLatLng(30, 120));
        assertTrue(bounds.isValid());
        // An empty bounds merged in must not pull the corners toward its own unset values.
        bounds.include(new DXLatLngBounds());
        assertEquals(30, bounds.maxBoundary.mLat, 0);
        assertEquals(120, bounds.minBoundary.mLng, 0);

        DXLatLngBounds other = new DXLatLngBounds();
        other.include(new DXLatLng(31, 119));
        // The point (31, 119) lowers the minimum longitude and raises the maximum latitude, giving
        // min (30, 119) and max (31, 120).
        bounds.include(other);
        assertEquals(30, bounds.minBoundary.getLatitude(), 0);
        assertEquals(119, bounds.minBoundary.getLongitude(), 0);
        assertEquals(31, bounds.maxBoundary.getLatitude(), 0);
        assertEquals(120, bounds.maxBoundary.getLongitude(), 0);

        bounds.makeInvalid();
        assertFalse(bounds.isValid());
    }
}
