/*
 * JS-callable module named "MiaoZhen" that wraps MzSiteSDK. initTrack creates the SDK instance
 * with a default config, and trackEvent sends one event through it. initTrack must run first:
 * otherwise mzSiteSDK is null, so trackEvent throws and the catch only logs the failure.
 */
package com.student.mobileapp.miaozhen;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.miaozhen.sitesdk.api.MzSiteSDK;
import com.miaozhen.sitesdk.conf.MzConfig;

import org.json.JSONObject;

public class MiaoZhenModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mReactContext;
    private MzSiteSDK mzSiteSDK;

    public MiaoZhenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void initTrack(){
        MzConfig mzConfig = new MzConfig();
        mzSiteSDK = MzSiteSDK.getInstance(mReactContext, mzConfig, null);
    }

    @ReactMethod
    public void trackEvent(String eventName, String ep) {
        try {
            // dt, ec and ea all carry the event name, and el is added only when ep is non-null.
            // Example: trackEvent("open", null) sends {"dt":"open","ec":"open","ea":"open"}.
            JSONObject eventObj = new JSONObject();
            eventObj.put("dt", eventName);
            eventObj.put("ec", eventName);
            eventObj.put("ea", eventName);
            if (ep != null) {
                eventObj.put("el", ep);
            }
            mzSiteSDK.trackBaseEvent(eventObj);
        } catch (Exception e) {
            // JSON or SDK failures are logged under tag MZ and are not reported back to JS.
            Log.d("MZ", "提交事件失败，错误事件：" + eventName + ",错误信息：" + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "MiaoZhen";
    }
}
