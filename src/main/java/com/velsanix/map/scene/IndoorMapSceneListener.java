/*
 * Everything a scene reports to its owner: page init start, success or failure, the data-load
 * events forwarded from the loader, the loaded event, and each time the READY step runs in
 * advanceState.
 */
package com.velsanix.map.scene;

public interface IndoorMapSceneListener
{
    void onIndoorMapSceneInitStart(IndoorMapScene scene);

    void onIndoorMapSceneInitSuccess(IndoorMapScene scene);

    void onIndoorMapSceneInitFailed(String message);

    void onDataLoadedStart(IndoorMapScene scene);

    void onDataLoadedSucceed(IndoorMapScene scene);

    void onDataLoadedProgressUpdate(int percentage);

    void onDataLoadedFailed();

    void onDataLoadStateChanged(int msgId);

    void onIndoorMapSceneSceneLoaded(IndoorMapScene scene);

    void onIndoorMapSceneChanged(IndoorMapScene scene);
}
