/*
 * Lists the four screen corners a control can anchor to, each carrying a fixed integer code.
 */
package com.velsanix.map.controls;

public enum DXAnchorMode {
    TOP_LEFT(0),TOP_RIGHT(1),BOTTOM_LEFT(2),BOTTOM_RIGHT(3);

    private int value;

    DXAnchorMode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
