/*
 * Saves a Weibo Oauth2AccessToken's uid, token, refresh token and expiry into a private
 * SharedPreferences file, and rebuilds a token from those four keys. Writes and reads must use the
 * same keys and file name.
 */
package com.weldano.android.shellbaysupplier.threetools.contoller;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences, so later web shares can reuse it.
 */
public class AccessTokenKeeper {
    /**
     * The SharedPreferences file name, shared by the write and the read.
     */
    private static final String PREFERENCES_NAME = "WeiboAccessToken";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing and reports nothing.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        // The expiry is stored as the long the token gives, so it reads back unchanged.
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit() writes synchronously on the calling thread. Its success result is ignored.
        editor.commit();
    }

    /** The saved token; its fields are "" (and expiry 0) when none was saved. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            // Only a null context gives null. Otherwise a token object always comes back, even
            // when nothing was saved.
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString(KEY_UID, ""));
        token.setToken(sp.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(sp.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(sp.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
