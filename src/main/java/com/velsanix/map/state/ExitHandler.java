/*
 * Runs on the looper of the thread that built it. It hands the exit command to the listener and
 * then, when the command's ret is 0, drops cached web view controllers that are not keep-alive.
 */
package com.velsanix.map.state;

import android.os.Handler;
import android.os.Message;

import com.velsanix.map.interfaces.DXCommandArgument;

class ExitHandler extends Handler {
    final ExitCallback callback;

    ExitHandler(ExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        DXCommandArgument exitCommand = (DXCommandArgument) message.obj;

        if (null != callback.listener) {
            this.callback.listener.run(exitCommand);
        }

        // ret is unboxed from the command. popStateWithCallback always sets it to 0, so exits
        // started there clear the batch after the listener has run.
        int result = (Integer) exitCommand.getParam("ret");
        if (result == 0) {
            this.callback.stack.getViewControllerCache().clearCachedBatch();
        }
    }
}
