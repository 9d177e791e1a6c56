/*
 * Relays data-load events from the loader to the scene's listener and moves the scene on. Success
 * sets LOADED, fires the two loaded events, then steps again with the stored runCommand flag. With
 * true it goes on to page init; with false it stops at LOADED.
 */
package com.velsanix.map.scene;

class SceneLoadObserver implements DataLoadListener
{
    final IndoorMapScene scene;
    final boolean runCommand;

    SceneLoadObserver(IndoorMapScene scene, boolean runCommand)
    {
        this.scene = scene;
        this.runCommand = runCommand;
    }

    @Override
    public void onDataLoadedStart(IndoorMapScene scene)
    {
        if (this.scene._listener != null)
        {
            this.scene._listener.onDataLoadedStart(scene);
        }
    }

    @Override
    public void onDataLoadedSucceed(IndoorMapScene scene)
    {
        // The state is set first, so listeners already see LOADED.
        this.scene._state = IndoorMapScene.STATE_LOADED;

        if (this.scene._listener != null)
        {
            this.scene._listener.onDataLoadedSucceed(scene);
            this.scene._listener.onIndoorMapSceneSceneLoaded(scene);
        }
        this.scene.advanceState(runCommand);
    }

    @Override
    public void onDataLoadedProgressUpdate(int percentage)
    {
        if (scene._listener != null)
        {
            scene._listener.onDataLoadedProgressUpdate(percentage);
        }
    }

    @Override
    public void onDataLoadedFailed()
    {
        // Failure leaves the state at NEW, so the next start loads the data again.
        if (scene._listener != null)
        {
            scene._listener.onDataLoadedFailed();
        }
    }

    @Override
    public void onDataLoadStateChanged(int msgId)
    {
        if (scene._listener != null)
        {
            scene._listener.onDataLoadStateChanged(msgId);
        }
    }

}
