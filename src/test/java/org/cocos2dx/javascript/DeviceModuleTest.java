/*
 * Exercises DeviceModule's static calls against the running AppActivity. Each test sets a fact in
 * Robolectric's shadows (build, network, broadcasts, settings, locale, installed packages), then
 * checks what DeviceModule reads back or which intent or script it hands on. Tests that open other
 * apps check the fallback order by changing what is installed or resolvable between calls.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceModuleTest extends AppTest {

    /**
     * Adds a package with the given version code, which steers openFacebookPage between its
     * branches.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void deviceAndAppFacts() {
        ShadowBuild.setModel("Pixel Test");
        ShadowBuild.setVersionRelease("15");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        // The MAC is read from the Wi-Fi manager's connection info, so it is set there.
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        assertEquals("Pixel Test", DeviceModule.getDeviceName());
        assertEquals("15", DeviceModule.getSystemVersion());
        assertEquals("1.0", DeviceModule.getAppVersion());
        assertEquals("1", DeviceModule.getAppVerCode());
        assertEquals("02:11:22:33:44:55", DeviceModule.getMacAddress());
    }

    @Test
    public void networkStatus() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only wifi and mobile have names; any other type, ethernet here, reports none, as does
        // having no active network.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        String[] expected = {"wifi", "wwan", "none"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], DeviceModule.getNetworkStatus());
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", DeviceModule.getNetworkStatus());
    }

    @Test
    public void batteryLevelFromTheStickyBroadcast() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The first call only starts the read, and the level arrives once the main looper runs, so
        // its return is ignored; the second call then gives 45/100 = 0.45.
        DeviceModule.getBatteryLevel();
        ShadowLooper.idleMainLooper();
        assertEquals(0.45f, DeviceModule.getBatteryLevel(), 0.0001f);

        // A scale of 0 must give 0, not a division by zero.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(0f, DeviceModule.getBatteryLevel(), 0f);

        ShadowLooper.idleMainLooper();
        // Once the posted work is done, no battery receiver may stay registered.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    @Test
    public void mobileShakeVibrates() {
        DeviceModule.mobileShake(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration lasts the number of milliseconds passed in.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void identity() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", DeviceModule.getAndroidID());
        // For this ANDROID_ID the token must be exactly this 32-digit hex value.
        assertEquals("4032af8d61035123906e58e067140cc5", DeviceModule.getUserToken());
        // d4 1d 8c d9 8f 00 b2 04 e9 80 09 ...: the bytes below 0x10 keep their leading 0
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DeviceModule.md5(""));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void languageConfig() {
        assertEquals("{\"country\":\"FR\",\"language\":\"fr\",\"local\":\"fr_FR\"}", DeviceModule.getLanguageConfig());
    }

    @Test
    public void clipboardRoundTripIsEscaped() {
        // An empty clipboard sends no script at all.
        DeviceModule.getClipContent();
        assertTrue(scripts().isEmpty());

        // The text is it's C:\game, a newline, then next. It must reach the script escaped, quote
        // to \', backslash to \\ and newline to \n, so the single-quoted argument stays one
        // string.
        DeviceModule.copyToClipboard("it's C:\\game\nnext");
        DeviceModule.getClipContent();
        assertEquals(List.of("window.DeviceBridge.clipCallback( 'it\\'s C:\\\\game\\nnext');"), scripts());
    }

    @Test
    public void reviewFlowRunsThrough() {
        // With the review tasks here succeeding at once, the flow must log steps 1, 2, 3 and 5, in
        // order, and nothing else.
        DeviceModule.callGoogleReview();
        assertEquals(List.of("callGoogleReview  1", "callGoogleReview  2", "callGoogleReview  3", "callGoogleReview  5"),
                logs("DeviceModule"));
    }

    @Test
    public void openFacebookPage() {
        // Without the Facebook app, the web page opens.
        DeviceModule.openFacebookPage("123");
        assertEquals(Uri.parse("https://www.facebook.com/123"), nextStarted().getData());

        install("com.facebook.katana", 3002849);
        DeviceModule.openFacebookPage("123");
        assertEquals(Uri.parse("fb://page/123"), nextStarted().getData());

        install("com.facebook.katana", 3002850);
        DeviceModule.openFacebookPage("123");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/123"), intent.getData());
    }

    @Test
    public void openAppMarket() {
        // The market link is aimed at the Play Store package.
        DeviceModule.openAppMarket("com.example.other");
        Intent intent = nextStarted();
        assertEquals(Uri.parse("market://details?id=com.example.other"), intent.getData());
        assertEquals("com.android.vending", intent.getPackage());

        // An empty id means this app's own listing.
        DeviceModule.openAppMarket("");
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.other");
        // With activity checking on and only a browser registered for the web listing, the call
        // must fall back to that web link.
        shadowOf(activity.getApplication()).checkActivities(true);
        addActivityFor(new Intent(Intent.ACTION_VIEW, web), "com.example.browser");
        DeviceModule.openAppMarket("com.example.other");
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void openEmailWithAndWithoutAMailApp() {
        // With no app for mailto, the call still starts an intent, wrapping an ACTION_SEND whose
        // EXTRA_EMAIL holds the address.
        DeviceModule.openEmail("a@b.c", "Hi", "Body");
        Intent fallback = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, fallback.getAction());
        assertEquals("a@b.c", fallback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Once an app takes mailto, a chooser wraps ACTION_SENDTO with a bare mailto: URI.
        addActivityFor(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:a@b.c")), "com.example.mail");
        DeviceModule.openEmail("a@b.c", "Hi", "Body");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sendTo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals(Uri.parse("mailto:"), sendTo.getData());
    }

    @Test
    public void checkApkExist() {
        // An empty name counts as not installed, like a missing package; this app's own package
        // counts as installed.
        assertFalse(DeviceModule.checkApkExist(""));
        assertTrue(DeviceModule.checkApkExist(activity.getPackageName()));
        assertFalse(DeviceModule.checkApkExist("com.example.missing"));
    }
}
