package org.cocos2dx.javascript;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Starts AppActivity as Android would, and reads what reached the script side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
