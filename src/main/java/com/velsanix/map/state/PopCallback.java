/*
 * Finishes a non-final pop once the top state's onBeforeBackForced hook calls run. The state gets
 * onExit, the top entry is removed and currentState moves to the new top. The original listener
 * then receives the same ret argument synchronously.
 */
package com.velsanix.map.state;

import android.util.Log;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class PopCallback extends DXCallbackListener {
    final MapState state;
    final DXCallbackListener listener;
    final MapStateStack stack;

    PopCallback( MapStateStack stack, MapState state, DXCallbackListener listener ) {
        this.stack = stack;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.state.onExit();

        if ( null != this.stack.stateStack ) {
            // Guards the last state. popStateWithCallback creates this callback only with two or
            // more states, so the removal normally happens.
            if (this.stack.stateStack.size() > 1) {
                this.stack.stateStack.remove(this.stack.stateStack.size() - 1);

                this.stack.currentState = this.stack.stateStack.get(this.stack.stateStack.size() - 1);
            }
        } else {
            Log.e("DXMapApi", "Error :0 == mapStateStack.size()");
        }

        if ( null != this.listener ) {
            this.listener.run(ret);
        }
    }
}
