/*
 * Sends profile edits to the server. uploadLogo posts one image file as a multipart form and
 * reports the stored path from the reply. requestSaveInfor posts a nickname and a logo path as
 * form fields. Both methods report their outcomes through the BaseInfoCallback given to the
 * constructor: null bodies, bad JSON and network errors go to the failure methods.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

import android.util.Pair;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.okhttp.builder.PostFormBuilder;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoController {
    private BaseInfoCallback mCallback;

    public BaseInfoController(BaseInfoCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 上传单张图片
     * 
     * @param logoFilePath
     */
    public void uploadLogo( final String logoFilePath) {

        // 参数
        Map<String, String> params = new HashMap<String, String>();
        List<Pair<String, File>> list = new ArrayList<>();
        // The form field is named "__avatar1", and the uploaded file name is the local file's own
        // name.
        Pair<String, File> pair = new Pair<String, File>("__avatar1", new File(logoFilePath));

        list.add(pair);

        DebugLog.e("uploadLogo " + logoFilePath);
        // params is empty here, so this loop adds no fields and only the file part is sent.
        PostFormBuilder builder = OkHttpUtils.post().url(AppConfig.UPLOAD_SINGLE);
        for (String key : params.keySet())
            builder.addParams(key, params.get(key));
        builder.addFile(pair.first, pair.second.getName(), pair.second);
        builder.build().execute(new UnionCallback() {

            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("onResponse " + response);
                // A null body counts as failure. Status "1" yields the path, other statuses pass
                // on the server's statusDes text, and a missing key or bad JSON reports the
                // exception message.
                if (response == null) {
                    mCallback.onImageUploadFailed("请求失败");
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if ("1".equals(obj.getString("status"))) {
                            String path = obj.getString("path");
                            mCallback.onImageUploadSuccess(path);
                            return;
                        } else {
                            mCallback.onImageUploadFailed(obj.getString("statusDes"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.e("warning:data cast error");
                        mCallback.onImageUploadFailed(e.getMessage());
                    }

                }

            }

            @Override
            public void onErrorInfor(String msg) {
                DebugLog.e("onError " + msg);
                mCallback.onImageUploadFailed(msg);
            }
        });
    }

    /**
     * 保存
     * 
     * @param nickname
     * @param logo
     */
    public void requestSaveInfor(String nickname, String logo) {

        // Sends nname and logo as form fields. Every parsed reply goes to onSaveSuccess with its
        // status, whatever that status is, so the callback must check it; only a null body, bad
        // JSON, a missing status or statusMsg, or a network error reach onSaveFailed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("nname", nickname);
        params.put("logo", logo);

        DebugLog.e("requestSaveInfor " + AppConfig.USER_INFO_MODIFY + ", params[" + params + "]");

        UnionCallback callback = new UnionCallback() {

            @Override
            public void onResponseInfor(String response) {
                DebugLog.e("onResponse " + response);
                if (response == null) {
                    mCallback.onSaveFailed("请求失败");
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        mCallback.onSaveSuccess(status,object.getString("statusMsg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mCallback.onSaveFailed(e.getMessage());
                    }
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                DebugLog.e("onError " + msg);
                mCallback.onSaveFailed(msg);
            }
        };

        PostFormBuilder builder = OkHttpUtils.post().url(AppConfig.USER_INFO_MODIFY);
        if (params != null)
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
        builder.build().execute(callback);
    }

}
