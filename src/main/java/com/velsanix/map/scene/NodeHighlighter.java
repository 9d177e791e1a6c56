/*
 * Runs a recursive highlight pass over a scene group tree, where object identity, not equality,
 * picks the highlighted node.
 */
package com.velsanix.map.scene;

/**
 * 工具类
 */
public class NodeHighlighter {

    /**
     * 递归遍历子节点，仅高亮与 highNode 相同的节点，其余取消高亮
     */
    public void highlightNode(SceneGroup node, SceneObject highNode) {
        for (SceneObject childNode : node.children) {
            if (childNode == highNode) {
                childNode.setHighlight(true);
            } else {
                childNode.setHighlight(false);
            }

            // Only children whose getRtti reports DXSceneNode are descended into, after a cast to
            // SceneGroup.
            if (childNode.getRtti().equals("DXSceneNode")) {
                highlightNode((SceneGroup) childNode, highNode);
            }
        }
    }
}
