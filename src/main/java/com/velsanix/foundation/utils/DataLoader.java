/*
 * An eager singleton that holds the data folder, the last parsed building list with its raw text,
 * and two switches for the page. loadData reads dataDir + buildings.json through AppEnvironment,
 * so AppEnvironment.init must run first. It parses into a new list and replaces both the list and
 * the text only after every entry has parsed.
 */
package com.velsanix.foundation.utils;

import com.velsanix.foundation.entity.BuildingEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the building list from dataDir and keeps the switches the map page is given.
 */
public class DataLoader {
    /** The building list file inside dataDir: a JSON array of {"bdid", "name"}. */
    public static final String BUILDING_LIST_FILE = "buildings.json";

    private static final DataLoader INSTANCE = new DataLoader();

    /**
     * The data folder, ending with "/". It holds the building list and one folder per building.
     * By default the sample set shipped in the app's assets; an app may set any folder.
     */
    public String dataDir = AppEnvironment.ASSET_PREFIX + "LocationSDK.bundle/data/";
    /** The last list read, as the JSON text of the file, for the map page. */
    public String buildingListData = "[]";

    private List<BuildingEntity> buildingList = new ArrayList<BuildingEntity>();
    private boolean speakEnabled = true;
    private int logLevel = 0;

    public static DataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the list synchronously and answers on the calling thread. On a missing or malformed
     * list the callback gets false and the previous list stays.
     */
    public void loadData(DataLoadCallback callback) {
        try {
            // With the default folder this opens "LocationSDK.bundle/data/buildings.json" from the
            // assets.
            String text = AppEnvironment.getInstance().readText(dataDir + BUILDING_LIST_FILE);
            JSONArray array = new JSONArray(text);
            // Entries are built in a local list, so a failure at any item leaves the previous list
            // and text in place.
            List<BuildingEntity> list = new ArrayList<BuildingEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BuildingEntity entity = new BuildingEntity();
                // getString throws when a key is missing, so one entry without a name fails the
                // whole load.
                entity.setBuildingId(item.getString("bdid"));
                entity.setName(item.getString("name"));
                list.add(entity);
            }
            // The list and the text are replaced together, so buildingListData always describes
            // the same file as buildingList.
            buildingList = list;
            buildingListData = text;
        } catch (IOException | JSONException e) {
            callback.onDataLoaded(false);
            // The return keeps the success call below from also running, so the callback is told
            // only once.
            return;
        }
        callback.onDataLoaded(true);
    }

    /**
     * One entity per listed building, in list order; empty until a list has loaded.
     */
    public List<BuildingEntity> getBuildingList() {
        return buildingList;
    }

    /**
     * Whether the speech plug-in reads navigation text aloud; on by default.
     */
    public boolean isSpeakEnabled() {
        return speakEnabled;
    }

    public void setSpeakEnabled(boolean enabled) {
        speakEnabled = enabled;
    }

    /**
     * The log level passed to the map page as "logLevel"; 0 by default.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
