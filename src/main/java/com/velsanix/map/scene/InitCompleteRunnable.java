/*
 * Posted to the UI thread when the page is ready. It hands success to the scene's init callback,
 * read at run time, so the newest init attempt is the one told.
 */
package com.velsanix.map.scene;

class InitCompleteRunnable implements Runnable
{
    final IndoorMapScene owner;
    final IndoorMapScene scene;

    InitCompleteRunnable(IndoorMapScene owner, IndoorMapScene scene)
    {
        this.owner = owner;
        this.scene = scene;
    }

    @Override
    public void run()
    {
        if (owner._initCallback != null)
        {
            owner._initCallback.onSceneInitSuccess(scene);
        }
    }
}
