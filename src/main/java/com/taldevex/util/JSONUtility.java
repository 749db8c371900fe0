/*
 * Reads typed values out of the maps that JsonToMap.toMap produces, in which nested objects and
 * arrays are still org.json values. value also treats a null map as missing, so every getter
 * returns null for it too. Nested objects and arrays are re-parsed from their JSON text into new
 * maps.
 */
package com.taldevex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Typed reads from the maps JsonToMap makes. An absent key or a JSON null gives null.
 */
public class JSONUtility {

    public String getStringValueFromJSON(Map<String, Object> map, String key) {
        Object value = value(map, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Numbers and numeric strings alike: the print JSON writes every value as a string.
     */
    public Integer getIntegerValueFromJSON(Map<String, Object> map, String key) {
        Object value = value(map, key);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            // A fractional number is truncated: 2.9 gives 2.
            return ((Number) value).intValue();
        }
        // A string such as " 3 " gives 3; text that is not an integer throws
        // NumberFormatException.
        return Integer.valueOf(String.valueOf(value).trim());
    }

    public Map<String, Object> getObjectValueFromJSON(Map<String, Object> map, String key) {
        Object value = value(map, key);
        return value == null ? null : JsonToMap.toMap(value.toString());
    }

    public List<Map<String, Object>> getListValueFromJSON(Map<String, Object> map, String key) {
        Object value = value(map, key);
        if (value == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            // Accepts a JSONArray or its JSON text. On a parse error the list built so far is
            // returned, which is empty if nothing was read.
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            for (int i = 0; i < array.length(); i++) {
                list.add(JsonToMap.toMap(array.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private Object value(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null || JSONObject.NULL.equals(value) ? null : value;
    }
}
