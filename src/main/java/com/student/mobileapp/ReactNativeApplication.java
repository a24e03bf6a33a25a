/*
 * Builds and shows a React Native root view that runs a JS bundle on Hermes, loaded either from
 * the app's assets or from a hot-update folder, and tracks which hot-update module is installed.
 * Init gathers the autolinked packages plus the app's own, builds the shared instance manager,
 * starts the "ScomApp" component and makes its view the activity's content. GetNewModulesInfo
 * fetches module info over HTTP into a future. The preference helpers compare, store and resolve
 * the installed module id under one key in "REACT_NATIVE_MODULES". The folder that
 * GetHotUpdateRNPackageUrl returns has the form Init expects for bundleDir.
 */
package com.student.mobileapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.student.mobileapp.Tools.ToolsPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.wix.interactable.Interactable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ReactNativeApplication{
    /**
     * Shared by Init and the Reanimated override, which reads it only when called, so it must be
     * assigned before React asks that package for its manager.
     */
    private static ReactInstanceManager mReactInstanceManager;
    private static ReactRootView mReactRootView;

    /**
     * Every hot-update read and write in this class goes through this key in the
     * "REACT_NATIVE_MODULES" preferences.
     */
    private static String HotUpdateModuleIdKey = "moduleId3.4.1";
    private static SharedPreferences sharedPreferences;


    /**
     * Prints a numbered timestamp: 2 marks the React context being created, 3 marks the point
     * after startReactApplication returns.
     */
    private static void printTime(int i)
    {
        long millis = System.currentTimeMillis();
        System.out.println("react view time:"+i+":"+millis);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Returns the same
     * manager that it stores in the static field.
     */
    public static ReactInstanceManager Init(Context context, String bundleDir)
    {
        // SoLoader must be initialised before any native React or Hermes code loads.
        SoLoader.init(context, false);
        Activity activity = (Activity)context;
        Application application = activity.getApplication();
        mReactRootView = new ReactRootView(context);

        ArrayList<ReactPackage> packages = new PackageList(application).getPackages();

        packages.add(new ToolsPackage());
        packages.add(new Interactable());
        // The anonymous subclass returns the static manager at call time, not the null or old
        // value the field holds here.
        RCTHelper.replacePackageByClassName(packages, "ReanimatedPackage", new ReanimatedPackage()
        {
            @Override
            public ReactInstanceManager getReactInstanceManager(ReactApplicationContext context) {
                return mReactInstanceManager;
            }
        });

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(application)
                .addPackages(packages).setCurrentActivity(activity)
                .setJavaScriptExecutorFactory(new HermesExecutorFactory())
                .setInitialLifecycleState(LifecycleState.RESUMED);
        builder.setUseDeveloperSupport(false);
        if (TextUtils.isEmpty(bundleDir))
        {
            builder.setJSBundleFile("assets://index.bundle");
        }
        else
        {
            builder.setJSBundleFile(bundleDir+"/index.bundle");
        }
        mReactInstanceManager = builder.build();
        mReactInstanceManager.addReactInstanceEventListener(reactContext -> printTime(2));
        // The name must match the component that the JS bundle registers.
        mReactRootView.startReactApplication(mReactInstanceManager, "ScomApp", null);
        printTime(3);
        activity.setContentView(mReactRootView);
        return mReactInstanceManager;
    }

    /**
     * Completes on an OkHttp worker thread, not the main thread. A network error or malformed
     * JSON completes exceptionally. A non-2xx status yields a Result with code -999 and null data.
     */
    public static CompletableFuture<Result<AppModuleInfo>> GetNewModulesInfo(){
        //创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient();
        // The future is returned at once and is completed later by one of the callbacks below.
        CompletableFuture<Result<AppModuleInfo>> future = new CompletableFuture<>();
        //创建一个Request
        Request request = new Request.Builder()
                .url("https://updates.example/pkg/get-module?version=3.4.1&platform=0&deployType=2&name=ScomApp")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回调的方法不是主线程。
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //回调的方法执行在子线程。
                if(response.isSuccessful()){
                    ResponseBody body = response.body();
                    if(body != null){
                        // string() reads the whole body into memory and closes the response.
                        String responseString = body.string();
                        Gson gson = new Gson();
                        TypeToken<Result<AppModuleInfo>> typeToken = new TypeToken<Result<AppModuleInfo>>() {};
                        // The TypeToken keeps the generic AppModuleInfo type; without it Gson
                        // would deserialize data as a map. Malformed JSON completes exceptionally.
                        try {
                            Result<AppModuleInfo> result = gson.fromJson(responseString, typeToken.getType());
                            future.complete(result);
                        } catch (JsonParseException e) {
                            future.completeExceptionally(e);
                        }
                    }
                }
                else{
                    response.close();
                    // A Result that overrides only getCode and getData, so callers can test for
                    // -999 without parsing anything.
                    future.complete(new Result<AppModuleInfo>() {
                        @Override
                        public int getCode() {
                            return -999;
                        }

                        @Override
                        public AppModuleInfo getData() {
                            return null;
                        }
                    });
                }
            }
        });
        return future;
    }

    /**
     * Returns true only when the info has a non-empty id that is not the stored one. Stored "a1"
     * and fetched "a1" gives false, fetched "b2" gives true, and a null info or empty id gives
     * false.
     */
    protected static Boolean ShouldWriteNewHotUpdates(Application application, AppModuleInfo appModuleInfo)
    {
        SharedPreferences sharedPreferences = application.getSharedPreferences("REACT_NATIVE_MODULES", Context.MODE_PRIVATE);
        if (appModuleInfo != null && !TextUtils.isEmpty(appModuleInfo.getId())) {
            String localModuleId = sharedPreferences.getString(HotUpdateModuleIdKey, "");
            if (!TextUtils.isEmpty(localModuleId) && TextUtils.equals(localModuleId, appModuleInfo.getId())) {
                return false;
            }
            return true;
        }
        return false;
    }

    protected static void WriteHotUpdateInfo(Application application , String newUpdateId)
    {
        // commit() writes synchronously, so the new id is on disk when this method returns.
        SharedPreferences sharedPreferences = application.getSharedPreferences("REACT_NATIVE_MODULES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(HotUpdateModuleIdKey, newUpdateId);
        editor.commit();
    }

    /**
     * Returns filesDir/<moduleId> as an absolute path, or "" when no id is stored, which Init
     * treats as using the asset bundle.
     */
    protected static String GetHotUpdateRNPackageUrl(Application application)
    {
        String moduleId = application.getSharedPreferences("REACT_NATIVE_MODULES", Context.MODE_PRIVATE).getString(HotUpdateModuleIdKey, "");
        if (!TextUtils.isEmpty(moduleId))
        {
            File packagePath = new File(application.getFilesDir(), moduleId);
            System.out.println("this bundle dir is : "+packagePath.getAbsolutePath());
            return packagePath.getAbsolutePath();
        }
        return "";
    }

    public static void ReplaceReactNativeModule(Application application, AppModuleInfo appModuleInfo)
    {
    }
}
