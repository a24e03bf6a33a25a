package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's configuration, which no registry here serves: no push
 * service exists to start, so the auto-init switch changes nothing.
 */
public class XGPushConfig {
    public static void setAutoInit(boolean enabled) {
    }
}
