/*
 * Checks that a building's scene configuration is parsed into building info: names, active floor,
 * floors ordered by floor index, and shortcut lists. The first test reads the bundled sample
 * building. The second writes its own 40-floor building into a temp directory and points the data
 * loader there only while parsing. Both initialise the app environment with the Robolectric
 * application before parsing.
 */
package com.velsanix.map.scene;

import static org.junit.Assert.assertEquals;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.map.api.DXIndoorBuildingInfo;

import java.io.File;
import java.nio.file.Files;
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
        // The expected values come from the sample building's data.
        assertEquals("示例大厦", info.cnName);
        assertEquals("F1", info.activeFloorId);
        assertEquals("F1", info.floorList.get(0).floorId);
        // The second floor has index 2 but name "2F": id, index and name are separate fields.
        assertEquals(2, info.floorList.get(1).floorIndex);
        assertEquals("2F", info.floorList.get(1).floorName);
        // getParams returns the indoor shortcut list in its stored order.
        assertEquals(Arrays.asList("Toilet", "Elevator", "Exit"), info.getParams("indoorShortCuts"));
    }

    @Test
    public void manyFloorsSortByIndex() throws Exception {
        AppEnvironment.getInstance().init(RuntimeEnvironment.getApplication());
        File dir = Files.createTempDirectory("data").toFile();
        File building = new File(dir, "B9");
        building.mkdir();
        StringBuilder floors = new StringBuilder();
        for (int i = 0; i < 40; i++) { // indexes -3..36, scrambled
            // i*7 mod 40 hits each of 0..39 once because 7 and 40 share no factor; minus 3 gives
            // -3..36 out of order, e.g. i=1 gives 4 and i=6 gives -1.
            int index = i * 7 % 40 - 3;
            floors.append(floors.length() > 0 ? "," : "").append("{\"floorId\":\"F").append(index)
                    .append("\",\"floorIndex\":").append(index).append(",\"floorName\":\"").append(index).append("\"}");
        }
        // A navigation file with empty shortcut lists sits beside scene.json in the building
        // folder.
        Files.write(new File(building, "io_navi.json").toPath(), "{\"indoorShortCuts\":[],\"outdoorShortCuts\":[]}".getBytes());
        Files.write(new File(building, "scene.json").toPath(), ("{\"bdid\":\"B9\",\"cnName\":\"B9\",\"activeFloorId\":\"F1\","
                + "\"hasIndoorScene\":true,\"hasOutdoorScene\":false,\"floors\":[" + floors + "]}").getBytes());
        DataLoader loader = DataLoader.getInstance();
        String dataDir = loader.dataDir;
        // The loader is a singleton, so its data directory is swapped only around the parse and
        // restored in finally for later tests.
        loader.dataDir = dir + "/";
        IndoorMapScene scene = new IndoorMapScene("B9");
        try {
            scene.parseSceneConfig("B9");
        } finally {
            loader.dataDir = dataDir;
        }
        for (int i = 0; i < 40; i++) {
            // Slot i must hold index i-3, so floors sort numerically on floorIndex with negative
            // floors first.
            assertEquals(i - 3, scene.buildingInfo.floorList.get(i).floorIndex);
        }
    }
}
