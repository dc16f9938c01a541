/*
 * Keeps cookies in one list guarded by the instance lock, since OkHttp may save and load cookies
 * on several threads at once. add replaces older cookies with matching name, domain and path; get
 * prunes expired cookies as it scans and returns those that match the URL.
 */
package com.weldano.android.shellbaysupplier.okhttp.cookie;

import com.weldano.android.shellbaysupplier.okhttp.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory only, so they are gone when the process ends. A cookie replaces an
 * earlier one with the same name, domain and path; expired cookies are dropped.
 */
public class MemoryCookieStore implements CookieStore {
    private final List<Cookie> allCookies = new ArrayList<Cookie>();

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = allCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    // Runs before the expiry check, so an incoming cookie that has already expired
                    // still deletes the stored one; this is how a server clears a cookie.
                    it.remove();
                }
            }
            // Example: a cookie expiring ten minutes from now is stored, while one with an expiry
            // in the past only removes its older match.
            if (cookie.expiresAt() > now) {
                allCookies.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<Cookie>();
        Iterator<Cookie> it = allCookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed as a side effect of lookup, so the list only shrinks
            // when cookies are read or replaced.
            if (cookie.expiresAt() <= now) {
                it.remove();
            } else if (cookie.matches(uri)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // Returns a copy, so callers can iterate it while other threads keep changing the store.
        return new ArrayList<Cookie>(allCookies);
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        // The URL is ignored; the cookie is removed by equality.
        return allCookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
