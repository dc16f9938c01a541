/*
 * Collects the URL, form params and files, and build() passes them all to PostFormRequest. Each
 * setter returns this, so calls chain.
 */
package com.weldano.android.shellbaysupplier.okhttp.builder;

import com.weldano.android.shellbaysupplier.okhttp.request.PostFormRequest;
import com.weldano.android.shellbaysupplier.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST request sent as a url-encoded form, or as multipart/form-data once a file is added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder implements HasParamsable {
    /**
     * Starts empty, so a builder with no addFile call passes an empty list rather than null.
     */
    private List<FileInput> files = new ArrayList<FileInput>();

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces any params added before; later addParams calls then write into the caller's
        // map.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            // Created on first use; LinkedHashMap keeps the fields in the order they were added.
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // Appends without checking names, so the same field name can carry several files.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    /**
     * One file part: key is the form field name, filename the name sent for the file.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
