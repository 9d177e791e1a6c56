package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * Runs after one pop and retries, unwinding one state per round until the top's stateName matches.
 * Then the listener runs.
 */
class PushCallback extends DXCallbackListener {
    final String stateName;
    final DXCallbackListener listener;
    final MapStateStack stack;

    PushCallback(MapStateStack stack, String stateName, DXCallbackListener listener) {
        this.stack = stack;
        this.stateName = stateName;
        this.listener = listener;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.stack.popToStateWithCallback(this.stateName, this.listener);
    }
}
