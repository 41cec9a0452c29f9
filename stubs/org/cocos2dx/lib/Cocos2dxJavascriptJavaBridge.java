package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x script engine's bridge: there is no script engine here, so the
 * script it is handed is logged under this class's name, where a run can read what reached the
 * script side.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Returns void, whereas the engine's native evalString returns an int.
     */
    public static void evalString(String js) {
        Log.d(TAG, js);
    }
}
