/*
 * Shared single instances of each tree visitor. Several keep their results in fields, so using one
 * instance from two places at once mixes their state.
 */
package com.velsanix.map.scene;

public class SceneVisitors
{
    public static NodeFinder sceneFinder = new NodeFinder();
    public static VisibilityVisitor visibilityUpdater = new VisibilityVisitor();
    public static NodeRemovalVisitor childrenRemover = new NodeRemovalVisitor();
    public static NodeRemover subtreeRemover = new NodeRemover();
    public static NodeHighlighter nodeHighlighter = new NodeHighlighter();
    public static AllBoundsCalculator allBoundsCalculator = new AllBoundsCalculator();
    public static FloorBoundsCalculator floorBoundsCalculator = new FloorBoundsCalculator();
    public static MarkerBoundsCalculator markerBoundsCalculator = new MarkerBoundsCalculator();
    public static MarkerFinder markerFinder = new MarkerFinder();
    public static BuildingInfoCollector buildingInfoCollector = new BuildingInfoCollector();

}
