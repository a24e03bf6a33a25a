package com.yl.lib.sentry.hook;

/**
 * Stand-in for the privacy monitor's configuration builder (see PrivacySentry): it keeps what it
 * is given.
 */
public class PrivacySentryBuilder {
    private String resultFileName;
    private boolean visitorModel;
    private boolean fileResult;
    private long watchTime;
    private PrivacyResultCallBack resultCallBack;

    public PrivacySentryBuilder configResultFileName(String resultFileName) {
        this.resultFileName = resultFileName;
        return this;
    }

    public PrivacySentryBuilder configVisitorModel(boolean visitorModel) {
        this.visitorModel = visitorModel;
        return this;
    }

    public PrivacySentryBuilder enableFileResult(boolean fileResult) {
        this.fileResult = fileResult;
        return this;
    }

    public PrivacySentryBuilder configWatchTime(long watchTime) {
        this.watchTime = watchTime;
        return this;
    }

    public PrivacySentryBuilder configResultCallBack(PrivacyResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }
}
