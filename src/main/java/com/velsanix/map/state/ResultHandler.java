/*
 * Delivers a result command to a listener from the message queue of the thread that created it;
 * MapStateStack.sendResult posts it with what set to 0.
 */
package com.velsanix.map.state;

import android.os.Handler;
import android.os.Message;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

class ResultHandler extends Handler {
    final DXCallbackListener listener;
    final MapStateStack stack;

    ResultHandler( MapStateStack stack, DXCallbackListener listener ) {
        this.stack = stack;
        this.listener = listener;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored, and a null listener drops the result.
        if (msg.what == 0) {
            DXCommandArgument ret = (DXCommandArgument) msg.obj;

            if ( null != listener )
                listener.run(ret);
        }
    }
}
