/*
 * Sets the visible flag on every descendant of a group, each parent before its own children. The
 * group passed in keeps its own flag.
 */
package com.velsanix.map.scene;

public class VisibilityVisitor
{
    public void setSubtreeVisible(SceneGroup node, boolean visible)
    {
        for (SceneObject o : node.children)
        {
            o.setVisible(visible);

            if (o.getRtti().equals("DXSceneNode"))
            {
                setSubtreeVisible((SceneGroup) o, visible);
            }
        }
    }
}
