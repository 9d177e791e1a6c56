/*
 * Delivers an invokeCallback command later on the handler's thread. It looks up the named listener
 * in the state's callback map and lets it prepare through beforeCallback. It then takes the stack
 * back one state, passing a KeepCallbackListener that finishes the call.
 */
package com.velsanix.map.state;

import android.os.Handler;
import android.os.Message;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class InvokeCallbackHandler extends Handler {
    final MapState mapState;

    InvokeCallbackHandler(MapState mapState) {
        this.mapState = mapState;
    }

    @Override
    public void handleMessage(Message message) {
        DXCommandArgument cmd = (DXCommandArgument) message.obj;

        String callbackName = (String) cmd.getParam("callbackName");

        // A callback named goBackCallback is ignored entirely. Any other name triggers the back
        // step, even when no listener is registered under it.
        if (!callbackName.equals("goBackCallback")) {
            DXCallbackListener listener = mapState.callbacks.get(callbackName);
            if (null != listener) {
                listener.beforeCallback(cmd);
            }
            // With one state or none on the stack the back step does nothing, so the
            // KeepCallbackListener is never run.
            mapState.stack.goBackForced(false, new KeepCallbackListener(this, callbackName, cmd));
        }
    }
}
