/*
 * Converts between flat maps and org.json objects for request bodies and responses; every value
 * read back comes out as a string.
 */
package com.caltavo.standalone.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null both for a null object and for one with no keys, so callers never receive an
     * empty map. Nested values are flattened to their text form by optString.
     */
    public static HashMap toMap(JSONObject object) {
        if (object == null) {
            return null;
        }

        Iterator<String> keys = object.keys();
        if (!keys.hasNext()) {
            return null;
        }

        HashMap map = new HashMap();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, optString(object, key));
        }

        return map;
    }

    public static String toJson(Map params) {
        JSONObject jsonObject = new JSONObject();

        Set keys = params.keySet();

        for (Object key : keys) {
            try {
                // A key that JSONObject rejects is printed and skipped, so the result may lack
                // entries rather than fail.
                jsonObject.put((String) key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    public static String optString(JSONObject object, String name) {
        return object == null ? "" : object.optString(name, "");
    }

    /**
     * A missing or non-numeric field gives 0.
     */
    public static int optInt(JSONObject object, String name) {
        return object == null ? 0 : object.optInt(name);
    }
}
