/*
 * Stores cookies keyed by HttpUrl. Cookies are added per URL, read per URL or all together, and
 * removed singly or all at once.
 */
package com.weldano.android.shellbaysupplier.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
