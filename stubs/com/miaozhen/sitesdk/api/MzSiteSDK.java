package com.miaozhen.sitesdk.api;

import android.content.Context;
import android.util.Log;

import com.miaozhen.sitesdk.conf.MzConfig;

import org.json.JSONObject;

/**
 * Stand-in for the MiaoZhen ad-measurement SDK, which no registry here serves: it logs each event
 * it is given under the tag "MzSiteSDK" instead of sending it.
 */
public class MzSiteSDK {
    private static MzSiteSDK instance;

    public static synchronized MzSiteSDK getInstance(Context context, MzConfig config, Object listener) {
        if (instance == null) {
            instance = new MzSiteSDK();
        }
        return instance;
    }

    public void trackBaseEvent(JSONObject event) {
        Log.i("MzSiteSDK", event.toString());
    }
}
