/*
 * Reports the start, success or failure of a scene's web page init; failure is reported by scene
 * id.
 */
package com.velsanix.map.scene;

interface SceneInitListener
{
    void onSceneInitStart(IndoorMapScene scene);

    void onSceneInitSuccess(IndoorMapScene scene);

    void onSceneInitFailed(String sceneId);
}
