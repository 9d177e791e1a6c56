/*
 * A mutable pair of floats; the no-argument constructor leaves both at zero.
 */
package com.velsanix.foundation.geometry;

/**
 * A screen position or size; the controls give it in dp.
 */
public class DXScreenCoord {
    public float x;
    public float y;

    public DXScreenCoord() {
    }

    public DXScreenCoord(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
