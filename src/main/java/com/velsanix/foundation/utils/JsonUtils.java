/*
 * Flattens one JSON object into a map of plain Java values, so command handlers can read members
 * without org.json types.
 */
package com.velsanix.foundation.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the page's JSON object into a command bundle.
 */
public class JsonUtils {
    /**
     * Top-level members only: numbers become Double, strings String, booleans Boolean; a nested
     * object or array stays its JSON text (a String), and a null member is left out. Null or
     * malformed text gives an empty map.
     */
    public static Map<String, Object> parseToMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json == null ? "" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Number) {
                    // Every number, integer or not, becomes a Double, so "heading":-90 is read as
                    // -90.0 and handlers cast all numbers the same way.
                    value = ((Number) value).doubleValue();
                } else if (value instanceof JSONObject || value instanceof JSONArray) {
                    // Example: "a":[1,2] becomes the String "[1,2]", which a handler can parse
                    // again; poiInfo in MapExample is already a string and stays one.
                    value = value.toString();
                } else if (value == JSONObject.NULL) {
                    // Skipping null members means containsKey is false for them, just as for a
                    // member that is absent.
                    continue;
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            // malformed: nothing was added, the map stays empty
        }
        return map;
    }
}
