package com.velsanix.map.scene;

import java.util.ArrayList;

public class NodeRemover {

    /**
     * 递归移除子节点（场景节点先移除其子节点），最后从管理器中移除该节点本身
     */
    public void removeNodes(SceneManager manager, SceneGroup node) {
        // Depth first: a child's subtree goes before the child, and the node itself goes last.
        // A copy is walked, since removing a child group takes it out of node.children.
        for (SceneObject childNode : new ArrayList<SceneObject>(node.children)) {
            if (childNode.getRtti().equals("DXSceneNode")) {
                removeNodes(manager, (SceneGroup) childNode);
            }
            childNode.removeFromMap();
        }

        manager.removeAllChildren(node);
        manager.removeNode(node);
    }
}
