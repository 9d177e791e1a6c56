/*
 * Keeps map-type listeners in a list; notifyListener passes the same DXMapType to each of them, in
 * list order, through onMapTypeChnagedChanged. The list accepts duplicates and nulls.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

import java.util.ArrayList;
import java.util.Iterator;

public class DXOnMapTypeChangedEvent {
    ArrayList<DXOnMapTypeChangedListener> _list = null;

    public DXOnMapTypeChangedEvent() {
        _list = new ArrayList<DXOnMapTypeChangedListener>();
    }

    public void addListener(DXOnMapTypeChangedListener listener) {
        _list.add(listener);
    }

    public void removeListener(DXOnMapTypeChangedListener listener) {
        _list.remove(listener);
    }

    public void clearListener() {
        _list.clear();
    }

    /**
     * A listener that throws, or a null entry, ends the loop, so later listeners miss the change.
     */
    public void notifyListener(DXMapType mapType) {
        Iterator<DXOnMapTypeChangedListener> it = _list.iterator();
        while (it.hasNext()) {
            DXOnMapTypeChangedListener l = it.next();
            l.onMapTypeChnagedChanged(mapType);
        }
    }
}
