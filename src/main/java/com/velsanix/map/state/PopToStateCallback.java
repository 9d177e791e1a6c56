/*
 * A callback that continues a pop-to-state request on a MapStateStack one level at a time.
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * Runs after one pop and retries, unwinding one state per round until the top's stateName matches.
 * After the last state's exit answer nothing was popped, so it stops there.
 */
class PopToStateCallback extends DXCallbackListener {
    final String stateName;
    final MapStateStack stack;
    final int size;

    PopToStateCallback(MapStateStack stack, String stateName) {
        this.stack = stack;
        this.stateName = stateName;
        // The stack size when the callback is built; run compares against it to tell whether the
        // pop it waited for took place.
        this.size = stack.getStackSize();
    }

    @Override
    public void run(DXCommandArgument ret) {
        // The callback retries only if the stack shrank: one built at size 3 retries when run at
        // size 2 and stops when run at size 3.
        if (this.stack.getStackSize() < this.size) {
            this.stack.popToState(this.stateName);
        }
    }
}
