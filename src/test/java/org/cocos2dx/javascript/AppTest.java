/*
 * Base of the app tests. Before each test it builds AppActivity through its full start, and its
 * helpers read the Robolectric log, package manager and started-intent queue that DeviceModule and
 * the plugins act on.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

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
        // setup runs create, start and resume, so AppActivity.onCreate has wired DeviceModule and
        // SharePlugin before each test.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static List<String> logs(String tag) {
        // Messages come back in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    protected static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Lets an activity of the given package take the intent. */
    protected void addActivityFor(Intent intent, String packageName) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
    }

    protected Intent nextStarted() {
        // Takes the oldest started intent off Robolectric's queue and gives null when none is
        // left, so each call sees one intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
