/*
 * Relays page-init events to the scene's listener. On success it sets READY before notifying, then
 * steps the scene again with the same runCommand flag. The READY branch then switches the map and
 * flushes queued work.
 */
package com.velsanix.map.scene;

class SceneInitObserver implements SceneInitListener
{
    final IndoorMapScene scene;
    final boolean runCommand;

    SceneInitObserver(IndoorMapScene scene, boolean runCommand)
    {
        this.scene = scene;
        this.runCommand = runCommand;
    }

    @Override
    public void onSceneInitStart(IndoorMapScene scene)
    {
        if (this.scene._listener != null)
        {
            this.scene._listener.onIndoorMapSceneInitStart(scene);
        }
    }

    @Override
    public void onSceneInitSuccess(IndoorMapScene scene)
    {
        this.scene._state = IndoorMapScene.STATE_READY;

        if (this.scene._listener != null)
        {
            this.scene._listener.onIndoorMapSceneInitSuccess(scene);
        }

        this.scene.advanceState(runCommand);
    }

    @Override
    public void onSceneInitFailed(String sceneId)
    {
        // Failure leaves the state at LOADED, so a later start tries page init again.
        if (scene._listener != null)
        {
            scene._listener.onIndoorMapSceneInitFailed(sceneId);
        }
    }
}
