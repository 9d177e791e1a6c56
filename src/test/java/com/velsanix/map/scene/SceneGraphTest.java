/*
 * Builds a small scene tree on a harness map, then checks bounds, finders, hiding, clearing,
 * removal, highlighting and duplicate ids. setUp enters a building, idles, lets the page report
 * ready, then adds groups and markers. Each marker is added to the map first and then attached
 * under a group with addNode. built counts page messages at the end of setUp, so sent() returns
 * only what later steps send.
 */
package com.velsanix.map.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Root > building "B000A00002" > floors "F1" (m1, m2) and "F2" (m3); root > "other" (m4 in B000A00001). */
@RunWith(RobolectricTestRunner.class)
public class SceneGraphTest {
    private MapHarness h;
    private DXMap map;
    private SceneManager sm;
    private SceneGroup building;
    private DXMarker m1, m2, m3, m4;
    /**
     * Number of page messages before a test's own steps; sent() skips that many.
     */
    private int built;

    private SceneGroup group(SceneGroup parent, String name) {
        // Groups come from the map's object factory with a fresh id from IdGenerator.
        SceneGroup g = map.getObjectFactory().createSceneNode(IdGenerator.generateId(), name);
        sm.addNode(parent, g);
        return g;
    }

    private DXMarker marker(SceneGroup parent, String name, String bdid, String floorId, double lat, double lng) {
        // Its bdid and floor decide which building-and-floor box the marker counts toward.
        DXMarker m = map.addMarker(new DXMarkerOptions().setBdid(bdid).setFloorId(floorId).setPosition(new DXLatLng(lat, lng)));
        m.setName(name);
        sm.addNode(parent, m);
        return m;
    }

    private static void assertBox(DXLatLngBounds b, double minLat, double minLng, double maxLat, double maxLng) {
        // Compares all four corner values in one list so a failure shows the whole box.
        assertEquals(Arrays.asList(minLat, minLng, maxLat, maxLng),
                Arrays.asList(b.minBoundary.mLat, b.minBoundary.mLng, b.maxBoundary.mLat, b.maxBoundary.mLng));
    }

    /** Methods that reached the page since the scene was built. */
    private List<String> sent() {
        List<String> all = MapHarness.methods(h.page());
        return all.subList(built, all.size());
    }

    @Before
    public void setUp() {
        h = new MapHarness();
        map = h.map();
        sm = map.getSceneManager();
        map.enterScene("B000A00002");
        // Runs the work queued by entering the scene before the page reports ready.
        MapHarness.idle();
        MapHarness.pageReady(h.page());
        building = group(sm.getRootNode(), "B000A00002");
        SceneGroup f1 = group(building, "F1");
        m1 = marker(f1, "m1", "B000A00002", "F1", 1, 1);
        m2 = marker(f1, "m2", "B000A00002", "F1", 2, 3);
        m3 = marker(group(building, "F2"), "m3", "B000A00002", "F2", 5, 5);
        m4 = marker(group(sm.getRootNode(), "other"), "m4", "B000A00001", "F1", 9, 9);
        // Taken after every setUp send, so tests see only the messages they cause.
        built = MapHarness.methods(h.page()).size();
    }

    @Test
    public void boundsAndFindersFollowTheTree() {
        // Only m1 (1,1) and m2 (2,3) are on F1 of this building, giving the box 1,1 to 2,3; an
        // unknown building gives null.
        assertBox(map.getPoiBoundBox("B000A00002", "F1"), 1, 1, 2, 3);
        assertNull(map.getPoiBoundBox("B404", "F1"));
        // From the root all four markers count, so the far corner is m4 at 9,9; under the building
        // only m1 to m3, reaching 5,5.
        assertBox(SceneVisitors.markerBoundsCalculator.calculateMarkerBounds(sm, sm.getRootNode()), 1, 1, 9, 9);
        assertBox(SceneVisitors.allBoundsCalculator.calculateAllBounds(sm, building), 1, 1, 5, 5);
        assertSame(m3, SceneVisitors.markerFinder.findMarkerByName(sm, sm.getRootNode(), "m3"));
        assertNull(SceneVisitors.markerFinder.findMarkerByName(sm, sm.getRootNode(), "m9"));
        assertEquals("B000A00002", SceneVisitors.buildingInfoCollector.collectBuildingInfo(sm, building).bdid);
        // Collecting from the root finds no building, so bdid comes back empty.
        assertEquals("", SceneVisitors.buildingInfoCollector.collectBuildingInfo(sm, sm.getRootNode()).bdid);
    }

    @Test
    public void namedNodesAreHiddenClearedAndRemovedWithTheirMarkers() {
        map.setNodeVisibleByName("F2", false);
        // Hiding F2 sends one removeMarker, for m3, its only marker.
        assertEquals(Arrays.asList("removeMarker"), sent());

        map.clearAllChildrenByName("F1");
        // Clearing keeps the F1 group but drops its children and unregisters them by id.
        assertEquals(0, SceneVisitors.sceneFinder.findNodeByName(sm.getRootNode(), "F1").getChildCount());
        assertNull(sm.getNodeById(m1.getId()));

        map.removeNodeRecursiveByName("B000A00002");
        // Only the "other" group stays under the root, and nodes below the building lose their ids
        // too.
        assertEquals(1, sm.getRootNode().getChildCount());
        assertNull(sm.getNodeById(building.getId()));
        assertNull(sm.getNodeById(m3.getId()));
        // Four in all: one from hiding F2, two from clearing m1 and m2, and one more for m3 when
        // its building is removed, though it was hidden.
        assertEquals(Arrays.asList("removeMarker", "removeMarker", "removeMarker", "removeMarker"), sent());
    }

    @Test
    public void highlighterMarksOneNodeAndDuplicateIdsAreRejected() {
        // The search starts at the root and sends one highlightMarker, for m2.
        SceneVisitors.nodeHighlighter.highlightNode(sm.getRootNode(), m2);
        assertEquals(Arrays.asList("highlightMarker"), sent());

        DXMarker twin = new DXMarker();
        twin.setId(m1.getId());
        // A marker reusing m1's id is refused: it gets no parent, m1 is still the child found by
        // that id, and F1 keeps two children.
        sm.addNode(m1._parentNode, twin);
        assertNull(twin._parentNode);
        assertSame(m1, m1._parentNode.findChild(m1.getId()));
        assertEquals(2, m1._parentNode.getChildCount());
    }

    @Test
    public void aGroupHidesEachOfItsPolylines() {
        SceneGroup route = group(building, "route");
        for (String id : new String[] {"r1", "r2"}) {
            // Each polyline gets its own id, then goes under the route group.
            sm.addNode(route, map.addPolyline(new DXPolylineOptions().setId(id).setBdid("B000A00002").setFloorId("F1").addPoint(new DXLatLng(1, 1))));
        }
        // Recounted so only messages from hiding the route are read.
        built = MapHarness.methods(h.page()).size();
        map.setNodeVisibleByName("route", false);
        List<String> hidden = new ArrayList<>();
        for (JSONObject message : MapHarness.messages(h.page()).subList(built, MapHarness.messages(h.page()).size())) {
            // Each message becomes its method plus its command text.
            hidden.add(message.optString("method") + " " + message.optString("command"));
        }
        // Hiding a group sends one removePolylines per polyline, each naming that line's id.
        assertEquals(Arrays.asList("removePolylines {\"id\":\"r1\"}", "removePolylines {\"id\":\"r2\"}"), hidden);
    }
}
