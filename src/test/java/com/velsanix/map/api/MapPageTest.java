/*
 * Exercises a DXMap that has already entered building B2, with its indoor WebView ready and a
 * StubOutdoorMapView whose received commands can be read. The tests check how camera calls become
 * page messages, how page events reach the map's listeners, how location fixes are routed by
 * tracking mode and map type, how padding state is pushed and popped, and how the screen-centre
 * marker is drawn and removed. Messages and commands are read back in the order they were sent.
 */
package com.velsanix.map.api;

import static com.velsanix.map.api.MapStartTest.B2;
import static com.velsanix.map.api.MapStartTest.box;
import static com.velsanix.map.api.MapStartTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXScreenSpaceMarker;
import com.velsanix.stubs.StubOutdoorMapView;
import com.velsanix.testing.MapHarness;
import com.velsanix.wktinterface.DXWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A map with the stand-in outdoor view, switched to building B000A00002 once its page is ready. */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {
    private DXMap map;
    private WebView page;
    private StubOutdoorMapView outdoor;

    @Before
    public void readyBuilding() {
        ViewRegistry.getInstance().register("factory_view_outdoor", new StubOutdoorMapView.Factory());
        MapHarness h = new MapHarness();
        map = h.map();
        // The cast lets the tests read the commands that the outdoor view received.
        outdoor = (StubOutdoorMapView) map.getMapView().getOutdoorMapView();
        assertEquals(DXMapType.DXMapTypeOutdoor, map.getMapType());
        map.enterScene(B2);
        MapHarness.idle();
        page = h.page();
        MapHarness.pageReady(page);
        assertEquals(DXMapType.DXMapTypeIndoor, map.getMapType());
    }

    @After
    public void tearDown() {
        // Unregistering stops the outdoor view factory from leaking into later test classes.
        ViewRegistry.getInstance().register("factory_view_outdoor", null);
    }

    @Test
    public void cameraCommandsReachThePageAsWritten() {
        map.zoomIn();
        map.zoomOut();
        map.setViewMode(DXViewMode.DXVIEW_MODE_2D);
        map.setTilt(45);
        map.setHeading(90);
        map.changeFloor("F2");
        // An empty DXLatLngBounds sends nothing, so seven calls give six messages.
        map.fitBounds(new DXLatLngBounds(), B2, "F1", 0);
        assertEquals(Arrays.asList("zoomIn", "zoomOut", "setViewMode", "setTilt", "setHeading", "changeFloor"), MapHarness.methods(page));
        List<JSONObject> sent = MapHarness.messages(page);
        assertEquals("2d", sent.get(2).optString("mode"));
        // Numeric parameters are read back as text, so the double 45 shows as "45.0".
        assertEquals("45.0", sent.get(3).optString("tilt"));
        assertEquals("90.0", sent.get(4).optString("heading"));
        assertEquals("F2", sent.get(5).optString("floorId"));
    }

    @Test
    public void aCommandRunFromACommandRunsOnceAfterIt() {
        List<String> ran = new ArrayList<>();
        DXBaseView view = new DXBaseView(page.getContext()) {
            {
                // isInit is set in the instance initializer, before runCommand is called on the
                // view.
                isInit = true;
            }

            @Override
            public void doCommand(DXCommandArgument cmd) {
                ran.add(cmd.funcName);
                // Only the first run starts a nested command, so any repeat of "then" would show
                // up as a third entry.
                if (ran.size() == 1) {
                    runCommand(DXCommandArgument.createWithFuncName("then"));
                }
            }
        };
        view.runCommand(DXCommandArgument.createWithFuncName("first"));
        assertEquals(Arrays.asList("first", "then"), ran);
    }

    @Test
    public void pageEventsReachTheMapsListeners() throws Exception {
        List<DXCameraPosition> cameras = new ArrayList<>();
        List<DXPoi> pois = new ArrayList<>();
        List<Object> heard = new ArrayList<>();
        map.setOnCameraChangeListener(cameras::add);
        map.setOnPOIClickListener(pois::add);
        map.setOnScreenTouchedListener(() -> heard.add("touched"));
        map.setOnUserTrackingModeChangedListener(heard::add);
        map.getMapView().getIndoorMapView().setDXOnWebViewListener(new DXWebView.DXOnWebViewListener() {
            public void onWebViewCreated() {
            }

            public void onPageInitFinished() {
            }

            public void onReceiveCommand(DXCommandArgument cmd) {
                heard.add(cmd.funcName);
            }
        });

        // Before any camera event the zoom level is 14.
        assertEquals(14, map.getZoomLevel(), 0);
        // The heading -90 comes back as bearing 270, and range 17 becomes zoom 17.0; the same
        // event also moves the map's zoom level and current floor.
        MapHarness.post(page, "onCameraChangeFinish", "{\"lon\":114.3,\"lat\":30.5,\"floorId\":\"F1\",\"bdid\":\"" + B2 + "\",\"heading\":-90,\"range\":17}");
        DXCameraPosition camera = map.getCameraPosition();
        assertEquals("30.5 114.3 F1 17.0 270.0", camera.target.mLat + " " + camera.target.mLng + " " + camera.target.floorId + " "
                + camera.zoom + " " + camera.bearing);
        assertEquals(270, cameras.get(0).bearing, 0);
        assertEquals("17.0 F1", map.getZoomLevel() + " " + map.getCurrentFloorId());

        JSONObject poi = new JSONObject().put("poiId", "P1").put("text", "Gate").put("lat", 30.5).put("lon", 114.3);
        // poiInfo is sent as a JSON string inside the payload, and the POI's position takes the
        // current building B2, which the payload does not carry.
        MapHarness.post(page, "showPoiDetail", new JSONObject().put("poiInfo", poi.toString()).toString());
        assertEquals("P1 Gate " + B2, pois.get(0).poiId + " " + pois.get(0).title + " " + pois.get(0).pos.bdid);

        // This one-argument setter does not notify, so the only mode notice below comes from the
        // first touch.
        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeFollowWithHeading);
        MapHarness.post(page, "onScreenTouched", "{}");
        MapHarness.post(page, "onScreenTouched", "{}");
        MapHarness.post(page, "openDetailPage", "{}");
        // The first touch drops tracking to None before the touch notice, while the second finds
        // it already None; only openDetailPage, which the map does not handle itself, reaches
        // onReceiveCommand.
        assertEquals(Arrays.asList(DXUserTrackingMode.DXUserTrackingModeNone, "touched", "touched", "openDetailPage"), heard);
    }

    private static DXLocation fix(String bdid, int type) {
        DXLocation location = new DXLocation();
        location.longitude = 114.3;
        location.mBDID = bdid;
        location.type = type;
        return location;
    }

    private String outdoorSent(int i) {
        DXCommandArgument command = outdoor.commands.get(i);
        // Missing parameters read as empty, so each command renders as "name code mode".
        return command.funcName + " " + command.getStringParam("code", "") + " " + command.getStringParam("userTrackingMode", "");
    }

    @Test
    public void locationIsKeptAndRoutedByTrackingModeAndMapType() {
        List<DXUserTrackingMode> notices = new ArrayList<>();
        map.setOnUserTrackingModeChangedListener(notices::add);
        DXLocation inside = fix(B2, 0);
        DXLocation outside = fix("", 1);
        map.updateLocation(inside);
        // The map keeps its own copy of the fix, not the caller's object.
        assertNotSame(inside, map.getMyLocation());
        assertEquals(114.3, map.getMyLocation().longitude, 0);
        assertEquals("setLocationResult 220 0", values(MapHarness.messages(page).get(0), "method", "code", "userTrackingMode"));
        map.updateLocation(outside);
        // With tracking None, a fix outside any building sends nothing to the outdoor view.
        assertTrue(outdoor.commands.isEmpty());

        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeFollow);
        // Under Follow, an outside fix switches the map to the outdoor type and sends to the
        // outdoor view, and this setter without the flag records no notice.
        map.updateLocation(outside);
        assertEquals(DXMapType.DXMapTypeOutdoor, map.getMapType());
        assertEquals("setLocationResult 102 1", outdoorSent(0));
        assertTrue(notices.isEmpty());

        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
        assertEquals(Arrays.asList(DXUserTrackingMode.DXUserTrackingModeNone), notices);
        map.updateLocation(outside);
        map.updateLocation(inside);
        // Of the last two fixes, only one command reaches the outdoor view and none reaches the
        // page, which still holds its single message.
        assertEquals("setLocationResult 102 0", outdoorSent(1));
        assertEquals(2, outdoor.commands.size());
        assertEquals(1, MapHarness.messages(page).size());
    }

    @Test
    public void pushedPaddingsComeBackAndFlyToBoundaryCarriesThem() {
        DXMapView view = map.getMapView();
        map.setTopPadding(50);
        map.setBottomPadding(60);
        // pushState saves the 50/60 paddings, so the 80/90 set next are used only until popState.
        map.pushState(true);
        map.setTopPadding(80);
        map.setBottomPadding(90);
        map.flyToBoundary(box(), B2, "F1");
        map.popState();
        map.popState(); // nothing pushed: nothing changes
        map.flyToBoundary(box(), B2, "F1");
        assertEquals(DensityUtils.dpToPx(50), view.mTopView.getLayoutParams().height);
        assertEquals(DensityUtils.dpToPx(60), view.mBottomView.getLayoutParams().height);
        List<JSONObject> sent = MapHarness.messages(page);
        String[] keys = "minLon minLat maxLon maxLat left right top bottom floorId".split(" ");
        // Each flyToBoundary carries the paddings in force when it is sent: 80/90 before the pop
        // and 50/60 after it.
        assertEquals("114.3 30.5 114.4 30.6 100 100 80 90 F1", values(sent.get(0), keys));
        assertEquals("114.3 30.5 114.4 30.6 100 100 50 60 F1", values(sent.get(1), keys));
    }

    @Test
    public void screenCentreMarkerDrawsItsIconJumpsAndGoes() throws Exception {
        // A 10×20 solid red PNG is written to a temporary file so that the drawn icon can be found
        // by colour.
        File icon = File.createTempFile("icon", ".png");
        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DXMapView view = map.getMapView();
        map.showScreenCenterMarker(icon.getPath());
        DXScreenSpaceMarker marker = view.mScreenSpaceMarker;
        assertSame(view, marker.getParent());
        marker.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        marker.draw(new Canvas(drawn));
        // In a 100×100 layout, the pixel 5 above the centre is red and the one 5 below is clear,
        // so the icon is drawn above the centre point.
        assertEquals(Color.RED, drawn.getPixel(50, 45));
        assertEquals(0, drawn.getPixel(50, 55));

        map.startScreenCenterMarkerJumpAnimation();
        // The jump animation is set on the marker view itself.
        assertNotNull(marker.getAnimation());
        map.removeScreenCenterMarker();
        assertNull(marker.getParent());
    }
}
