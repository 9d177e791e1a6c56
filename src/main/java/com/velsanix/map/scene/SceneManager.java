/*
 * Owns the scene tree's root and a flat map from id to every node added through it. addNode,
 * removeNode and removeAllChildren keep that map in step with the groups' own child lists. Each
 * calls commitBatch unless a batch is open, and beginBatch with endBatch brackets many edits into
 * one commit.
 */
package com.velsanix.map.scene;

import java.util.HashMap;

public class SceneManager extends SceneObject
{

    public SceneManager()
    {
        _rtti = "DXSceneManager";
        _rootNode = null;
        _batching = false;
    }

    public void createRoot()
    {
        SceneGroup node = new SceneGroup();
        node.setId(IdGenerator.generateId());
        node.setName("root");
        node.setVisible(true);

        _rootNode = node;
        // The root is registered by id so getNodeById finds it too. Until createRoot runs,
        // getRootNode returns null, and addNode with that null parent does nothing.
        _nodeMap.put(node.getId(), node);
    }

    @Override
    public void finalize()
    {
        super.finalize();
        _rootNode = null;
        _nodeMap.clear();
    }

    /**
     * Every node added through this manager, however deep in the tree, keyed by id.
     */
    HashMap<String, SceneObject> _nodeMap = new HashMap<String, SceneObject>();
    public SceneGroup _rootNode = null;
    boolean _batching = false;

    public SceneGroup getRootNode()
    {
        return _rootNode;
    }

    public SceneObject getNodeById(String id)
    {
        if (_nodeMap.containsKey(id))
        {
            return _nodeMap.get(id);
        }
        return null;
    }

    public void addNode(SceneGroup parentNode, SceneObject node)
    {
        // A null parent drops the call silently and nothing is registered.
        if (parentNode == null)
        {
            return;
        }
        parentNode.addChild(node);
        _nodeMap.put(node.getId(), node);

        if (!_batching)
        {
            commitBatch();
        }
    }

    public void removeNodeById(String id)
    {
        SceneObject node = _nodeMap.get(id);
        if (node != null)
        {
            removeNode(node);
        }
    }

    public void removeNode(SceneObject node)
    {
        if (node != null && node._parentNode != null)
        {
            node._parentNode.removeChild(node);
        }
        // The id leaves the map even when the node has no parent.
        _nodeMap.remove(node.getId());

        if (!_batching)
        {
            commitBatch();
        }
    }

    /**
     * Only direct children leave the map; their own descendants stay registered.
     * NodeRemovalVisitor calls this at every level to clear a whole subtree.
     */
    public void removeAllChildren(SceneGroup node)
    {
        for (int i = 0; i < node.children.size(); ++i)
        {
            SceneObject o = node.children.get(i);
            o._parentNode = null;
            _nodeMap.remove(o.getId());
        }
        node.children.clear();
        node.childrenById.clear();

        if (!_batching)
        {
            commitBatch();
        }
    }

    /**
     * Batches do not nest: one endBatch closes any number of beginBatch calls.
     */
    public void beginBatch()
    {
        _batching = true;
    }

    public void endBatch()
    {
        // Commits only when a batch is open, so an unmatched endBatch does nothing.
        if (_batching)
        {
            commitBatch();
            _batching = false;
        }
    }

    /**
     * Every unbatched edit and each endBatch reaches here; as shown it does no work.
     */
    public void commitBatch()
    {
    }
}
