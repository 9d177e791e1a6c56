/*
 * Drives DataLoader and BuildingDataLoader against the bundled sample data and against temporary
 * directories. Both loaders answer through callbacks or Handler messages on the main looper. The
 * DataLoader singleton's dataDir is shared state, so each test that points it elsewhere relies on
 * tearDown to restore it.
 */
package com.velsanix.foundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationDataTest {
    private final DataLoader loader = DataLoader.getInstance();
    /**
     * The directory is captured when the test instance is built, before any test can change the
     * singleton's dataDir.
     */
    private final String defaultDir = loader.dataDir;
    private final List<Boolean> results = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() {
        // The application context must be set on AppEnvironment before any loader reads data.
        AppEnvironment.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        loader.dataDir = defaultDir;
    }

    @Test
    public void loadsTheSampleBuildingList() throws Exception {
        // The callback fires exactly once per loadData call, as the single-element list below
        // shows.
        loader.loadData(results::add);
        assertEquals(Arrays.asList(true), results);
        assertEquals("B000A00002", loader.getBuildingList().get(1).getBuildingId());
        assertEquals("示例大厦", new JSONArray(loader.buildingListData).getJSONObject(1).getString("name"));
    }

    @Test
    public void missingOrMalformedListAnswersFalse() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        loader.dataDir = dir.getPath() + "/";
        // The first call finds no building list in the empty directory and answers false.
        loader.loadData(results::add);
        // A truncated JSON array makes the second call fail on parsing rather than on a missing
        // file.
        Files.write(new File(dir, DataLoader.BUILDING_LIST_FILE).toPath(), "[{\"bdid\":".getBytes());
        loader.loadData(results::add);
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void buildingLoadAnswersThroughTheHandler() {
        load("B000A00002");
        assertEquals(Arrays.asList("progress 50", "progress 100", "succeed"), messages);
    }

    @Test
    public void missingBuildingFails() {
        load("B000A09999");
        assertEquals(Arrays.asList("failed"), messages);
    }

    private void load(String bdid) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message becomes a short string: progress messages carry an Integer
                // percentage in obj, and any other what that is not success counts as "failed".
                messages.add(msg.what == DataConfig.MSG_LOAD_PROGRESS ? "progress " + (Integer) msg.obj
                        : msg.what == DataConfig.MSG_LOAD_SUCCEED ? "succeed" : "failed");
            }
        };
        BuildingDataLoader.load(handler, bdid, DataConfig.getInstance().getDataPath());
        // Nothing arrives before the looper runs, which shows load only posts its messages to the
        // handler.
        assertTrue(messages.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
