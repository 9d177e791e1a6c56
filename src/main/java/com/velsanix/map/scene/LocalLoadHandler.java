/*
 * Turns loader messages for a local building load into DataLoadListener calls on the looper the
 * Handler is bound to. Success parses the building config and marks the owner loaded before
 * notifying. Progress carries an Integer percentage in obj. Failure and any other message id are
 * passed on.
 */
package com.velsanix.map.scene;

import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.utils.DataConfig;

class LocalLoadHandler extends Handler
{
    final IndoorMapScene owner;
    final String bdid;
    final DataLoadListener callback;
    final IndoorMapScene scene;

    LocalLoadHandler(IndoorMapScene owner, String bdid, DataLoadListener callback, IndoorMapScene scene)
    {
        this.owner = owner;
        this.bdid = bdid;
        this.callback = callback;
        this.scene = scene;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        if (what == DataConfig.MSG_LOAD_SUCCEED)
        {
            // The config is parsed and _dataLoaded is set before the success callback. Listeners
            // then see buildingInfo, and later loads skip reloading.
            owner.parseSceneConfig(bdid);
            owner._dataLoaded = true;
            callback.onDataLoadedSucceed(scene);

            // The success id is also reported as a state change; the remote handler does not do
            // this.
            callback.onDataLoadStateChanged(what);
        }
        else if (what == DataConfig.MSG_LOAD_PROGRESS)
        {
            // msg.obj must hold an Integer here; for example, 40 reports 40 percent.
            int percentage = (Integer) msg.obj;
            callback.onDataLoadedProgressUpdate(percentage);
        }
        else if (what == DataConfig.MSG_LOAD_FAILED)
        {
            callback.onDataLoadedFailed();
        }
        else
        {
            // Any other id goes on unchanged as a state change.
            callback.onDataLoadStateChanged(what);
        }
    }
}
