/*
 * Boots the React Native runtime for the app process and wires up app-wide hooks.
 * attachBaseContext runs first: it turns off push auto-init and starts the privacy monitor.
 * onCreate then loads native libraries, stores the singleton, waits for the React context, reports
 * activity lifecycle changes to JS and gives each non-main process its own WebView data directory.
 * The React context arrives asynchronously, so lifecycle events fired before it exists are
 * dropped. Static getters hand the application and the React context to other code.
 */
package com.student.mobileapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.student.mobileapp.Tools.ToolsPackage;
import com.student.mobileapp.constants.ConstantsPackage;
import com.student.mobileapp.miaozhen.MiaoZhenPackage;
import com.student.mobileapp.mobpush.MobTechPackage;
import com.tencent.android.tpush.XGPushConfig;
import com.yl.lib.privacy_replace.PrivacyFileReader;
import com.yl.lib.sentry.hook.PrivacyResultCallBack;
import com.yl.lib.sentry.hook.PrivacySentry;
import com.yl.lib.sentry.hook.PrivacySentryBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static MainApplication mMainApplication;
    /**
     * Written by the instance listener once the React context is initialized and null until then;
     * callJsModule emits nothing while it is null.
     */
    private static ReactContext mReactContext;

    /**
     * Count of activities that have started but not yet stopped; only lifecycle callbacks on the
     * main thread change it.
     */
    private int mFinalCount;

    /**
     * Builds the React instance with developer support off, the JS bundle path taken from
     * CodePush, and the autolinked packages plus four app packages.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected String getJSBundleFile() {
                    return CodePush.getJSBundleFile();
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();

                    packages.add(new ToolsPackage());
                    packages.add(new MiaoZhenPackage());
                    packages.add(new MobTechPackage());
                    packages.add(new ConstantsPackage());

                    return packages;
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries must be loaded before anything touches React's native code, including
        // the instance manager fetched in listenReactContextInstance.
        SoLoader.init(this, /* native exopackage */ false);
        mMainApplication = this;
        listenReactContextInstance();
        listenAppState();
        fixedWebViewBugsIfMultiProcess();
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and returns null on any failure, closing the
     * reader in every case. It takes a pid, so it does not clash with the platform's no-argument
     * Application.getProcessName used further down.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new PrivacyFileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips leading and trailing characters up to the space, which includes the
                // NUL bytes that end cmdline entries.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 响应外面获取当前 Application 实例
     *
     * @return 当前Application
     */
    public static MainApplication getInstance() {
        return mMainApplication;
    }

    private void listenReactContextInstance() {
        // Fetching the instance manager from the host creates it if needed; the listener only
        // captures the context so static code can reach it.
        getReactNativeHost().getReactInstanceManager().
                addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext reactContext) {
                        mReactContext = reactContext;
                    }
                });
    }

    public static ReactContext getReactContext() {
        return mReactContext;
    }

    private void listenAppState() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                callJsModule("created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1, "started"), B starts (2), A stops (1), B stops (0,
                // "stopped"), so switching between activities emits neither event.
                mFinalCount++;
                if (mFinalCount == 1) {
                    callJsModule("started");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callJsModule("resumed");
            }


            @Override
            public void onActivityPaused(Activity activity) {
                callJsModule("paused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
                if (mFinalCount == 0) {
                    callJsModule("stopped");
                }
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callJsModule("destroyed");
            }

            // Sends ANDROID_APP_STATE with activity_count, state and platform. Created, resumed,
            // paused and destroyed are sent on every call, while started and stopped are sent only
            // when the count moves between 0 and 1.
            public void callJsModule(String value) {
                if (mReactContext != null) {
                    WritableMap params = Arguments.createMap();
                    params.putInt("activity_count", mFinalCount);
                    params.putString("state", value);
                    params.putString("platform", "android");
                    mReactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("ANDROID_APP_STATE", params);
                }
            }
        });

    }

    /**
     * 多进程处理 webview bug
     */
    private void fixedWebViewBugsIfMultiProcess() {
        // setDataDirectorySuffix exists from API 28 and must run before any WebView is created in
        // the process, which is why it is called from onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = this.getPackageName();
            // The main process is named after the package. Any other process uses its own name as
            // the suffix, so no two processes share a WebView data directory.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so push auto-init is already off before any other start-up code
        // runs.
        XGPushConfig.setAutoInit(false);
        // Results are neither written to a file nor handled, because the callback body is empty.
        PrivacySentryBuilder builder = new PrivacySentryBuilder()
                .configResultFileName("buyer_privacy")
                .configVisitorModel(false)
                .enableFileResult(false)
                .configWatchTime(1800000L)
                .configResultCallBack(new PrivacyResultCallBack() {
                    @Override
                    public void onResultCallBack(String s) {
                    }
                });
        PrivacySentry.Privacy.INSTANCE.init((Application) this.getApplicationContext(), builder);
    }

    /**
     * Returns this instance even inside attachBaseContext, so the Application cast passed to the
     * privacy monitor is always this object.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
