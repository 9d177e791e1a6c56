package com.velsanix.map.scene;

public class VisibilityVisitor
{
    /**
     * Sets every descendant but not the node passed in. Recursion follows "DXSceneNode" only.
     */
    public void setSubtreeVisible(SceneGroup node, boolean visible)
    {
        for (SceneObject object : node.children)
        {
            SceneObject o = object;
            o.setVisible(visible);

            if (o.getRtti().equals("DXSceneNode"))
            {
                setSubtreeVisible((SceneGroup) o, visible);
            }
        }
    }
}
