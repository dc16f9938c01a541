package com.weldano.android.shellbaysupplier.util;

import android.os.Environment;

import com.weldano.android.shellbaysupplier.BuildConfig;

public class SdcardUtil {

    /**
     * Base folder used when there is no SD card: the app's own data folder. Needs no Context, as
     * it runs before the application is set up.
     */
    public static String getPath() {
        return Environment.getDataDirectory() + "/data/" + BuildConfig.APPLICATION_ID + "/files";
    }
}
