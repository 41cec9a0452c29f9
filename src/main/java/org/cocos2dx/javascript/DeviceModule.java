/*
 * Static device helpers called from the game's script layer: device and app info, network type,
 * battery, vibration, clipboard, email, store and page links, the in-app review flow and
 * identifiers. setContext must run first: it stores the context, casts it to AppActivity and
 * starts the advertising-id lookup, and most methods dereference context or app. Synchronous
 * queries return values directly, while photo selection and clipboard reads answer later by
 * building window.DeviceBridge call strings that runJsCode evaluates on the GL thread. Several
 * methods start activities through Cocos2dxActivity.getContext() rather than the stored context.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.game.common.utils.JsonUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DeviceModule {


    /**
     * After setContext, app and context refer to the same object; app is typed so runOnGLThread
     * and runOnUiThread can be called on it.
     */
    private static AppActivity app;
    private static Context context;
    public static String IMEI = "";
    /**
     * Fraction from 0 to 1, starting at 1; it changes only inside the receiver created by
     * getBatteryLevel.
     */
    private static float batteryLevel = 1;
    /**
     * Stays "" until the thread started by initAdvertisingId finishes, and stays "" if that lookup
     * throws.
     */
    public static String google_ad_id = "";

    public static String copyStr = "";


    public static void setContext(final Context mContext) {
        context = mContext;
        // Throws ClassCastException if the context passed in is not an AppActivity.
        app = (AppActivity) context;
        initAdvertisingId();

    }

    /**
     * Kept in a field so the completion listener can use it to launch the flow after the request
     * finishes.
     */
    public static ReviewManager manager;

    /**
     * Two asynchronous steps: requestReviewFlow, then on success launchReviewFlow on the Cocos2dx
     * activity; a failure at either step is only logged and nothing is reported to script. The log
     * markers 1 to 5 trace start, request done, success, failure and flow done.
     */
    public static void callGoogleReview() {
        Log.e(DeviceModule.class.getSimpleName(),"callGoogleReview  1");
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            Log.e(DeviceModule.class.getSimpleName(),"callGoogleReview  2");
            if (task.isSuccessful()) {
                Log.e(DeviceModule.class.getSimpleName(),"callGoogleReview  3");
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // Requires Cocos2dxActivity.getContext() to be an Activity, or the cast throws
                // inside the listener.
                Task<Void> flow = manager.launchReviewFlow(((Activity) Cocos2dxActivity.getContext()), reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    Log.e(DeviceModule.class.getSimpleName(),"callGoogleReview  5");
                    // The flow has finished; continue regardless of the result.
                });
            } else {
                Log.e(DeviceModule.class.getSimpleName(),"callGoogleReview  4");
                // There was some problem, continue regardless of the result.
            }
        });
    }

    /**
     * time is in milliseconds, widened to long for vibrate.
     */
    public static void mobileShake(int time) {
        Vibrator myVibrator = (Vibrator) context.getSystemService(Activity.VIBRATOR_SERVICE);
        myVibrator.vibrate(time);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only the network type is compared, not isConnected(), so an active but not yet connected
     * Wi-Fi network still reports "wifi".
     */
    public static String getNetworkStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Any other connected type falls through to "none".
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "wwan";
            } else {
                //other network type
            }
        } else {
            //none network
            return "none";
        }
        return "none";
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVerCode() {
        String appVerCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            // The integer versionCode is turned into text, for example 42 becomes "42"; on lookup
            // failure the initial "" is returned.
            int version = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            appVerCode = version + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVerCode;
    }

    public static String getMacAddress() {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * A new receiver is registered on every call and unregisters itself on its first delivery,
     * the sticky battery broadcast. Its onReceive runs later on the main thread, so
     * the value returned is the one stored by an earlier delivery, or the initial 1.
     */
    public static float getBatteryLevel() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    Log.d("test", rawLevel + " --- " + scale);
                    if (scale != 0) {
                        // Example: level 45 with scale 100 gives 0.45; the result is then clamped
                        // into the range 0 to 1, and a missing scale (0) gives 0 rather than a
                        // division by zero.
                        batteryLevel = (float) rawLevel / scale;
                        if (batteryLevel < 0) {
                            batteryLevel = 0;
                        } else if (batteryLevel > 1) {
                            batteryLevel = 1;
                        }
                    } else {
                        batteryLevel = 0;
                    }
                }
            }
        };

        context.registerReceiver(batteryLevelReceiver, intentFilter);
        return batteryLevel;
    }


    /**
     * Both this and selectPhoto open ModifyImageActivity with "imageName"; only selectPhoto also
     * sets the choosePhotoImage extra, which is the sole difference between the two intents.
     */
    public static void openCarema(String filename) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), ModifyImageActivity.class);
        intent.putExtra("imageName", filename);
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * Queues the evaluation on the engine's GL thread, so script runs there whatever thread calls
     * this, such as the UI thread in getClipContent.
     */
    public static void runJsCode(final String js) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }


    public static void selectPhoto(String imageName) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), ModifyImageActivity.class);
        intent.putExtra(ModifyImageActivity.choosePhotoImage, "choosePhotoImage");
        intent.putExtra("imageName", imageName);
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * success is a boxed Boolean, so a null value throws NullPointerException when it is unboxed
     * in the if.
     */
    public static void selectPhotoCallback(Boolean success, String result) {
        if (success) {
            // Example: result "a.png" builds window.DeviceBridge.selectPhotoCallback(true,
            // 'a.png'); failure always passes false with an empty string.
            String js_callback = "window.DeviceBridge.selectPhotoCallback(true, '" + result;
            js_callback += "');";
            runJsCode(js_callback);
        } else {
            runJsCode("window.DeviceBridge.selectPhotoCallback(false, '')");
        }
    }


    public static void openFacebookPage(final String pageID) {
        if (pageID == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = "https://www.facebook.com/" + pageID;
        String urlToUse;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                urlToUse = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                urlToUse = "fb://page/" + pageID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            urlToUse = facebookUrl;
        }
        intent.setData(Uri.parse(urlToUse));
        // There is no try here, so ActivityNotFoundException propagates to the caller.
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * Checks whether any app answers an ACTION_SENDTO mailto intent; when none do, when
     * createChooser gives null, or when anything throws, it falls back to openDefaultEmail.
     */
    public static void openEmail(final String usr, final String title, final String cont) {
        try {
            //需要定义一个Uri
            Uri uri = Uri.parse("mailto:" + usr);
            final PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
            // Only whether launchIntents ends up empty is read later. seen keeps one entry per
            // package when several activities match.
            List<ResolveInfo> matches = pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, uri), 0);
            List<String> seen = new ArrayList<String>();
            List<Intent> launchIntents = new ArrayList<>();
            for (ResolveInfo info : matches) {
                String p = info.activityInfo.packageName;
                if (!seen.contains(p)) {
                    seen.add(p);
                    Intent intent = pm.getLaunchIntentForPackage(p);
                    launchIntents.add(intent);
                }
            }
            if (launchIntents.isEmpty()) {
                openDefaultEmail(usr, title, cont);
                return;
            }
            String[] recipients = {usr};
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // The address goes in EXTRA_EMAIL only, so it is not also the mailto URI target.
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, cont);
            Intent chooser = Intent.createChooser(intent, "Select Email");
            if (chooser == null) {
                openDefaultEmail(usr, title, cont);
                return;
            }
            Cocos2dxActivity.getContext().startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultEmail(usr, title, cont);
        }
    }

    /**
     * ACTION_SEND with text/plain also offers non-mail apps, unlike the mailto SENDTO used above;
     * exceptions are swallowed, so nothing is shown when no app can take the intent.
     */
    public static void openDefaultEmail(final String usr, final String title, final String cont) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{usr});
            intent.putExtra(Intent.EXTRA_SUBJECT, title); //邮件主题
            intent.putExtra(Intent.EXTRA_TEXT, cont); //邮件内容
            Cocos2dxActivity.getContext().startActivity(Intent.createChooser(intent, "Select Email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name means this app's own package; a null name throws NullPointerException at
     * equals before the try.
     */
    public static void openAppMarket(String package_name) {
        if (package_name.equals("")) {
            package_name = Cocos2dxActivity.getContext().getPackageName();
        }
        Log.d("DeviceModule", "openAppMarket packageName = " + package_name);
        try {
            String str = "market://details?id=" + package_name;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            // Limits the market URI to the Play Store app; if that throws, the catch opens the
            // https store page in any handler, and an exception there is not caught.
            localIntent.setPackage("com.android.vending");
            Cocos2dxActivity.getContext().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            String str = "https://play.google.com/store/apps/details?id=" + package_name;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            Cocos2dxActivity.getContext().startActivity(localIntent);
        }

    }

    public static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed while keeping their data,
                // so those count as existing too.
                ApplicationInfo packageInfo = Cocos2dxActivity.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                Log.d("Game", packageInfo.toString());
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("Game", e.toString());
                return false;
            }
        }
    }


    /**
     * The clipboard write runs later on the UI thread, so this catch only covers posting the
     * runnable, such as app still being null; exceptions inside run() are not caught here.
     */
    public static void copyToClipboard(final String content) {
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", content);
                    clipboard.setPrimaryClip(clip);
                }
            };
            app.runOnUiThread(runnable);
        } catch (Exception ex) {
            Log.d("cocos2dx", "copyToClipboard error");
            ex.printStackTrace();
        }
    }

    /**
     * The answer arrives asynchronously through clipCallback, and no callback is made when the
     * clipboard is empty or its first item has no text.
     */
    public static void getClipContent() {
        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence oldText = clip.getItemAt(0).getText();
                        if (oldText != null) {
                            // Escape so the clipboard text stays inside the JS string literal
                            String tt = oldText.toString()
                                    .replace("\\", "\\\\")
                                    .replace("'", "\\'")
                                    .replace("\n", "\\n")
                                    .replace("\r", "\\r");
                            // Example: clipboard text a'b followed by a newline becomes
                            // window.DeviceBridge.clipCallback( 'a\'b\n');
                            String js_callback = "window.DeviceBridge.clipCallback( '" + tt;
                            js_callback += "');";
                            runJsCode(js_callback);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAdvertisingId() {
        // getAdvertisingIdInfo must not run on the main thread, so it runs on a new thread;
        // getAdvertisingId does not wait for it and returns "" if called too early.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adinfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    google_ad_id = adinfo.getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    public static String getAdvertisingId() {
        Log.e("Game", "getAdvertisingId===>" + google_ad_id);
        return google_ad_id;
    }

    public static String getUserToken() {
        // The token is the hex MD5 of ANDROID_ID; a null ANDROID_ID throws NullPointerException
        // inside md5 at getBytes.
        return md5(getAndroidID());
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getLanguageConfig() {
        Locale locale;
        // From API 24 the first entry of the configuration's locale list is used, and older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = app.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = app.getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();

        // local comes from the JVM default locale, which can differ from the resources locale used
        // for language and country, e.g. language "en", country "US", local "en_US".
        Locale defaultLocal = Locale.getDefault();
        String local = defaultLocal.toString();

        String country = locale.getCountry();
        TreeMap<String, Object> response = new TreeMap<>();
        response.put("language", language);
        response.put("local", local);
        response.put("country", country);

        return new JsonUtil(response).toString();
    }

    public static String md5(String content) {
        String result = "";
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on how the string
            // encodes there.
            digest.update(content.getBytes());
            //获得密文
            byte[] bytes = digest.digest();
            StringBuffer buffer = new StringBuffer();
            //字节数组转换为 十六进制 数
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two hex digits: 0x0a masked gives "a", length 1, so "0" is
                // written first for "0a", while 0xff gives "ff"; a 16-byte digest gives 32
                // characters.
                String str = Integer.toHexString(bytes[i] & 0xFF);
                switch (str.length()) {
                    case 0:
                        str = "00";
                        break;
                    case 1:
                        buffer.append("0");
                        break;
                }
                buffer.append(str);
            }
            result = buffer.toString();
            return result.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        }
    }

}
