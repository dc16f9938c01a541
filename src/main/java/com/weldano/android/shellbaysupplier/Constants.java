/*
 * Builds the app's storage paths once, when the class loads, from the base path the application
 * object reports, and creates the folder tree on disk when initialize is called. Each path nests
 * inside the one before it, so the add-goods cache, the editor temp folder with its html file and
 * the image cache all sit under one base folder.
 */
package com.weldano.android.shellbaysupplier;

import java.io.File;

public class Constants {
    public static final String TAG_RICH_EDITOR = "shellBay_rich_editor";
    public static final String TAG_PUBLISH = "shellBay_publish_good";
    public static final String TAG_HTTP_LOG = "shellBay_http_log";
    public static final boolean TEST_DATA_MODIFYGOODS = false;

    // ------------------------------[以下是程序目录设置]------------------------------
    public static final String APP_BASE_PATH = MyApplication.getInstance().getPath();
    public static final String FOLDER_ADDGOODS = APP_BASE_PATH + "/addgoods";// 编辑商品文件夹
    public static final String FOLDER_ADDGOODS_CACHE = FOLDER_ADDGOODS + "/cache";// 编辑商品缓存文件夹
    public static final String EDITOR_TEMP_FOLDER = FOLDER_ADDGOODS_CACHE + "/editor_temp";
    public static final String EDITOR_TEMP_HTML = EDITOR_TEMP_FOLDER + "/editor_temp.html";// 富文本编辑器临时存放html缓存路径
    public static final String IMG_CACHE = FOLDER_ADDGOODS_CACHE + "/img";
    public static final String IMG_CACHE_RESEIZE = IMG_CACHE + "/cacheImage.jpg";

    /**
     * File.mkdir makes only the last folder of a path, so the folders are created parent first;
     * moving a later block above an earlier one would make it fail while its parent is still
     * missing.
     */
    public static void initialize() {
        File file = new File(APP_BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        // add goods initialize
        File fileAdd = new File(FOLDER_ADDGOODS);
        if (!fileAdd.exists()) {
            fileAdd.mkdir();
        }
        File fileAddCache = new File(FOLDER_ADDGOODS_CACHE);
        if (!fileAddCache.exists()) {
            fileAddCache.mkdir();
        }
        File fileAddTemp = new File(EDITOR_TEMP_FOLDER);
        if (!fileAddTemp.exists()) {
            fileAddTemp.mkdir();
        }

        File fileImg = new File(IMG_CACHE);
        if (!fileImg.exists()) {
            fileImg.mkdir();
        }
    }

    public static final boolean DEBUG = true; // debug


}
