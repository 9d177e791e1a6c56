package com.velsanix.map.api;

import static com.velsanix.map.api.MapStartTest.B2;
import static com.velsanix.map.api.MapStartTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.stubs.StubOutdoorMapView;
import com.velsanix.testing.MapHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {
    @After
    public void tearDown() {
        ViewRegistry.getInstance().register("factory_view_outdoor", null);
    }

    private static DXLocation fix(String bdid, int type) {
        DXLocation location = new DXLocation();
        location.longitude = 114.3;
        location.latitude = 30.5;
        location.mBDID = bdid;
        location.type = type;
        return location;
    }

    private static String sent(DXCommandArgument command) {
        return command.funcName + " " + command.getStringParam("code", "") + " " + command.getStringParam("userTrackingMode", "");
    }

    @Test
    public void locationIsKeptAndRoutedByTrackingModeAndMapType() {
        ViewRegistry.getInstance().register("factory_view_outdoor", new StubOutdoorMapView.Factory());
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        StubOutdoorMapView outdoor = (StubOutdoorMapView) map.getMapView().getOutdoorMapView();
        List<DXUserTrackingMode> notices = new ArrayList<>();
        map.setOnUserTrackingModeChangedListener(notices::add);

        DXLocation outside = fix("", 1);
        map.updateLocation(outside);
        assertNotSame(outside, map.getMyLocation());
        assertEquals(114.3, map.getMyLocation().longitude, 0);
        assertEquals("setLocationResult 102 0", sent(outdoor.commands.get(0)));
        map.updateLocation(fix(B2, 0));
        MapHarness.idle();
        assertEquals("B000A00001", map.getCurrentBDID());

        map.enterScene(B2);
        MapHarness.idle();
        WebView page = h.page();
        MapHarness.pageReady(page);
        assertEquals(DXMapType.DXMapTypeIndoor, map.getMapType());
        map.updateLocation(fix(B2, 0));
        map.updateLocation(outside);
        assertEquals(1, outdoor.commands.size());
        assertEquals("setLocationResult 220 0", values(MapHarness.messages(page).get(0), "method", "code", "userTrackingMode"));

        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeFollow);
        map.updateLocation(outside);
        assertEquals(DXMapType.DXMapTypeOutdoor, map.getMapType());
        assertEquals("setLocationResult 102 1", sent(outdoor.commands.get(1)));
        map.zoomIn();
        assertEquals("zoomIn", outdoor.commands.get(2).funcName);
        assertTrue(notices.isEmpty());
        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeNone, true);
        assertEquals(Arrays.asList(DXUserTrackingMode.DXUserTrackingModeNone), notices);
    }
}
