/*
 * Drives a map harness under Robolectric to check how markers and polylines travel to the map
 * page. Overlays tied to a building are held until that building's page is ready and then sent as
 * create messages. Later changes send remove, create and highlight messages in call order.
 * Overlays with no building go to the outdoor view that the registry's factory builds, and the
 * command queue folds combinable commands sent inside one update into a single message. The
 * helpers read back what reached the page through the harness.
 */
package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.map.container.DefaultObjectFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXWKTCommandQueue;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.stubs.StubOutdoorMapView;
import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    @After
    public void tearDown() {
        // ViewRegistry is a singleton, so the factories the outdoor test registers would stay in
        // place for every later test; registering null under both keys clears them.
        ViewRegistry.getInstance().register("factory_view_outdoor", null);
        ViewRegistry.getInstance().register("factory_object_map", null);
    }

    /**
     * Only the building id varies while title, position and floor are fixed, so each test can tell
     * which page a marker was meant for.
     */
    private static DXMarkerOptions marker(String bdid) {
        return new DXMarkerOptions().setTitle("Gate").setPosition(new DXLatLng(30.5, 114.3)).setBdid(bdid).setFloorId("F1");
    }

    private static DXPolylineOptions line(String bdid) {
        // The id is always L1, which the assertions look for; one point is enough for a polyline
        // to be sent.
        return new DXPolylineOptions().setId("L1").setBdid(bdid).setFloorId("F1").addPoint(new DXLatLng(30.5, 114.3));
    }

    /** The JSON under "command" of each message named method that reached the page. */
    private static List<JSONObject> sent(WebView page, String method) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : MapHarness.messages(page)) {
            if (method.equals(m.optString("method"))) {
                // Each message holds its command as a JSON string, so it is parsed again here; a
                // matching message without a command makes getString throw.
                found.add(new JSONObject(m.getString("command")));
            }
        }
        return found;
    }

    /**
     * Order matters: enterScene first, then the main looper is drained so what it posted runs, and
     * only then is the page marked ready.
     */
    private static void ready(MapHarness h, String bdid) {
        h.map().enterScene(bdid);
        MapHarness.idle();
        MapHarness.pageReady(h.page());
    }

    @Test
    public void indoorOverlaysReachTheirBuildingsPageOnceWhenItIsReady() throws Exception {
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        // The marker is added and changed before any page is ready, so the single create message
        // sent later must carry its latest title, position and highlight, not the values in the
        // options.
        DXMarker marker = map.addMarker(marker("B000A00002"));
        marker.setTitle("Hall \"A\" \\ 1");
        marker.setPosition(new DXLatLng(31.5, 114.3));
        marker.setHighlight(true);
        // Markers for another building and for no building must not reach this page; only one
        // createMarkers message is expected below.
        map.addMarker(marker("B404"));
        map.addMarker(marker(""));
        ready(h, "B000A00002");
        // Added after the page is ready, so the polyline is sent at once, and exactly once.
        map.addPolyline(line("B000A00002"));

        List<JSONObject> markers = sent(h.page(), "createMarkers");
        assertEquals(1, markers.size());
        // When the options give no id, the marker gets a generated one of 32 characters; the
        // polyline keeps the L1 it was given.
        assertEquals(32, marker.getId().length());
        assertEquals(marker.getId(), markers.get(0).getString("id"));
        // Quotes and backslashes in the title come through the command JSON unchanged.
        assertEquals("Hall \"A\" \\ 1", markers.get(0).getString("text"));
        assertEquals(31.5, markers.get(0).getDouble("lat"), 0);
        // The highlight flag arrives as the string "true", not as a JSON boolean.
        assertEquals("true", markers.get(0).getString("highlight"));
        assertEquals("L1", sent(h.page(), "createPolylines").get(0).getString("id"));
        assertEquals(1, sent(h.page(), "createPolylines").size());
    }

    @Test
    public void overlaysWithoutBuildingGoToTheOutdoorViewThroughTheRegisteredFactory() {
        DefaultObjectFactory factory = new DefaultObjectFactory();
        ViewRegistry.getInstance().register("factory_view_outdoor", new StubOutdoorMapView.Factory());
        // Both factories are registered before the map is built; the map then reports this very
        // object factory.
        ViewRegistry.getInstance().register("factory_object_map", factory);
        DXMap map = new MapHarness().map();
        DXMarker marker = map.addMarker(marker(""));
        map.addPolyline(line(""));

        assertSame(factory, map.getObjectFactory());
        StubOutdoorMapView outdoor = (StubOutdoorMapView) map.getMapView().getOutdoorMapView();
        // Features reach the outdoor view in the order they were added: the marker first, then the
        // polyline.
        assertEquals(marker.getId(), outdoor.features.get(0).getId());
        assertEquals("L1", outdoor.features.get(1).getId());
    }

    @Test
    public void placedOverlaysSendRemoveVisibilityAndHighlight() throws Exception {
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        // The page is ready before any overlay is added, so every call below sends its message at
        // once and the method list shows them in call order.
        ready(h, "B000A00002");
        DXMarker marker = map.addMarker(marker("B000A00002"));
        DXPolyline line = map.addPolyline(line("B000A00002"));
        // Hiding sends removeMarker and showing again sends a fresh createMarkers; no separate
        // visibility message is sent.
        marker.setVisible(false);
        marker.setVisible(true);
        marker.setHighlight(true);
        map.removeFeature(marker);
        // A hidden polyline still gets highlightPolyline after its removePolylines, as the
        // expected list shows.
        line.setVisible(false);
        line.setHighlight(true);
        map.addMarker(marker("B000A00002").setId("M2")); // a later flush creates only the new marker
        map.removeFeature(line);
        // Traced: addMarker, addPolyline, hide, show, highlight, remove, line hide, line
        // highlight, add M2, remove line, re-add each give one message in the list below; the
        // highlight flag survives the removal.
        marker.addToMap(); // a removed marker is created again

        assertEquals(Arrays.asList("createMarkers", "createPolylines", "removeMarker", "createMarkers",
                "highlightMarker", "removeMarker", "removePolylines", "highlightPolyline", "createMarkers", "removePolylines", "createMarkers"),
                MapHarness.methods(h.page()));
        assertTrue(marker.getHighlight());
    }

    @Test
    public void queueSendsCombinableCommandsOfOneNameAsOne() throws Exception {
        MapHarness h = new MapHarness();
        MapHarness.pageReady(h.page());
        // The queue belongs to the indoor map view and is reached through its field; the page was
        // marked ready first so the queue actually sends.
        DXWKTCommandQueue queue = h.map().getMapView().getIndoorMapView().mCommandQueue;
        queue.beginUpdate();
        for (String id : new String[] {"a", "b"}) {
            // Between beginUpdate and endUpdate, commands of one name flagged canCombine are
            // merged: their command strings become the elements of one commandList array, so ids a
            // and b give a single createMarkers message.
            queue.runCommand(DXCommandArgument.createWithFuncName("createMarkers")
                    .setParam("canCombine", "true").setParam("command", "{\"id\":\"" + id + "\"}"));
        }
        // zoomIn has no canCombine flag, so it stays its own message and is sent after the merged
        // one.
        queue.runCommand(DXCommandArgument.createWithFuncName("zoomIn"));
        queue.endUpdate();

        assertEquals(Arrays.asList("createMarkers", "zoomIn"), MapHarness.methods(h.page()));
        assertEquals("[{\"id\":\"a\"},{\"id\":\"b\"}]", MapHarness.messages(h.page()).get(0).getString("commandList"));
    }
}
