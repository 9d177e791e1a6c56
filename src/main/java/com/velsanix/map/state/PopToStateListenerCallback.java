/*
 * A callback that keeps unwinding a MapStateStack toward a named state and carries the caller's
 * listener along at each step.
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * Runs after one pop and retries, unwinding one state per round until the top's stateName matches.
 * Then the listener runs. As in PopToStateCallback, after the last state's exit answer nothing was
 * popped, so it stops there.
 */
class PopToStateListenerCallback extends DXCallbackListener {
    final String stateName;
    final DXCallbackListener listener;
    final MapStateStack stack;
    final int size;

    PopToStateListenerCallback(MapStateStack stack, String stateName, DXCallbackListener listener) {
        this.stack = stack;
        this.stateName = stateName;
        this.listener = listener;
        // The stack size when the callback is built; a smaller size in run shows that a pop took
        // place.
        this.size = stack.getStackSize();
    }

    @Override
    public void run(DXCommandArgument ret) {
        if (this.stack.getStackSize() < this.size) {
            // The listener is handed on unchanged rather than called here; if the size did not
            // drop, this callback never invokes it.
            this.stack.popToStateWithCallback(this.stateName, this.listener);
        }
    }
}
