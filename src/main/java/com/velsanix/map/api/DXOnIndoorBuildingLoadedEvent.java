/*
 * Keeps listeners for the building-loaded event in a list and calls each of them, in list order,
 * with the same DXIndoorBuildingInfo. The list accepts duplicates and nulls.
 */
package com.velsanix.map.api;

import java.util.ArrayList;
import java.util.Iterator;

public class DXOnIndoorBuildingLoadedEvent {
    ArrayList<DXOnIndoorBuildingLoadedListener> _list = null;

    public DXOnIndoorBuildingLoadedEvent() {
        _list = new ArrayList<DXOnIndoorBuildingLoadedListener>();
    }

    public void addListener(DXOnIndoorBuildingLoadedListener listener) {
        _list.add(listener);
    }

    public void removeListener(DXOnIndoorBuildingLoadedListener listener) {
        _list.remove(listener);
    }

    public void clearListener() {
        _list.clear();
    }

    /**
     * A listener that throws, or a null entry, ends the loop, so later listeners miss the event.
     */
    public void notifyListener(DXIndoorBuildingInfo buildingInfo) {
        Iterator<DXOnIndoorBuildingLoadedListener> it = _list.iterator();
        while (it.hasNext()) {
            DXOnIndoorBuildingLoadedListener l = it.next();
            l.OnIndoorBuildingLoaded(buildingInfo);
        }
    }
}
