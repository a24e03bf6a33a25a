package com.yl.lib.sentry.hook;

/**
 * Stand-in for the privacy monitor's result callback (see PrivacySentry).
 */
public interface PrivacyResultCallBack {
    void onResultCallBack(String result);
}
