package com.student.mobileapp;

import com.facebook.react.ReactActivity;

/**
 * The React Native screen: runs the app's JS component through MainApplication's host.
 */
public class MainActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        // Must equal the name the JS bundle registers with AppRegistry.
        return "ScomApp";
    }
}
