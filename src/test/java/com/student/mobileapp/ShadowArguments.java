package com.student.mobileapp;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's native maps need its JNI library: its Java map stands in for them. */
@Implements(Arguments.class)
public class ShadowArguments {
    /**
     * Only createMap is replaced; every other Arguments method stays the real one.
     */
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
