/*
 * Checks the React side of the app from Java. One test checks that MainActivity mounts the ScomApp
 * component on the application's own instance manager; the others check that native modules from
 * the host's packages behave as JS would use them. The module helper builds each package's modules
 * on a new context and returns the first one with the wanted name. The WeChat test replaces the
 * module's SDK handle with a recording proxy, then launches the WeChat callback activity to follow
 * its intent through.
 */
package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;
import com.student.mobileapp.dev.wxapi.WXEntryActivity;
import com.student.mobileapp.miaozhen.MiaoZhenModule;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.theweflex.react.WeChatModule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactSideTest {
    @BeforeClass
    public static void withoutNativeLibraries() {
        SoLoader.setInTestMode();
    }

    /** The native module of this name, from the packages that MainApplication's host holds. */
    private static NativeModule module(String name) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (ReactPackage reactPackage :
                MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getPackages()) {
            // TurboReactPackage subclasses such as MainReactPackage hand out modules by name
            // rather than as a list, so they contribute an empty list here.
            for (NativeModule module : reactPackage instanceof TurboReactPackage
                    ? new ArrayList<NativeModule>() : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return module;
                }
            }
        }
        // A name found in no package fails the test at once, with that name in the message.
        throw new AssertionError("no module " + name);
    }

    @Test
    public void mainActivityRunsScomAppThroughTheAppsHost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ReactActivity places its root view as the first child of the content view.
        ReactRootView rootView = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ScomApp", rootView.getJSModuleName());
        assertSame(MainApplication.getInstance().getReactNativeHost().getReactInstanceManager(),
                rootView.getReactInstanceManager());
    }

    @Test
    public void constantsModuleReportsTheChannel() {
        // CHANNEL must equal the channel string resource of the build under test.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel),
                ((BaseJavaModule) module("ConstantsModule")).getConstants().get("CHANNEL"));
    }

    @Test
    public void miaoZhenTracksEventsOnlyAfterInit() {
        MiaoZhenModule miaoZhen = (MiaoZhenModule) module("MiaoZhen");
        // Before initTrack, an event is only logged under MZ and nothing reaches the MzSiteSDK
        // tag.
        miaoZhen.trackEvent("login", "ok");
        assertEquals(1, ShadowLog.getLogsForTag("MZ").size());
        assertTrue(ShadowLog.getLogsForTag("MzSiteSDK").isEmpty());

        miaoZhen.initTrack();
        miaoZhen.trackEvent("login", "ok");
        miaoZhen.trackEvent("logout", null);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("MzSiteSDK");
        // Each event sends its name as dt, ec and ea and its label as el; a null label leaves el
        // out, as the logout line shows.
        assertEquals("{\"dt\":\"login\",\"ec\":\"login\",\"ea\":\"login\",\"el\":\"ok\"}", sent.get(0).msg);
        assertEquals("{\"dt\":\"logout\",\"ec\":\"logout\",\"ea\":\"logout\"}", sent.get(1).msg);
    }

    @Test
    public void weChatCallbackHandsItsIntentToTheWeChatModuleAndCloses() throws Exception {
        WeChatModule weChat = (WeChatModule) module("RCTWeChat");
        // The field is replaced only after initialize, so the recording proxy is the handle the
        // module keeps.
        weChat.initialize();
        // WeChat's side of the API records what the module hands it.
        List<Intent> handled = new ArrayList<>();
        Field api = WeChatModule.class.getDeclaredField("api");
        api.setAccessible(true);
        // Every call on the proxy must pass the module as its second argument; the proxy records
        // the intent and returns true.
        api.set(weChat, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    assertSame(weChat, args[1]);
                    handled.add((Intent) args[0]);
                    return true;
                }));
        try {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                    new Intent().putExtra("_wxapi_command_type", 1)).setup().get();
            // The command type put on the launch intent reaches the module unchanged, and the
            // activity finishes itself without adding any view.
            assertEquals(1, handled.get(0).getIntExtra("_wxapi_command_type", 0));
            assertTrue(activity.isFinishing());
            assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        } finally {
            // Destroying the instance in finally tears the module down even when an assertion
            // fails.
            weChat.onCatalystInstanceDestroy();
        }
    }
}
