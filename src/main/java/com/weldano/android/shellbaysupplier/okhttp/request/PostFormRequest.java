/*
 * Builds a POST whose body depends on whether files are attached. With none, every non-null param
 * becomes a url-encoded form field; with some, the params and the files share one
 * multipart/form-data body. buildRequestBody makes that body and buildRequest puts it on the
 * shared builder as a POST, so unlike a GET the params never reach the query string here.
 */
package com.weldano.android.shellbaysupplier.okhttp.request;

import com.weldano.android.shellbaysupplier.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * application/x-www-form-urlencoded without files, multipart/form-data with them.
 */
public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null list and an empty list both take the url-encoded path; a param whose value is
        // null is left out rather than sent empty.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    if (params.get(key) != null) {
                        form.add(key, params.get(key));
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                if (params.get(key) != null) {
                    multipart.addFormDataPart(key, params.get(key));
                }
            }
        }
        // Each file part's content type comes from its file name: a name whose extension the
        // platform's file-name map knows gets that type, and any other name gets
        // application/octet-stream.
        for (PostFormBuilder.FileInput fileInput : files) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
            multipart.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return multipart.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    private String guessMimeType(String path) {
        String contentType = path == null ? null : URLConnection.getFileNameMap().getContentTypeFor(path);
        return contentType == null ? "application/octet-stream" : contentType;
    }
}
