package com.weldano.android.shellbaysupplier.util;

import android.os.Environment;

public class BFileUtil {

    /**
     * External storage is mounted and writable. Needs no Context.
     */
    public static boolean isCanUseSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
