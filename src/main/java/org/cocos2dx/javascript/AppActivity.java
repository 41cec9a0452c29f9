/*
 * Starts the game screen and wires it into the native modules before any script call can reach
 * them.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.game.plugins.SharePlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hands itself to DeviceModule and SharePlugin, which the script layer
 * calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the engine activity is set up before the modules keep it.
        DeviceModule.setContext(this);
        SharePlugin.getInstance().init(this);
    }
}
