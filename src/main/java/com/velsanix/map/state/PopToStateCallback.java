package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * Runs after one pop and retries, unwinding one state per round until the top's stateName matches.
 */
class PopToStateCallback extends DXCallbackListener {
    final String stateName;
    final MapStateStack stack;

    PopToStateCallback(MapStateStack stack, String stateName) {
        this.stack = stack;
        this.stateName = stateName;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.stack.popToState(this.stateName);
    }
}
