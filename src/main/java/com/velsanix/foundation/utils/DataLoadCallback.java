/*
 * The answer of DataLoader.loadData, called exactly once per load on the calling thread.
 */
package com.velsanix.foundation.utils;

public interface DataLoadCallback {
    /**
     * True when the building list was read, false when it is missing or malformed.
     */
    void onDataLoaded(boolean result);
}
