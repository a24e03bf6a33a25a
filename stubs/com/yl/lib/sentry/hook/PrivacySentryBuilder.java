package com.yl.lib.sentry.hook;

/**
 * Stand-in for the privacy monitor's configuration builder (see PrivacySentry): the stand-in
 * watches nothing, so there is nothing to configure.
 */
public class PrivacySentryBuilder {
    public PrivacySentryBuilder configResultFileName(String resultFileName) {
        return this;
    }

    public PrivacySentryBuilder configVisitorModel(boolean visitorModel) {
        return this;
    }

    public PrivacySentryBuilder enableFileResult(boolean fileResult) {
        return this;
    }

    public PrivacySentryBuilder configWatchTime(long watchTime) {
        return this;
    }

    public PrivacySentryBuilder configResultCallBack(PrivacyResultCallBack resultCallBack) {
        return this;
    }
}
