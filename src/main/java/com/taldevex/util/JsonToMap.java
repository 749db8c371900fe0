package com.taldevex.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The top level of a JSON object as a map. Nested objects and arrays stay org.json values, so
 * their toString() is JSON again; JSONUtility turns them into maps and lists.
 */
public class JsonToMap {

    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
