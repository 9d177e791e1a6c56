package com.velsanix.map.api;

import static com.velsanix.map.api.MapStartTest.B2;
import static com.velsanix.map.api.MapStartTest.box;
import static com.velsanix.map.api.MapStartTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXScreenSpaceMarker;
import com.velsanix.testing.MapHarness;
import com.velsanix.wktinterface.DXWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapCameraTest {
    private DXMap map;
    private WebView page;

    @Before
    public void readyBuilding() {
        MapHarness h = new MapHarness();
        map = h.map();
        map.enterScene(B2);
        MapHarness.idle();
        page = h.page();
        MapHarness.pageReady(page);
    }

    @Test
    public void cameraCommandsReachThePageAsWritten() {
        map.zoomIn();
        map.zoomOut();
        map.setViewMode(DXViewMode.DXVIEW_MODE_2D);
        map.setTilt(45);
        map.setHeading(90);
        map.changeFloor("F2");
        map.fitBounds(new DXLatLngBounds(), B2, "F1", 0);
        assertEquals(Arrays.asList("zoomIn", "zoomOut", "setViewMode", "setTilt", "setHeading", "changeFloor"), MapHarness.methods(page));
        List<JSONObject> sent = MapHarness.messages(page);
        assertEquals("2d 45.0 90.0 F2", values(sent.get(2), "mode") + " " + values(sent.get(3), "tilt") + " "
                + values(sent.get(4), "heading") + " " + values(sent.get(5), "floorId"));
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

        MapHarness.post(page, "onCameraChangeFinish", "{\"lon\":114.3,\"lat\":30.5,\"floorId\":\"F1\",\"bdid\":\"" + B2 + "\",\"heading\":-90,\"tilt\":30,\"range\":17}");
        DXCameraPosition camera = map.getCameraPosition();
        assertEquals("30.5 114.3 F1 17.0 30.0 270.0", camera.target.getLatitude() + " " + camera.target.getLongitude() + " "
                + camera.target.floorId + " " + camera.zoom + " " + camera.tilt + " " + camera.bearing);
        assertEquals(270, cameras.get(0).bearing, 0);

        JSONObject poi = new JSONObject().put("poiId", "P1").put("text", "Gate").put("lat", 30.5).put("lon", 114.3);
        MapHarness.post(page, "showPoiDetail", new JSONObject().put("poiInfo", poi.toString()).toString());
        assertEquals("P1 Gate " + B2, pois.get(0).poiId + " " + pois.get(0).title + " " + pois.get(0).pos.bdid);

        MapHarness.post(page, "onScreenTouched", "{}");
        MapHarness.post(page, "openDetailPage", "{}");
        assertEquals(Arrays.asList(com.velsanix.map.interfaces.DXUserTrackingMode.DXUserTrackingModeNone, "touched", "openDetailPage"), heard);
    }

    @Test
    public void pushedPaddingsComeBackAndFlyToBoundaryCarriesThem() {
        DXMapView view = map.getMapView();
        map.setTopPadding(50);
        map.setBottomPadding(60);
        map.pushState(true);
        map.setTopPadding(80);
        map.setBottomPadding(90);
        map.flyToBoundary(box(), B2, "F1");
        map.popState();
        map.flyToBoundary(box(), B2, "F1");
        assertEquals(DensityUtils.dpToPx(50), view.mTopView.getLayoutParams().height);
        assertEquals(DensityUtils.dpToPx(60), view.mBottomView.getLayoutParams().height);
        List<JSONObject> sent = MapHarness.messages(page);
        String keys = "minLon minLat maxLon maxLat left right top bottom floorId";
        assertEquals("114.3 30.5 114.4 30.6 100 100 80 90 F1", values(sent.get(0), keys.split(" ")));
        assertEquals("114.3 30.5 114.4 30.6 100 100 50 60 F1", values(sent.get(1), keys.split(" ")));
    }

    @Test
    public void screenCentreMarkerDrawsItsIconJumpsAndGoes() throws Exception {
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
        assertEquals(Color.RED, drawn.getPixel(50, 45));
        assertEquals(0, drawn.getPixel(50, 55));

        map.startScreenCenterMarkerJumpAnimation();
        assertNotNull(marker.getAnimation());
        map.removeScreenCenterMarker();
        assertNull(marker.getParent());
    }
}
