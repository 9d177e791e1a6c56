/*
 * Keeps tracking-mode listeners in a list; notifyListener passes the same DXUserTrackingMode to
 * each of them, in list order. The list accepts duplicates and nulls.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXUserTrackingMode;

import java.util.ArrayList;
import java.util.Iterator;

public class DXOnUserTrackingModeChangedEvent {
    ArrayList<DXOnUserTrackingModeChangedListener> _list = null;

    public DXOnUserTrackingModeChangedEvent() {
        _list = new ArrayList<DXOnUserTrackingModeChangedListener>();
    }

    public void addListener(DXOnUserTrackingModeChangedListener listener) {
        _list.add(listener);
    }

    /**
     * Removes only the first equal entry, so a listener added twice is still called once.
     */
    public void removeListener(DXOnUserTrackingModeChangedListener listener) {
        _list.remove(listener);
    }

    public void clearListener() {
        _list.clear();
    }

    /**
     * A listener that throws, or a null entry, ends the loop, so later listeners miss the change.
     */
    public void notifyListener(DXUserTrackingMode trackingMode) {
        Iterator<DXOnUserTrackingModeChangedListener> it = _list.iterator();
        while (it.hasNext()) {
            DXOnUserTrackingModeChangedListener l = it.next();
            l.onUserTrackingModeChanged(trackingMode);
        }
    }
}
