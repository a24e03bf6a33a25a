package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's configuration, which no registry here serves: it keeps the
 * auto-init switch. No push service is started.
 */
public class XGPushConfig {
    private static boolean autoInit = true;

    public static void setAutoInit(boolean enabled) {
        autoInit = enabled;
    }
}
