/*
 * Wraps a listener so MapState.postCallbackToUi can queue it on the map's UI thread; the listener
 * gets a null argument, and a null listener is skipped.
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;

class ListenerRunnable implements Runnable {

    final MapState mapState;
    final DXCallbackListener listener;

    ListenerRunnable(MapState mapState, DXCallbackListener listener) {
        this.mapState = mapState;
        this.listener = listener;
    }

    @Override
    public void run() {
        if ( null != listener) {
            listener.run(null);
        }
    }
}
