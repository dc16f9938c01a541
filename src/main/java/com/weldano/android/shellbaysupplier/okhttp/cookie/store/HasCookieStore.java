/*
 * Exposes the CookieStore in which an implementing object keeps its cookies.
 */
package com.weldano.android.shellbaysupplier.okhttp.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
