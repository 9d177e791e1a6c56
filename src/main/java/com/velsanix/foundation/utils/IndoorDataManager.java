/*
 * One shared instance holds both the key pair and the current building's configuration. Each load
 * replaces fields in place, so loading another building overwrites the one before. Both loaders
 * read through AppEnvironment, so it must be initialised first. They throw on a missing file or
 * field instead of keeping defaults, and either may run first.
 */
package com.velsanix.foundation.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One building's configuration, read from its io_navi.json and scene.json. Every field named
 * below is required in its file. The shared instance holds the app's access and secret keys.
 */
public class IndoorDataManager {
    private static final IndoorDataManager INSTANCE = new IndoorDataManager();

    /** Set by the app on getInstance(): the key pair remote page URLs and requests are signed with. */
    public String accessKey = "";
    public String secretKey = "";

    public String bdid;
    public String cnName;
    public String activeFloorId;
    public boolean hasIndoorScene;
    public boolean hasOutdoorScene;
    /** Keyed by floor id, in the order of scene.json. */
    public Map<String, FloorData> floors = new LinkedHashMap<String, FloorData>();
    /** Search shortcut words the page offers indoors and outdoors. */
    public List<String> indoorShortCuts = new ArrayList<String>();
    public List<String> outdoorShortCuts = new ArrayList<String>();

    public static IndoorDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * io_navi.json: {"indoorShortCuts": [..], "outdoorShortCuts": [..]}.
     */
    public void loadNaviConfig(String path) throws IOException, JSONException {
        // indoorShortCuts is assigned before outdoorShortCuts is read, so a file that lacks only
        // the outdoor list still replaces the indoor one before the exception.
        JSONObject json = new JSONObject(AppEnvironment.getInstance().readText(path));
        indoorShortCuts = toStrings(json.getJSONArray("indoorShortCuts"));
        outdoorShortCuts = toStrings(json.getJSONArray("outdoorShortCuts"));
    }

    /**
     * scene.json: bdid, cnName, activeFloorId, hasIndoorScene, hasOutdoorScene and floors, an
     * array of {"floorId", "floorIndex", "floorName"}.
     */
    public void loadSceneConfig(String path) throws IOException, JSONException {
        JSONObject json = new JSONObject(AppEnvironment.getInstance().readText(path));
        // The scalar fields are set as they are read, while floors is built in a local map and
        // assigned last, so a bad floors entry leaves the previous floor map beside the new
        // scalars.
        bdid = json.getString("bdid");
        cnName = json.getString("cnName");
        activeFloorId = json.getString("activeFloorId");
        hasIndoorScene = json.getBoolean("hasIndoorScene");
        hasOutdoorScene = json.getBoolean("hasOutdoorScene");
        JSONArray array = json.getJSONArray("floors");
        Map<String, FloorData> map = new LinkedHashMap<String, FloorData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            FloorData floor = new FloorData();
            floor.floorId = item.getString("floorId");
            floor.floorIndex = item.getInt("floorIndex");
            floor.floorName = item.getString("floorName");
            // With a duplicate floorId the later entry's data wins but keeps the first entry's
            // position; floors F1, F2, F1 give the order F1, F2, with F1 holding the second entry.
            map.put(floor.floorId, floor);
        }
        floors = map;
    }

    /**
     * Keeps the array's order and its duplicates.
     */
    private static List<String> toStrings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
