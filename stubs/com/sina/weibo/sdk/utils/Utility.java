// Stand-in for the Weibo SDK helper (com.sina.weibo.sdk.utils.Utility), which no registry serves.
// Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    /** A new unique id for a share object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
