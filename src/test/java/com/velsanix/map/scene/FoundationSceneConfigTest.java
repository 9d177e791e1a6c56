package com.velsanix.map.scene;

import static org.junit.Assert.assertEquals;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.map.api.DXIndoorBuildingInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationSceneConfigTest {
    @Test
    public void sampleBuildingParsesWithFloorsByIndex() {
        AppEnvironment.getInstance().init(RuntimeEnvironment.getApplication());
        IndoorMapScene scene = new IndoorMapScene("B000A00002");
        scene.parseSceneConfig("B000A00002");

        DXIndoorBuildingInfo info = scene.buildingInfo;
        assertEquals("示例大厦", info.cnName);
        assertEquals("F1", info.activeFloorId);
        assertEquals("F1", info.floorList.get(0).floorId);
        assertEquals(2, info.floorList.get(1).floorIndex);
        assertEquals("2F", info.floorList.get(1).floorName);
        assertEquals(Arrays.asList("Toilet", "Elevator", "Exit"), info.getParams("indoorShortCuts"));
    }
}
