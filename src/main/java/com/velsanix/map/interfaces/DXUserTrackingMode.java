/*
 * Tracking modes, each bound to a fixed integer code when the constant is constructed.
 */
package com.velsanix.map.interfaces;

/**
 * Value() is the code sent to the page: 0 none, 1 follow, 2 follow with heading.
 */
public enum DXUserTrackingMode {
    DXUserTrackingModeNone(0), DXUserTrackingModeFollow(1), DXUserTrackingModeFollowWithHeading(2);

    /**
     * Fixed for each constant and set only by the constructor.
     */
    private int value;

    DXUserTrackingMode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
