/*
 * Completes the unforced back step queued by goBackInternal on the UI thread. The state gets
 * onExit, the top entry is removed, and the new top shows its view controller. The listener then
 * receives a pageCount command through ResultHandler, so it runs on a later message.
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class PopCountCallback extends DXCallbackListener {
    final MapState state;
    final DXCallbackListener listener;
    final int pageCount;
    final MapStateStack stack;

    PopCountCallback(MapStateStack stack, MapState state, DXCallbackListener listener, int pageCount) {
        this.stack = stack;
        this.state = state;
        this.listener = listener;
        this.pageCount = pageCount;
    }

    @Override
    public void run(DXCommandArgument ret) {
        this.state.onExit();

        if (this.stack.stateStack.size() > 1) {
            this.stack.stateStack.remove(this.stack.stateStack.size() - 1);

            this.stack.currentState = this.stack.stateStack.get(this.stack.stateStack.size() - 1);

            this.stack.currentState.showViewController(null);
        } else {
            this.stack.stateStack.remove(this.stack.stateStack.size() - 1);

            this.stack.currentState = null;
        }

        if ( null != listener ) { 
            DXCommandArgument cmd = new DXCommandArgument();
            cmd.setParam("pageCount", pageCount);

            this.stack.sendResult(cmd, listener);
        }
    }
}
