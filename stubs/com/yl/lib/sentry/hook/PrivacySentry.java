package com.yl.lib.sentry.hook;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the privacy monitor library, which no registry here serves: it keeps the
 * configuration it is given and logs that the privacy policy has been shown. It watches no API.
 */
public final class PrivacySentry {
    public static final class Privacy {
        public static final Privacy INSTANCE = new Privacy();

        private PrivacySentryBuilder builder;

        public void init(Application application, PrivacySentryBuilder builder) {
            this.builder = builder;
        }

        public void updatePrivacyShow() {
            Log.i("PrivacySentry", "privacy policy shown");
        }
    }
}
