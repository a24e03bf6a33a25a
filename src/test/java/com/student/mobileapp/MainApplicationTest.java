/*
 * Checks MainApplication under Robolectric: which packages its React host loads and in what order,
 * the app-state events it emits to JS as activities move through their lifecycle, and how it finds
 * a process name from a pid. React contexts reach the host's listeners through reflection. The
 * @After step hands those listeners null, so a context from one test is not seen by the next.
 * Native libraries are kept from loading for the whole class.
 */
package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.facebook.react.CoreModulesPackage;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.student.mobileapp.Tools.ToolsPackage;
import com.student.mobileapp.constants.ConstantsPackage;
import com.student.mobileapp.miaozhen.MiaoZhenPackage;
import com.student.mobileapp.mobpush.MobTechPackage;
import com.theweflex.react.WeChatPackage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @BeforeClass
    public static void withoutNativeLibraries() {
        // Test mode lets SoLoader skip loading native libraries, so React classes can be built on
        // the plain JVM.
        SoLoader.setInTestMode();
    }

    @Test
    public void startsTheReactHostWithTheAutolinkedAndTheAppsPackages() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());

        List<Class<?>> packages = new ArrayList<>();
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            packages.add(reactPackage.getClass());
        }
        // CoreModulesPackage comes first, then PackageList's three autolinked packages in their
        // list order, then the app's four packages; any change in that order fails this check.
        assertEquals(Arrays.asList(CoreModulesPackage.class, MainReactPackage.class, CodePush.class, WeChatPackage.class,
                ToolsPackage.class, MiaoZhenPackage.class, MobTechPackage.class, ConstantsPackage.class), packages);
    }

    /** Hands a React context to the listeners that MainApplication registered on its host. */
    private static void initializeReactContext(ReactContext context) throws Exception {
        // The listener list is a private field of ReactInstanceManager, so this helper can only
        // reach it through reflection, and it depends on that field's name.
        Field listeners = ReactInstanceManager.class.getDeclaredField("mReactInstanceEventListeners");
        listeners.setAccessible(true);
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        for (Object listener : (Iterable<?>) listeners.get(manager)) {
            ((ReactInstanceEventListener) listener).onReactContextInitialized(context);
        }
    }

    @After
    public void withoutReactContext() throws Exception {
        // Passing null replaces the context stored by the previous test, so getReactContext does
        // not carry it into the next test.
        initializeReactContext(null);
    }

    @Test
    @Config(shadows = ShadowArguments.class)
    public void emitsEachActivityStepAndForegroundChangesToJs() throws Exception {
        List<String> events = new ArrayList<>();
        ReactContext context = new ReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
                // Every JS module is a proxy whose calls must be emit of ANDROID_APP_STATE with
                // platform android; each call records the state and the activity count.
                return module.cast(Proxy.newProxyInstance(module.getClassLoader(), new Class<?>[] {module},
                        (proxy, method, args) -> {
                            ReadableMap params = (ReadableMap) args[1];
                            assertEquals("emit ANDROID_APP_STATE android",
                                    method.getName() + " " + args[0] + " " + params.getString("platform"));
                            events.add(params.getString("state") + " " + params.getInt("activity_count"));
                            return null;
                        }));
            }
        };
        initializeReactContext(context);
        assertSame(context, MainApplication.getReactContext());

        // The first activity is created, started, resumed and paused. The second is then created,
        // started and resumed. The expected list shows that the second start sends nothing,
        // because the count is already 1, and its resume raises the count to 2.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup().pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the first activity while the second is still started drops the count from 2 to
        // 1 and sends nothing. Only the stop that brings the count to 0 sends stopped, just as
        // only the start from 0 sent started.
        first.stop();
        second.pause().stop().destroy();
        assertEquals(Arrays.asList("created 0", "started 1", "resumed 1", "paused 1",
                "created 1", "resumed 2", "paused 1", "stopped 0", "destroyed 0"), events);
    }

    @Test
    public void processNameIsTheCommandLineOfTheProcess() throws Exception {
        // With no arguments, cat waits on its standard input, so the process stays alive while its
        // name is read.
        Process cat = new ProcessBuilder("cat").start();
        try {
            assertEquals("cat", MainApplication.getProcessName((int) cat.pid()));
        } finally {
            cat.destroy();
        }
        // No running process has the pid Integer.MAX_VALUE, so the lookup finds nothing and is
        // expected to return null.
        assertNull(MainApplication.getProcessName(Integer.MAX_VALUE));
    }
}
