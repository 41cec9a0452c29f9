/*
 * Both tests run after AppTest's start, so AppActivity is already up when they call into
 * DeviceModule.
 */
package org.cocos2dx.javascript;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start: AppActivity joins DeviceModule, and the script side is reached through it. */
public class AppActivityTest extends AppTest {

    @Test
    public void startJoinsTheParts() {
        assertEquals("1.0", DeviceModule.getAppVersion());
        DeviceModule.runJsCode("cc.log('started');");
        assertEquals(List.of("cc.log('started');"), scripts());
    }

    @Test
    public void startFetchesTheAdvertisingId() throws InterruptedException {
        // Clearing the id before a second start shows that the fetch runs again at startup.
        DeviceModule.google_ad_id = "";
        start();
        // The id may arrive later, so the test polls up to 500 times at 10 ms each, about 5 s,
        // before failing.
        for (int i = 0; i < 500 && DeviceModule.getAdvertisingId().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertFalse(DeviceModule.getAdvertisingId().isEmpty());
    }
}
