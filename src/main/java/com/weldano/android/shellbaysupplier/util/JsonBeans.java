package com.weldano.android.shellbaysupplier.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonBeans {

    /**
     * Parses json into the type of the token, e.g. new TypeToken&lt;List&lt;Bean&gt;&gt;() {}.
     */
    public static <T> T getJsonList(String json, TypeToken<T> token) {
        return new Gson().fromJson(json, token.getType());
    }
}
