package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.theweflex.react.WeChatPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked packages of the app's npm libraries, as React Native's autolinking would
 * generate them.
 */
public class PackageList {
    private Application application;
    private ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public PackageList(Application application) {
        this.application = application;
    }

    private Application getApplication() {
        // Each constructor leaves the other field null; when a host is given, its application is
        // used.
        return reactNativeHost == null ? application : reactNativeHost.getApplication();
    }

    public ArrayList<ReactPackage> getPackages() {
        // Arrays.asList is fixed-size, so the copy lets the caller append the app's own packages
        // after these.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                // No deployment key is configured in this build.
                new CodePush(null, getApplication(), false),
                new WeChatPackage()));
    }
}
