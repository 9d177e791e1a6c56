/*
 * Grows a box point by point. Each include replaces both corners with fresh objects, so the
 * corners never alias a caller's point.
 */
package com.velsanix.foundation.geometry;

/**
 * A latitude/longitude box. It starts invalid (empty): the minimum lies above the maximum, so the
 * first included point becomes both corners. Including an invalid box adds nothing.
 */
public class DXLatLngBounds {
    public DXLatLng minBoundary;
    public DXLatLng maxBoundary;

    public DXLatLngBounds() {
        makeInvalid();
    }

    /**
     * Valid once at least one point is included: the minimum corner is not above the maximum.
     */
    public boolean isValid() {
        return minBoundary.mLat <= maxBoundary.mLat && minBoundary.mLng <= maxBoundary.mLng;
    }

    public void makeInvalid() {
        // Every real coordinate lies below MAX_VALUE and above -MAX_VALUE, so the first include
        // sets both corners to that point; from this state, including (31.23, 121.47) gives min =
        // max = (31.23, 121.47).
        minBoundary = new DXLatLng(Double.MAX_VALUE, Double.MAX_VALUE);
        maxBoundary = new DXLatLng(-Double.MAX_VALUE, -Double.MAX_VALUE);
    }

    /**
     * Grows the box to hold the point. New corner objects are made, so shared points are never
     * changed.
     */
    public void include(DXLatLng point) {
        // Example: a box from (1, 1) to (2, 2) that includes (3, 0) becomes min (1, 0) and max (3,
        // 2).
        minBoundary = new DXLatLng(Math.min(minBoundary.mLat, point.mLat), Math.min(minBoundary.mLng, point.mLng));
        maxBoundary = new DXLatLng(Math.max(maxBoundary.mLat, point.mLat), Math.max(maxBoundary.mLng, point.mLng));
    }

    public void include(DXLatLngBounds bounds) {
        // Without this check, including an invalid box would include its corners (MAX_VALUE,
        // MAX_VALUE) and (-MAX_VALUE, -MAX_VALUE), stretching this box to the extreme values.
        if (bounds.isValid()) {
            include(bounds.minBoundary);
            include(bounds.maxBoundary);
        }
    }
}
