/*
 * Told which floor row the user tapped, by its row index.
 */
package com.velsanix.map.view;

/**
 * index is the position of the picked name in the list given to setFloorNames.
 */
public interface OnFloorSelectedListener {
    void onSelected(int index);
}
