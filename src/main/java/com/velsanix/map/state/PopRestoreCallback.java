/*
 * Finishes popStateRestoring. The top state is exited and removed, then pushed again by name, so
 * it gets onPush and any state below it gets onLeave. The listener receives the same ret argument
 * synchronously afterwards.
 */
package com.velsanix.map.state;

import android.util.Log;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class PopRestoreCallback extends DXCallbackListener {
    final MapState state;
    final DXCallbackListener listener;
    final MapStateStack stack;

    PopRestoreCallback(MapStateStack stack, MapState state, DXCallbackListener listener) {
        this.stack = stack;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.state.onExit();

        if (null != this.stack.stateStack) {
            if (this.stack.stateStack.size() > 1) {
                this.stack.stateStack.remove(this.stack.stateStack.size() - 1);

                this.stack.currentState = this.stack.stateStack.get(this.stack.stateStack.size() - 1);
            } else {
                this.stack.stateStack.remove(this.stack.stateStack.size() - 1);

                this.stack.currentState = null;
            }
        } else {
            Log.e("DXMapApi", "Error :0 == mapStateStack.size()");
        }

        // The push goes through the registry, so a state absent from statesByName is not restored
        // and stays off the stack.
        stack.pushState(state.stateName);

        if (null != listener) {
            listener.run(ret);
        }
    }
}
