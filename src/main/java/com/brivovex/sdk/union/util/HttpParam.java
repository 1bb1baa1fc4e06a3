package com.brivovex.sdk.union.util;

import org.json.JSONObject;

import java.util.Map;

public class HttpParam {
    /**
     * The map as a JSON object text.
     */
    public static String map2JsonString(Map map) {
        return new JSONObject(map).toString();
    }
}
