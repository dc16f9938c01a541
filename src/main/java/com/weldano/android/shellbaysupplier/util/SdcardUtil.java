package com.weldano.android.shellbaysupplier.util;

import android.os.Environment;

import com.weldano.android.shellbaysupplier.BuildConfig;

import java.io.File;

public class SdcardUtil {

    /**
     * Base folder used when there is no SD card: the app's own files folder, made if it is not
     * there yet, as a phone makes it for the app. Needs no Context, as it runs before the
     * application is set up.
     */
    public static String getPath() {
        File files = new File(Environment.getDataDirectory(), "data/" + BuildConfig.APPLICATION_ID + "/files");
        files.mkdirs();
        return files.getPath();
    }
}
