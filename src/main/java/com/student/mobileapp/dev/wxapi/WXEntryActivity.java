/*
 * Passes the Intent that launched it to WeChatModule.handleIntent, then closes at once without
 * showing any UI.
 */
package com.student.mobileapp.dev.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        this.finish();
    }
}
