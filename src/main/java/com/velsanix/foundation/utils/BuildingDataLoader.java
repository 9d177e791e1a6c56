/*
 * Checks that a building's two files exist by opening and closing each one, and reports through
 * messages that the handler's looper delivers later. The file contents are not read here.
 */
package com.velsanix.foundation.utils;

import android.os.Handler;

import java.io.IOException;

/**
 * Checks that a building's files are in the data folder and answers through a Handler.
 */
public class BuildingDataLoader {
    /**
     * The order of this array sets the progress: io_navi.json is checked first, and finding it
     * sends 50.
     */
    private static final String[] FILES = {"io_navi.json", "scene.json"};

    /**
     * Opens dataPath + bdid + "/" + each file in turn. After each file found it sends
     * MSG_LOAD_PROGRESS with the percentage found so far (50, then 100), and MSG_LOAD_SUCCEED
     * after the last; the first missing file sends MSG_LOAD_FAILED and ends the load. Messages
     * are queued on the handler, so they arrive through its looper.
     */
    public static void load(Handler handler, String bdid, String dataPath) {
        for (int i = 0; i < FILES.length; i++) {
            try {
                // Each file is closed straight away because only its existence matters. With the
                // default folder the path is, for example, dataDir + "B000A00002/scene.json".
                AppEnvironment.getInstance().open(dataPath + bdid + "/" + FILES[i]).close();
            } catch (IOException e) {
                handler.obtainMessage(DataConfig.MSG_LOAD_FAILED).sendToTarget();
                return;
            }
            // Integer maths: 1*100/2 = 50, then 2*100/2 = 100; with a third file the values would
            // be 33, 66 and 100.
            handler.obtainMessage(DataConfig.MSG_LOAD_PROGRESS, (i + 1) * 100 / FILES.length).sendToTarget();
        }
        handler.obtainMessage(DataConfig.MSG_LOAD_SUCCEED).sendToTarget();
    }
}
