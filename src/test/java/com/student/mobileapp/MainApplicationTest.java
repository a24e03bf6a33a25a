package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.CoreModulesPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.student.mobileapp.Tools.ToolsPackage;
import com.student.mobileapp.constants.ConstantsPackage;
import com.student.mobileapp.miaozhen.MiaoZhenPackage;
import com.student.mobileapp.mobpush.MobTechPackage;
import com.theweflex.react.WeChatPackage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @BeforeClass
    public static void withoutNativeLibraries() {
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
        assertEquals(Arrays.asList(CoreModulesPackage.class, MainReactPackage.class, CodePush.class, WeChatPackage.class,
                ToolsPackage.class, MiaoZhenPackage.class, MobTechPackage.class, ConstantsPackage.class), packages);
    }
}
