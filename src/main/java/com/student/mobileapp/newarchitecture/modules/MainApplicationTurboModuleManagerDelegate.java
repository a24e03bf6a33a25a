/*
 * Provides the TurboModule manager delegate that its Builder creates for a context and package
 * list. initHybrid and canCreateTurboModule are native methods, backed by the app's own library,
 * which is loaded on first request.
 */
package com.student.mobileapp.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

    /**
     * Static, so the flag is shared by all instances and the library loads once per process. It is
     * volatile so the write is visible across threads.
     */
    private static volatile boolean sIsSoLibraryLoaded;
    protected MainApplicationTurboModuleManagerDelegate(
            ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    /**
     * Implemented natively; it reports whether the native side can create the named module.
     */
    native boolean canCreateTurboModule(String moduleName);

    @Override
    protected native HybridData initHybrid();

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        // Load the app's native module library only once.
        if (!sIsSoLibraryLoaded) {
            SoLoader.loadLibrary("scomnativeapp_appmodules");
            sIsSoLibraryLoaded = true;
        }
    }
    public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(
                ReactApplicationContext context, List<ReactPackage> packages) {
            // The host's getReactPackageTurboModuleManagerDelegateBuilder supplies this Builder,
            // so every delegate it makes is this subclass.
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }
}
