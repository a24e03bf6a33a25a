/*
 * Configures a ReactNativeHost for the new architecture: developer support off, the autolinked
 * packages, the JS main module "index", a TurboModule delegate builder from the app, and a JSI
 * module package that supplies Fabric as the UIManager. The Fabric provider is built only when
 * React asks for the UIManager module. It then registers core and app components on one
 * ComponentFactory and wraps the instance manager's view managers for Fabric to use.
 */
package com.student.mobileapp.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.student.mobileapp.newarchitecture.components.MainComponentsRegistry;
import com.student.mobileapp.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With developer support off, the host loads the packaged JS bundle instead of a
        // development server.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return new PackageList(this).getPackages();
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // Its build method creates the app's delegate, which loads the app's native module library
        // on first use.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage()
        {
            @Override
            public List<JSIModuleSpec> getJSIModules(
                    ReactApplicationContext reactApplicationContext,
                    JavaScriptContextHolder jsContext) {
                // The list holds only one spec, which supplies the UIManager.
                final List<JSIModuleSpec> specs = new ArrayList<>();

                specs.add(
                        new JSIModuleSpec() {
                            @Override
                            public JSIModuleType getJSIModuleType() {
                                return JSIModuleType.UIManager;
                            }

                            @Override
                            public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                                final ComponentFactory componentFactory = new ComponentFactory();
                                // Core components go on the same factory as the app's, before
                                // them.
                                CoreComponentsRegistry.register(componentFactory);

                                MainComponentsRegistry.register(componentFactory);

                                // The host's instance manager, whose view managers are looked up
                                // for this context.
                                final ReactInstanceManager reactInstanceManager =
                                        getReactInstanceManager();

                                // The view managers are created here so they can be passed to the Fabric provider.
                                final ViewManagerRegistry viewManagerRegistry =
                                        new ViewManagerRegistry(
                                                reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

                                // DEFAULT_CONFIG supplies Fabric's default settings in place of a
                                // custom ReactNativeConfig.
                                return new FabricJSIModuleProvider(
                                        reactApplicationContext,
                                        componentFactory,
                                        ReactNativeConfig.DEFAULT_CONFIG,
                                        viewManagerRegistry);
                            }
                        });

                return specs;
            }
        };
    }
}
