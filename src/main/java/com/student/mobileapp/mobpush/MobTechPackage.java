package com.student.mobileapp.mobpush;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registered on the React host; no module of this package is named anywhere in the app, so it
 * gives none.
 */
public class MobTechPackage implements ReactPackage {
    /**
     * Kept on the host after MiaoZhenPackage, in the order MainApplicationTest checks, though it
     * yields no module or view manager.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
