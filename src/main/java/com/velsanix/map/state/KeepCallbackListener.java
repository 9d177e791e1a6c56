/*
 * Runs after the back step started by InvokeCallbackHandler. It fetches the named listener again
 * and runs it with the original command rather than the back result. The listener is then removed
 * from the state's map unless the command carries keepCallback "true".
 */
package com.velsanix.map.state;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class KeepCallbackListener extends DXCallbackListener {

    final String callbackName;
    final DXCommandArgument cmd;
    final InvokeCallbackHandler handler;

    KeepCallbackListener(InvokeCallbackHandler handler, String callbackName, DXCommandArgument cmd) {
        this.handler = handler;
        this.callbackName = callbackName;
        this.cmd = cmd;
    }

    @Override
    public void run(DXCommandArgument ret) {
        // Looked up again at run time, so a listener removed or replaced between posting and the
        // back step is honored.
        DXCallbackListener listener = handler.mapState.callbacks.get(callbackName);
        if (null != listener) {
            listener.run(cmd);
            // 如果没有 keepCallback:true 类似的参数, 就删除之
            String value = (String) cmd.getParam("keepCallback");
            // Only the exact string "true" keeps the entry; a missing value, "false" or any other
            // text removes it.
            if (null == value) {
                handler.mapState.callbacks.remove(callbackName);
            } else {
                if (!value.equals("true")) {
                    handler.mapState.callbacks.remove(callbackName);
                }
            }
        }
    }
}
