/*
 * Turns one plugin response into one script call: with funcName onShareBySms, the script is
 * window.DeviceBridge.onShareBySms('{...}').
 */
package com.game.common.utils;

import org.cocos2dx.javascript.DeviceModule;

import java.util.TreeMap;

/**
 * Hands a plugin's outcome to the script side: the response's funcName names the
 * window.DeviceBridge callback, which gets the whole response as JSON.
 */
public class BridgeUtil {

    public static void onResponse(TreeMap<String, Object> response) {
        // The JSON is the whole map, funcName included, placed inside single quotes.
        DeviceModule.runJsCode("window.DeviceBridge." + response.get("funcName") + "('" + new JsonUtil(response) + "');");
    }
}
