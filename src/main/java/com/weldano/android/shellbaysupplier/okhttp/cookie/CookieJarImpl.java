/*
 * Connects OkHttp's cookie hooks to a CookieStore: OkHttp calls saveFromResponse after each
 * response and loadForRequest before each request, and both pass straight to the store.
 * getCookieStore exposes the same store so other code can read or clear its cookies.
 */
package com.weldano.android.shellbaysupplier.okhttp.cookie;

import com.weldano.android.shellbaysupplier.okhttp.cookie.store.CookieStore;
import com.weldano.android.shellbaysupplier.okhttp.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Saves every response's cookies in the store and sends the matching ones with each request.
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    /**
     * Fixed at construction; every call on this jar uses this one store.
     */
    private CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
