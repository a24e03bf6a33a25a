/*
 * Gives JS a single constant, CHANNEL, under the module name "ConstantsModule", read from the
 * app's channel string resource.
 */
package com.student.mobileapp.constants;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.student.mobileapp.R;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Package-private, so only code in this package can construct it.
 */
class ConstantsModule extends ReactContextBaseJavaModule {
    public ConstantsModule(@Nonnull ReactApplicationContext context) {
        super(context);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("CHANNEL", getReactApplicationContext().getString(R.string.channel));
        return constants;
    }

    @Nullable
    @Override
    public String getName() {
        return "ConstantsModule";
    }
}
