/*
 * Depth-first search for the first nested group with the given name, checking a group before its
 * descendants. Only groups are compared, and null means no match.
 */
package com.velsanix.map.scene;

public class NodeFinder
{
    public SceneGroup findNodeByName(SceneGroup node, String name)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                if (o.getName().equals(name))
                {
                    return (SceneGroup) o;
                }

                SceneGroup found = findNodeByName((SceneGroup) o, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

}
