/*
 * Detaches a group's whole subtree. Every descendant gets removeFromMap, deepest first, and then
 * the manager drops the children from each group and from its id map.
 */
package com.velsanix.map.scene;

public class NodeRemovalVisitor
{
    public void removeChildren(SceneManager sceneManager, SceneGroup node)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                removeChildren(sceneManager, (SceneGroup) o);
            }
            o.removeFromMap();
        }
        sceneManager.removeAllChildren(node);
    }
}
