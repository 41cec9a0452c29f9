/*
 * Drives SharePlugin's three share routes through the running AppActivity, and checks both the
 * intent handed to the system and the callback script sent to window.DeviceBridge.
 */
package com.game.plugins;

import android.content.Intent;
import android.net.Uri;

import com.seclife.card.free.word.wordscapes.R;

import org.cocos2dx.javascript.AppTest;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharePluginTest extends AppTest {

    @Test
    public void shareBySms() {
        // Empty text starts nothing and sends no callback.
        SharePlugin.getInstance().shareBySms("");
        assertNull(nextStarted());
        assertTrue(scripts().isEmpty());

        SharePlugin.getInstance().shareBySms("Join me");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals(Uri.parse("smsto:"), intent.getData());
        assertEquals("Join me", intent.getStringExtra("sms_body"));
        // A result of 0 marks success; funcName comes before result because the response is a
        // TreeMap, whose keys are sorted.
        assertEquals(List.of("window.DeviceBridge.onShareBySms('{\"funcName\":\"onShareBySms\",\"result\":0}');"), scripts());
    }

    @Test
    public void shareBySystem() {
        SharePlugin.getInstance().shareBySystem("Join me");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's title is the app's invite_link string.
        assertEquals(activity.getString(R.string.invite_link), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("window.DeviceBridge.onShareBySystem('{\"funcName\":\"onShareBySystem\",\"result\":0}');"), scripts());
    }

    @Test
    public void shareByThirdReportsWhetherTheAppTookIt() {
        // With activity checking on, Robolectric refuses to start an intent that no activity
        // takes, so the first share finds no target, starts nothing and reports -1.
        shadowOf(activity.getApplication()).checkActivities(true);
        SharePlugin.getInstance().shareByThird("Join me", SharePlugin.WAPP_PACKAGE_NAME);
        assertNull(nextStarted());

        addActivityFor(new Intent(Intent.ACTION_SEND).setType("text/*").setPackage(SharePlugin.WAPP_PACKAGE_NAME),
                SharePlugin.WAPP_PACKAGE_NAME);
        SharePlugin.getInstance().shareByThird("Join me", SharePlugin.WAPP_PACKAGE_NAME);
        Intent intent = nextStarted();
        assertEquals(SharePlugin.WAPP_PACKAGE_NAME, intent.getPackage());
        assertEquals("Join me", intent.getStringExtra(Intent.EXTRA_TEXT));
        // Scripts pile up within a test, so both callbacks show, the failure first.
        assertEquals(List.of(
                "window.DeviceBridge.onShareByThird('{\"funcName\":\"onShareByThird\",\"result\":-1}');",
                "window.DeviceBridge.onShareByThird('{\"funcName\":\"onShareByThird\",\"result\":0}');"), scripts());
    }
}
