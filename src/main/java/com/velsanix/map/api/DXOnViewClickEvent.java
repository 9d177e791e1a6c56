/*
 * Fans one click out to several View.OnClickListener instances, each called in list order with the
 * same view; the list accepts duplicates.
 */
package com.velsanix.map.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class DXOnViewClickEvent {

    ArrayList<View.OnClickListener> _list = null;

    public DXOnViewClickEvent() {
        _list = new ArrayList<View.OnClickListener>();
    }

    public void addListener(View.OnClickListener listener) {
        _list.add(listener);
    }

    public void removeListener(View.OnClickListener listener) {
        _list.remove(listener);
    }

    public void clearListener() {
        _list.clear();
    }

    /**
     * A listener that throws, or a null entry, ends the loop, so later listeners miss the click.
     */
    public void notifyListener(View view) {
        Iterator<View.OnClickListener> it = _list.iterator();
        while (it.hasNext()) {
            View.OnClickListener l = it.next();
            l.onClick(view);
        }
    }
}
