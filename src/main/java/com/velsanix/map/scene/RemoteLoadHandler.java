/*
 * Maps loader messages for a remote load to DataLoadListener calls. Unlike the local handler,
 * success only marks the owner loaded: no config is parsed and no state-change call with the
 * success id follows.
 */
package com.velsanix.map.scene;

import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.utils.DataConfig;

class RemoteLoadHandler extends Handler
{
    final IndoorMapScene owner;
    final DataLoadListener callback;
    final IndoorMapScene scene;

    RemoteLoadHandler(IndoorMapScene owner, DataLoadListener callback, IndoorMapScene scene)
    {
        this.owner = owner;
        this.callback = callback;
        this.scene = scene;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        if (what == DataConfig.MSG_LOAD_SUCCEED)
        {
            owner._dataLoaded = true;
            callback.onDataLoadedSucceed(scene);
        }
        else if (what == DataConfig.MSG_LOAD_PROGRESS)
        {
            // Progress must carry an Integer in msg.obj.
            int percentage = (Integer) msg.obj;
            callback.onDataLoadedProgressUpdate(percentage);
        }
        else if (what == DataConfig.MSG_LOAD_FAILED)
        {
            callback.onDataLoadedFailed();
        }
        else
        {
            callback.onDataLoadStateChanged(what);
        }
    }
}
