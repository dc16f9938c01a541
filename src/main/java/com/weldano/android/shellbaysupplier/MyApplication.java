/*
 * Application subclass that prepares folders, crash handling and the shared HTTP client at
 * start-up, and keeps static hooks that other code uses to reach the running UI. Activities add
 * and remove themselves from a static list, and one activity is marked as current. Session-expiry
 * and shop-punishment events are forwarded to that current activity, while exit finishes every
 * listed activity.
 */
package com.weldano.android.shellbaysupplier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.weldano.android.shellbaysupplier.exception.CrashHandler;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.BFileUtil;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.SdcardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the storage folders exist before the crash handler or later code writes
        // files into them.
        Constants.initialize();
        application = this;
        MyApplication.context=getApplicationContext();
        initCrashHandler();
        // 100000 ms gives a 100-second connect timeout for every request made through the shared
        // client.
        OkHttpUtils.getInstance().setConnectTimeout(100000, TimeUnit.MILLISECONDS);
        OkHttpUtils.getInstance().setCertificates();
        DebugLog.e("启动MyApplication");
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // init
        crashHandler.init(getApplicationContext());
    }

    public static MyApplication getInstance() {
        if (application == null) {
            application = new MyApplication();
        }
        return application;
    }

    public String getPath() {
        // Uses the external storage root when the SD check passes, otherwise the path from
        // SdcardUtil; either way the app folder is the Shellbay subfolder under it.
        return BFileUtil.isCanUseSD() ? Environment.getExternalStorageDirectory() + "/Shellbay" : SdcardUtil.getPath() + "/Shellbay";
    }

    public String userAgent;

    /**
     * Does nothing when no activity has been set as current, so an expired session seen at such a
     * moment is only logged.
     */
    public static void goToLogin() {
        DebugLog.e("重新登录");
        if (mCurrentActivity != null) {
            mCurrentActivity.reLogin();
        }

    }


    private static List<Activity> activeActivityList;

    public static void registActivity(BaseActivity activity) {
        if (activeActivityList == null) {
            activeActivityList = new ArrayList<Activity>();

        }
        activeActivityList.add(activity);
    }

    public static void removeActivity(BaseActivity activity) {
        if (activeActivityList != null) {
            activeActivityList.remove(activity);
        }
    }

    private static BaseActivity mCurrentActivity;

    public static void setCurrentActivity(BaseActivity activity) {
        mCurrentActivity = activity;
    }

    /**
     * Finishes each registered activity that is not already finishing, then empties the list; any
     * exception is caught and ignored, in which case the list is left uncleared.
     */
    public void exit() {

        try {
            if (activeActivityList != null) {
                Activity activity;
                int aCount = activeActivityList.size();
                for (int i = 0; i < aCount; i++) {
                    activity = activeActivityList.get(i);
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                activeActivityList.clear();
            }
        } catch (Exception e) {
        }
    }

    public void restartToLogin() {
        exit();
    }

    public static Context context;


    public static void onShopPunnish(String statusMsg) {
        DebugLog.e("店铺处罚");
        if (mCurrentActivity != null) {
            mCurrentActivity.onShopPunnish(statusMsg);
        }
    }
}
