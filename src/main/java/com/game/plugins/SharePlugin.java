/*
 * Runs Android share intents for the game (SMS, the system share sheet, or one named app package)
 * and reports each attempt back through BridgeUtil.onResponse. Each report is a TreeMap with
 * "result" set to 0 when startActivity returns and -1 when building or starting the intent throws,
 * and "funcName" naming the matching callback. Activities are started through
 * Cocos2dxActivity.getContext(), so that context must exist before any share call. shareBySms and
 * shareBySystem return without sending any report when the content is null or empty.
 */
package com.game.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.game.common.utils.BridgeUtil;
import com.seclife.card.free.word.wordscapes.R;

import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SharePlugin {

    public static final String WAPP_PACKAGE_NAME="com.whatsapp";
    public static final String LINE_PACKAGE_NAME="jp.naver.line.android";
    public static final String MESSENGER_PACKAGE_NAME="com.facebook.orca";
    public static final String VIBER_PACKAGE_NAME="com.viber.voip";
    private static SharePlugin mInstance;
    private Activity mContext;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static SharePlugin getInstance() {
        if (null == mInstance) {
            synchronized (SharePlugin.class) {
                if (null == mInstance) {
                    mInstance = new SharePlugin();
                }
            }
        }
        return mInstance;
    }

    /**
     * The share methods start activities through Cocos2dxActivity.getContext(), not through the
     * activity stored here.
     */
    public void init(Activity activity) {
        mContext=activity;
    }

    public void shareBySms(final String content) {
        // Null or empty content returns silently, so script code waiting on onShareBySms gets no
        // callback in this case.
        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            // A bare "smsto:" URI carries no recipient, so the messaging app asks for one; the
            // text travels in the "sms_body" extra.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", content);
            Cocos2dxActivity.getContext().startActivity(smsIntent);
            TreeMap<String, Object> response = new TreeMap<>();
            // Result 0 only means the messaging app was launched, not that a message was sent.
            response.put("result", 0);
            response.put("funcName", "onShareBySms");
            BridgeUtil.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as ActivityNotFoundException when nothing handles the
            // intent, is reported as -1 under the same funcName.
            TreeMap<String, Object> response = new TreeMap<>();
            response.put("result", -1);
            response.put("funcName", "onShareBySms");
            BridgeUtil.onResponse(response);
        }
    }

    public void shareBySystem(final String content) {
        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            // The chooser always shows the picker, titled with the invite_link string resource,
            // even when one app is the default.
            Cocos2dxActivity.getContext().startActivity(Intent.createChooser(sendIntent, Cocos2dxActivity.getContext().getString(R.string.invite_link)));
            TreeMap<String, Object> response = new TreeMap<>();
            response.put("result", 0);
            response.put("funcName", "onShareBySystem");
            BridgeUtil.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            TreeMap<String, Object> response = new TreeMap<>();
            response.put("result", -1);
            response.put("funcName", "onShareBySystem");
            BridgeUtil.onResponse(response);
        }
    }

    /**
     * Unlike the other two methods there is no empty check, so null or empty content is still
     * sent; if the package in name is not installed, startActivity throws and -1 is reported.
     */
    public void shareByThird(final String content, String name){
        try{
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.setPackage(name);
            Cocos2dxActivity.getContext().startActivity(sendIntent);
            TreeMap<String, Object> response = new TreeMap<>();
            response.put("result", 0);
            response.put("funcName", "onShareByThird");
            BridgeUtil.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            TreeMap<String, Object> response = new TreeMap<>();
            response.put("result", -1);
            response.put("funcName", "onShareByThird");
            BridgeUtil.onResponse(response);
        }
    }
}
