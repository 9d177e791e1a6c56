/*
 * Callbacks that a scene data load reports through: start, percentage progress, success or
 * failure, and other loader message ids.
 */
package com.velsanix.map.scene;

public interface DataLoadListener
{
    void onDataLoadedStart(IndoorMapScene scene);

    void onDataLoadedSucceed(IndoorMapScene scene);

    void onDataLoadedProgressUpdate(int percentage);

    void onDataLoadedFailed();

    void onDataLoadStateChanged(int msgId);
}
