/*
 * A scene node that holds its children in two views kept in step: an ordered list for walking and
 * a map by id for lookup. addChild and removeChildById update both and set or clear the child's
 * parent link. The visitors recurse into any child whose rtti is that of a group.
 */
package com.velsanix.map.scene;

import com.velsanix.map.api.DXMapView;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneGroup extends SceneObject
{
    public SceneGroup()
    {
        _rtti = "DXSceneNode";
    }

    @Override
    public void initialize(DXMapView mapView)
    {
        super.initialize(mapView);
    }

    /**
     * Clears the parent link and both child collections; the children themselves are not
     * finalized.
     */
    @Override
    public void finalize()
    {
        super.finalize();
        _parentNode = null;
        children.clear();
        childrenById.clear();
    }

    // children
    public ArrayList<SceneObject> children = new ArrayList<SceneObject>();
    /**
     * Ids are unique per group: the map holds at most one child per id, and addChild refuses a
     * second.
     */
    public HashMap<String, SceneObject> childrenById = new HashMap<String, SceneObject>();

    // 获取 child 数量
    public int getChildCount()
    {
        return children.size();
    }

    public SceneObject findChild(String id)
    {
        if (childrenById.containsKey(id))
        {
            return childrenById.get(id);
        }
        return null;
    }

    public SceneObject getChildAt(int index)
    {
        return children.get(index);
    }

    public boolean addChild(SceneObject node)
    {
        // A duplicate id returns false and leaves the new node's parent link untouched.
        if (childrenById.containsKey(node.getId()))
        {
            return false;
        }

        node._parentNode = this;
        children.add(node);
        childrenById.put(node.getId(), node);
        return true;
    }

    public boolean removeChildById(String id)
    {
        if (!childrenById.containsKey(id))
        {
            return false;
        }

        SceneObject node = childrenById.get(id);
        node._parentNode = null;
        childrenById.remove(id);

        for (int i = 0; i < children.size(); ++i)
        {
            SceneObject o = children.get(i);
            // Matches by reference or by equals, and only the first matching entry is removed. For
            // example, removing b from a, b, c leaves a, c in order.
            if (o.getId() == id || (id != null && id.equals(o.getId())))
            {
                children.remove(i);
                break;
            }
        }
        return true;
    }

    public boolean removeChild(SceneObject node)
    {
        return removeChildById(node.getId());
    }

    public boolean removeChildAt(int index)
    {
        // A bad index throws IndexOutOfBoundsException from ArrayList.get.
        return removeChild(children.get(index));
    }

    /**
     * Unlike removeChild, this leaves each child's parent link set.
     */
    public void clearChildren()
    {
        children.clear();
        childrenById.clear();
    }

}
