/*
 * Loads the "fabricjni" native library when the class is first used, then attaches a native peer
 * to a ComponentFactory. Through that peer, registering the app's custom Fabric components happens
 * on the native side.
 */
package com.student.mobileapp.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/** Class responsible to load the custom Fabric Components. */
public class MainComponentsRegistry {
    /**
     * Holds the native peer, so the peer stays alive as long as this Java object does.
     */
    private final HybridData mHybridData;

    static {
        SoLoader.loadLibrary("fabricjni");
    }

    private MainComponentsRegistry(ComponentFactory componentFactory) {
        mHybridData = initHybrid(componentFactory);
    }

    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }

    private native HybridData initHybrid(ComponentFactory componentFactory);
}
