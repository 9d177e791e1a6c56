/*
 * Checks the map view that UniMapViewFactory builds when registered under factory_view_map. It
 * loads the pure map page from the asset bundle with bdid, platform and the initPage method in the
 * query, and once the page is ready each DXMap call arrives as one bridge message with its
 * arguments as named fields. A second test shows that a factory registered under
 * factory_view_indoor supplies the view that holds the WebView.
 */
package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.map.container.PageViewConfig;
import com.velsanix.map.container.UniMapViewFactory;
import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniMapViewTest {
    @Before
    public void registerUniView() {
        // Registered before each test so the harness's map is built with this factory; the
        // registry is a singleton, so tearDown clears this key and the indoor key the second test
        // sets.
        ViewRegistry.getInstance().register("factory_view_map", new UniMapViewFactory());
    }

    @After
    public void unregister() {
        ViewRegistry.getInstance().register("factory_view_map", null);
        ViewRegistry.getInstance().register("factory_view_indoor", null);
    }

    @Test
    public void startLoadsPureMapAndCommandsReachPage() throws Exception {
        DXMap map = new MapHarness().map();
        WebView page = MapHarness.findWebView(map.getMapView());
        String url = shadowOf(page).getLastLoadedUrl();
        // The url carries bdid B000A11DGP although this test sets none; it is also the assertion
        // message, so a failure shows the url.
        assertTrue(url, url.startsWith("file:///android_asset/LocationSDK.bundle/map_uni/pureMap.html?bdid=B000A11DGP&platform=android&method=initPage&"));

        // Commands are checked only after pageReady; the list that follows shows one message per
        // call, in call order.
        MapHarness.pageReady(page);
        map.zoomIn();
        map.zoomOut();
        map.setViewMode(DXViewMode.DXVIEW_MODE_2D);
        map.setTilt(10);
        map.setHeading(20);
        map.changeFloor("F2");
        // moveTo takes lat, lon, building, floor, tilt, heading, level: the check below reads lon
        // 120.5, lat 30.25, level 18.0, tilt 30.0, heading 45.0, so the int arguments arrive as
        // doubles.
        map.moveTo(30.25, 120.5, "B1", "F1", 30, 45, 18);
        assertEquals(Arrays.asList("zoomIn", "zoomOut", "setViewMode", "setTilt", "setHeading", "changeFloor", "gotoLookat"), MapHarness.methods(page));
        List<JSONObject> sent = MapHarness.messages(page);
        // DXVIEW_MODE_2D arrives as "2d", and the int tilt and heading as 10.0 and 20.0.
        assertEquals("2d 10.0 20.0 F2", sent.get(2).get("mode") + " " + sent.get(3).get("tilt") + " " + sent.get(4).get("heading") + " " + sent.get(5).get("floorId"));
        JSONObject move = sent.get(6);
        assertEquals("120.5 30.25 B1 F1 18.0 30.0 45.0", move.get("lon") + " " + move.get("lat") + " " + move.get("bdid") + " " + move.get("floorId") + " " + move.get("level")
                + " " + move.get("tilt") + " " + move.get("heading"));

        List<DXIndoorBuildingInfo> active = new ArrayList<>();
        map.mOnIndoorBuildingActiveEvent.addListener(active::add);
        // Leaving the scene fires the indoor-building-active event exactly once, with null instead
        // of a building info.
        map.exitScene();
        assertEquals(Arrays.asList((DXIndoorBuildingInfo) null), active);
    }

    @Test
    public void indoorFactoryBuildsWebMapView() {
        // A one-element array lets the anonymous subclass hand back the view it built, since a
        // local variable it captures must be effectively final.
        View[] built = new View[1];
        ViewRegistry.getInstance().register("factory_view_indoor", new PageViewConfig("p") {
            @Override
            public View newView() {
                // Keeping what super.newView returns lets the test check that it is the WebView's
                // direct parent.
                return built[0] = super.newView();
            }
        });
        DXMap map = new MapHarness().map();
        assertSame(built[0], MapHarness.findWebView(map.getMapView()).getParent());
    }
}
