package com.yl.lib.sentry.hook;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the privacy monitor library, which no registry here serves: it watches no API and
 * only logs that the privacy policy has been shown.
 */
public final class PrivacySentry {
    public static final class Privacy {
        public static final Privacy INSTANCE = new Privacy();

        public void init(Application application, PrivacySentryBuilder builder) {
        }

        public void updatePrivacyShow() {
            Log.i("PrivacySentry", "privacy policy shown");
        }
    }
}
