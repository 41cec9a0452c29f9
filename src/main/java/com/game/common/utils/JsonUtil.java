/*
 * Lets a map be dropped into a string by concatenation, which yields its JSON text.
 */
package com.game.common.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gives a map as one JSON object, in the map's own key order.
 */
public class JsonUtil {

    private final Map<String, Object> map;

    public JsonUtil(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        // Built fresh on each call, so the text follows later changes to the held map.
        return new JSONObject(map).toString();
    }
}
