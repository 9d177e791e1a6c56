package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velsanix.testing.MapHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapStartTest {
    @Test
    public void startLoadsDefaultBuildingAndEnterSceneActivatesItWhenThePageIsReady() {
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        assertEquals("B000A00001", map.getCurrentBDID());

        final List<DXIndoorBuildingInfo> active = new ArrayList<>();
        map.mOnIndoorBuildingActiveEvent.addListener(new DXOnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuildingActive(DXIndoorBuildingInfo info) {
                active.add(info);
            }
        });
        map.enterScene();
        MapHarness.idle();
        WebView page = h.page();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/LocationSDK.bundle/map/mapPage.html?bdid=B000A00001&"));

        MapHarness.pageReady(page);
        assertEquals(1, active.size());
        assertEquals("B000A00001", active.get(0).bdid);
    }
}
