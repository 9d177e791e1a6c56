/*
 * Completes the exit of the last remaining state once that state's onBeforeBackForced hook calls
 * run. It tells the state onExit, trims the stack, and posts the exit command to an ExitHandler,
 * so the outer listener runs on a later message-loop pass.
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class ExitCallback extends DXCallbackListener {
    final MapState state;
    final DXCallbackListener listener;
    final DXCommandArgument exitCommand;
    final MapStateStack stack;

    ExitCallback(MapStateStack stack, MapState state, DXCallbackListener listener, DXCommandArgument exitCommand) {
        this.stack = stack;
        this.state = state;
        this.listener = listener;
        this.exitCommand = exitCommand;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.state.onExit();

        // The list only shrinks when more than one state remains. popStateWithCallback builds this
        // callback only at size 1, so on that path the list is left as it is.
        if (null != this.stack.stateStack) {
            if (this.stack.stateStack.size() > 1) {
                this.stack.stateStack.remove(this.stack.stateStack.size() - 1);
            }
        }

        ExitHandler handler = new ExitHandler(this);
        handler.obtainMessage(0, exitCommand).sendToTarget();
    }
}
